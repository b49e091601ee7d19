// Stand-in for the broker's MbJavaComputeNode: the base class of a JavaCompute node.
package com.ibm.broker.javacompute;

import com.ibm.broker.plugin.MbException;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbOutputTerminal;
import java.util.HashMap;
import java.util.Map;

public abstract class MbJavaComputeNode {
    private final Map<String, MbOutputTerminal> terminals = new HashMap<String, MbOutputTerminal>();

    public abstract void evaluate(MbMessageAssembly assembly) throws MbException;

    public MbOutputTerminal getOutputTerminal(String name) {
        if (!terminals.containsKey(name)) {
            terminals.put(name, new MbOutputTerminal());
        }
        return terminals.get(name);
    }
}
