package com.rennevex.electrocardio.event;

/**
 * Keeps up to maxCapacity idle objects for reuse. get() hands out an idle object or a new one;
 * returnObj resets the object and keeps it if there is room. Safe to use from several threads.
 */
public abstract class ObjectPool<T extends PoolableObject> {

    private final T[] mPool;
    private int mIdle;

    public ObjectPool(int maxCapacity) {
        mPool = createObjPool(maxCapacity);
    }

    protected abstract T[] createObjPool(int maxCapacity);

    protected abstract T createNewObj();

    public synchronized T get() {
        if (mIdle > 0) {
            T obj = mPool[--mIdle];
            mPool[mIdle] = null;
            return obj;
        }
        return createNewObj();
    }

    public synchronized void returnObj(T obj) {
        obj.reset();
        if (mIdle < mPool.length) {
            mPool[mIdle++] = obj;
        }
    }
}
