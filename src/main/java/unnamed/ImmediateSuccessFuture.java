package unnamed;

/**
 * A future that is already completed successfully with a fixed value.
 */
public final class ImmediateSuccessFuture<V> extends AbstractFuture<V>{
    private final V value;

    public ImmediateSuccessFuture(FutureOwner owner, V value) {
        super(owner);
        this.value = value;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public Throwable getThrowable() {
        // Never failed: there is no throwable, and isDone always reports true.
        return null;
    }

    @Override
    public boolean isDone() {
        return true;
    }

}
