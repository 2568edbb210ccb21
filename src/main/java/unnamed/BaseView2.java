package unnamed;

/**
 * The same view contract as {@link BaseView}, under the name the activity-based screens use.
 */
public interface BaseView2 extends BaseView {
}
