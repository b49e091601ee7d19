// Stand-in for the broker's MbMessage: a message tree under one root element.
package com.ibm.broker.plugin;

public class MbMessage {
    private final MbElement root;

    public MbMessage() {
        root = new MbElement(null, "Root", null);
    }

    public MbMessage(MbMessage message) {
        root = message.root.copy(null);
    }

    public MbElement getRootElement() {
        return root;
    }

    public void clearMessage() {
        root.children.clear();
    }
}
