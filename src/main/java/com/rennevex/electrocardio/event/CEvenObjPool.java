package com.rennevex.electrocardio.event;

/**
 * Pool of reusable CEvent objects, so dispatching does not allocate a new event each time.
 */
public class CEvenObjPool extends ObjectPool<CEvent> {

    /**
     * Creates a new pool of {@link CEvent} objects.
     *
     * @param maxCapacity The max size the obj pool could be.
     */
    public CEvenObjPool(int maxCapacity) {
        super(maxCapacity);
    }

    /**
     * The backing array holds at most maxCapacity idle events.
     */
    @Override
    protected CEvent[] createObjPool(int maxCapacity) {
        return new CEvent[maxCapacity];
    }

    @Override
    protected CEvent createNewObj() {
        return new CEvent();
    }
}
