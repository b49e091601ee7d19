// Stand-in for the broker's MbMessageAssembly: the message that travels between nodes.
package com.ibm.broker.plugin;

public class MbMessageAssembly {
    private final MbMessage message;

    public MbMessageAssembly(MbMessageAssembly assembly, MbMessage message) {
        this.message = message;
    }

    public MbMessage getMessage() {
        return message;
    }
}
