package com.rennevex.knxmember.member_fragment.member_healthy.menu.drag;

/** Told when a grid item starts and stops being dragged. */
public interface DragCallback {
    void startDrag(int position);

    void endDrag(int position);
}
