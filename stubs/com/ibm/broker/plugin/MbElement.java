// Stand-in for the broker's MbElement: one element of a message tree, with only the members the nodes call.
package com.ibm.broker.plugin;

import java.util.ArrayList;
import java.util.List;

public class MbElement {
    public static final int TYPE_NAME = 1;
    public static final int TYPE_NAME_VALUE = 2;

    private final MbElement parent;
    private final String name;
    private Object value;
    final List<MbElement> children = new ArrayList<MbElement>();

    MbElement(MbElement parent, String name, Object value) {
        this.parent = parent;
        this.name = name;
        this.value = value;
    }

    MbElement copy(MbElement newParent) {
        MbElement copy = new MbElement(newParent, name, value);
        for (MbElement child : children) {
            copy.children.add(child.copy(copy));
        }
        return copy;
    }

    public String getName() {
        return name;
    }

    public String getValueAsString() {
        return value == null ? null : value.toString();
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public MbElement getFirstChild() {
        return children.isEmpty() ? null : children.get(0);
    }

    public MbElement getLastChild() {
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    public MbElement getNextSibling() {
        return sibling(1);
    }

    public MbElement getPreviousSibling() {
        return sibling(-1);
    }

    private MbElement sibling(int offset) {
        if (parent == null) {
            return null;
        }
        int index = parent.children.indexOf(this) + offset;
        return index < 0 || index >= parent.children.size() ? null : parent.children.get(index);
    }

    /**
     * Both create methods ignore the type argument here, so name and name-value elements are
     * stored alike; the broker's MbElement keeps the type given for each element.
     */
    public MbElement createElementAsFirstChild(int type, String name, Object value) {
        MbElement child = new MbElement(this, name, value);
        children.add(0, child);
        return child;
    }

    public MbElement createElementAsLastChild(int type, String name, Object value) {
        MbElement child = new MbElement(this, name, value);
        children.add(child);
        return child;
    }

    public MbElement getFirstElementByPath(String path) {
        MbElement[] found = getAllElementsByPath(path);
        return found.length == 0 ? null : found[0];
    }

    // Steps split by "/": a leading "/" starts at the message root, "." is the element itself,
    // "*" every child, a name the children of that name.
    public MbElement[] getAllElementsByPath(String path) {
        MbElement start = this;
        while (path.startsWith("/") && start.parent != null) {
            start = start.parent;
        }
        List<MbElement> found = new ArrayList<MbElement>();
        found.add(start);
        for (String step : path.split("/")) {
            if (step.isEmpty() || step.equals(".")) {
                continue;
            }
            List<MbElement> next = new ArrayList<MbElement>();
            for (MbElement element : found) {
                for (MbElement child : element.children) {
                    if (step.equals("*") || step.equals(child.name)) {
                        next.add(child);
                    }
                }
            }
            found = next;
        }
        return found.toArray(new MbElement[0]);
    }
}
