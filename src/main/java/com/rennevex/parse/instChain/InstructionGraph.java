/*
 * Directed graph of instruction nodes, stored as a map from each node to the ordered list of its
 * successors. getInitialInstGraph wires fresh command nodes between the shared headNode and
 * tailNode sentinels, and getEdges and getNodes expose the result for traversal. Nothing rejects
 * duplicate edges or checks nodes against V.
 */
package com.rennevex.parse.instChain;

import android.os.Build;

import com.rennevex.parse.MCU;
import com.rennevex.parse.schdule.Scheduler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class InstructionGraph {

    /**
     * Used only as the map's initial capacity and returned by getV.
     */
    private final int V; //  顶点数
    private int E;//  边数
    private final Map<InstructionNode, LinkedList<InstructionNode>> insGraph;

    /**
     * Shared by every graph built here; it always passes its precondition and does nothing,
     * serving as the single entry point.
     */
    public static final InstructionNode headNode = new InstructionNode("head") {
        @Override
        public boolean onPreCondition(MCU mcu) {
            return true;
        }

        @Override
        public boolean execute(Scheduler scheduler) {
            return true;
        }
    };
    /**
     * Has no successors, so it never becomes a map key; its execute fails only when appStatus is
     * -1.
     */
    public static final InstructionNode tailNode = new InstructionNode("tail") {
        @Override
        public boolean onPreCondition(MCU mcu) {
            return true;
        }

        @Override
        public boolean execute(Scheduler scheduler) {
            return scheduler.mcu.appStatus != -1;
        }
    };

    public int getV() {
        return V;
    }

    public int getE() {
        return E;
    }

    public LinkedList<InstructionNode> getEdges(InstructionNode node) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A node with no outgoing edges gets a new empty list that is not stored, so adding to
            // that list does not change the graph.
            return insGraph.getOrDefault(node, new LinkedList<>());
        } else {
            LinkedList<InstructionNode> instructionNodes = insGraph.get(node);
            return instructionNodes != null ? instructionNodes : new LinkedList<>();
        }
    }

    /**
     * Holds only nodes with outgoing edges: six in the initial graph, since tailNode is never a
     * key even though V is 7.
     */
    public Set<InstructionNode> getNodes() {
        return insGraph.keySet();
    }

    public InstructionGraph(int V) {
        this.V = V;
        this.E = 0;
        insGraph = new HashMap<>(V);
    }

    public void addEdge(InstructionNode v, InstructionNode w) {
        LinkedList<InstructionNode> adj;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            adj = insGraph.getOrDefault(v, new LinkedList<>());
        } else {
            adj = insGraph.get(v);
            if (adj == null) {
                adj = new LinkedList<>();
            }
        }
        adj.add(w);
        // The put is needed because a newly created default list is not yet in the map. A repeated
        // edge is appended again and counted again in E.
        insGraph.put(v, adj);
        E++;
    }

    /**
     * @return 指令集图
     */
    public static InstructionGraph getInitialInstGraph() {

        InstructionNode insNode_0x06 = new InstructNode_0x06("0x06");
        InstructionNode insNode_0x16 = new InstructNode_0x16("0x16");
        InstructionNode insNode_0x0c = new InstructNode_0x0C("0x0c");
        InstructionNode insNode_0x14 = new InstructNode_0x14("0x14");
        InstructionNode insNode_0x18 = new InstructNode_0x18("0x18");

        //  定义指令集图
        InstructionGraph insGraph = new InstructionGraph(7);
        // The twelve edges form an acyclic graph in which every path runs from head to tail;
        // successor lists keep this order, so 0x16 lists 0x0c, 0x14, 0x18, tail.
        insGraph.addEdge(headNode, insNode_0x06);
        insGraph.addEdge(insNode_0x06, insNode_0x16);
        insGraph.addEdge(insNode_0x06, insNode_0x0c);
        insGraph.addEdge(insNode_0x0c, insNode_0x14);
        insGraph.addEdge(insNode_0x0c, insNode_0x18);
        insGraph.addEdge(insNode_0x0c, tailNode);
        insGraph.addEdge(insNode_0x16, insNode_0x0c);
        insGraph.addEdge(insNode_0x16, insNode_0x14);
        insGraph.addEdge(insNode_0x16, insNode_0x18);
        insGraph.addEdge(insNode_0x16, tailNode);
        insGraph.addEdge(insNode_0x14, insNode_0x18);
        insGraph.addEdge(insNode_0x18, tailNode);

        return insGraph;
    }

}
