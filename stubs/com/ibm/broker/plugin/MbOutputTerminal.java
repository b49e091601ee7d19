// Stand-in for the broker's MbOutputTerminal: keeps a copy of the message it is handed,
// as the next node would see it, for FlowRunner to read.
package com.ibm.broker.plugin;

public class MbOutputTerminal {
    private MbMessage propagated;

    public void propagate(MbMessageAssembly assembly) {
        propagated = new MbMessage(assembly.getMessage());
    }

    public MbMessage getPropagatedMessage() {
        return propagated;
    }
}
