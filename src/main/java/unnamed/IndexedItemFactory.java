/*
 * Pool subclass that passes its configuration straight to ItemPool and fills the pool with
 * IndexedItem instances built from the requested key.
 */
package unnamed;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public class IndexedItemFactory extends ItemPool {
    public IndexedItemFactory(
            PoolFactoryParams params,
            SparseRange sparseRange,
            BitmapPoolStrategy bitmapPoolStrategy) {
        super(params, sparseRange, bitmapPoolStrategy);
    }

    @Override
    public IndexedItem createItem(int key) {
        return new IndexedItem(key);
    }
}
