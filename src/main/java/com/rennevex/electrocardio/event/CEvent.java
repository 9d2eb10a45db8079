package com.rennevex.electrocardio.event;

/**
 * Mutable event record. Instances are recycled through CEvenObjPool, so its fields change after
 * dispatch.
 */
public class CEvent implements PoolableObject {

    /**
     * The ID of the event.
     */
    public int eventId;

    public int resultCode;

    /**
     * The data depends on the ID of the event. This must be cast back to original type. Also, if
     * {@link #data} is not null, special cautions must be taken care of because both listeners and
     * dispatcher could access the same object.
     */
    public Object data;


    /**
     * No-argument constructor used by the pool to build blank events.
     */
    public CEvent() {}

    public CEvent(int id, int resultCode, Object data) {
        this.eventId = id;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * Dropping data keeps a pooled event from holding on to the last payload.
     */
    @Override
    public void reset() {
        eventId = 0;
        resultCode = 0;
        data = null;
    }
}
