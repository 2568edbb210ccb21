/*
 * Recyclable carrier that pairs a value with an optional SettableFuture. obtain takes an instance
 * from a shared ObjectPool and fills it. setSuccess, setException, detachFuture or recycle then
 * finishes with it by clearing both fields and returning it to the pool, after which the instance
 * must not be used.
 */
package unnamed;

public final class PooledFuture {
    private static final ObjectPool<PooledFuture> pool = new ObjectPool<PooledFuture>() {
        @Override
        public PooledFuture newObject(ObjectPool.Handle poolKey) {
            return new PooledFuture(poolKey);
        }
    };
    private final ObjectPool.Handle poolKey;
    private Object value;
    private SettableFuture<Void> future;

    public static PooledFuture obtain(Object value, SettableFuture<Void> future) {
        PooledFuture pf = pool.get();
        pf.value = value;
        pf.future = future;
        return pf;
    }

    private PooledFuture(ObjectPool.Handle poolKey) {
        this.poolKey = poolKey;
    }

    public Object getValue() {
        return value;
    }

    public SettableFuture<Void> getFuture() {
        return future;
    }

    public boolean recycle() {
        value = null;
        future = null;
        return pool.recycle(this, poolKey);
    }

    public SettableFuture<Void> detachFuture() {
        // The future is read before recycle is called, because recycle nulls the field.
        SettableFuture<Void> promise = future;
        recycle();
        return promise;
    }

    public boolean setSuccess() {
        // A null future is allowed; the instance is recycled either way.
        if (future != null){
            future.setValue(null);
        }
        return recycle();
    }

    public boolean setException(Throwable cause) {
        // Only the failure path releases the value's reference count; setSuccess does not release
        // it.
        ReferenceCountUtil.release(value);
        if (future != null) {
            future.setException(cause);
        }
        return recycle();
    }
}
