package unnamed;

/**
 * A view that a presenter (PresenterFactory, LifecycleFactory) is bound to.
 */
public interface PresenterView {
}
