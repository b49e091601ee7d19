// Does the broker's part for one JavaCompute node: reads a message tree from XML, calls the
// node's evaluate, and prints the tree handed to each terminal.
// Usage: java -cp target/classes FlowRunner <node class> <message.xml>

import com.ibm.broker.javacompute.MbJavaComputeNode;
import com.ibm.broker.plugin.MbElement;
import com.ibm.broker.plugin.MbMessage;
import com.ibm.broker.plugin.MbMessageAssembly;
import java.io.FileInputStream;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FlowRunner {

    public static void main(String[] args) throws Exception {
        System.out.print(run(args[0], new FileInputStream(args[1])));
    }

    public static String run(String nodeClass, InputStream xml) throws Exception {
        MbMessage message = new MbMessage();
        // Unlike the broker, which puts the body in a folder named for its parser beside
        // Properties and headers, this puts the document element's children straight under Root.
        read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement(),
                message.getRootElement());
        MbJavaComputeNode node = (MbJavaComputeNode) Class.forName(nodeClass).getDeclaredConstructor().newInstance();
        // The broker's assembly also carries the local environment, the environment and the
        // exception list, but this one carries only the message.
        node.evaluate(new MbMessageAssembly(null, message));
        StringBuilder out = new StringBuilder();
        for (String name : new String[] {"out", "alternate", "failure"}) {
            MbMessage propagated = node.getOutputTerminal(name).getPropagatedMessage();
            if (propagated != null) {
                out.append("terminal: ").append(name).append('\n');
                write(propagated.getRootElement(), "", out);
            }
        }
        return out.toString();
    }

    // An XML element with child elements becomes a name element, one without a name-value element.
    private static void read(Element xml, MbElement parent) {
        for (Node node = xml.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element child = (Element) node;
                if (child.getElementsByTagName("*").getLength() > 0) {
                    read(child, parent.createElementAsLastChild(MbElement.TYPE_NAME, child.getTagName(), null));
                } else {
                    parent.createElementAsLastChild(MbElement.TYPE_NAME_VALUE, child.getTagName(), child.getTextContent());
                }
            }
        }
    }

    private static void write(MbElement element, String indent, StringBuilder out) {
        String name = element.getName();
        out.append(indent).append('<').append(name).append('>');
        if (element.getFirstChild() == null) {
            String value = element.getValueAsString();
            out.append(value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;"));
        } else {
            out.append('\n');
            for (MbElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                write(child, indent + "  ", out);
            }
            out.append(indent);
        }
        out.append("</").append(name).append(">\n");
    }
}
