package com.rennevex.parse.instChain;

/**
 * A vertex of the instruction graph, named by its id (for example "0x06", "head", "tail").
 * Identity is by instance: the scheduler's visited map and the graph's edge map key on the node
 * object itself.
 */
public abstract class Node {

    protected final String id;

    public Node(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
