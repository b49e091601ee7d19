/*
 * Gives the first child of the root's last element a trailing "timestamp" field holding
 * System.currentTimeMillis() as text, then forwards the copied message to "out". An existing last
 * child named "timestamp" is updated in place, so repeated passes leave only one. A timestamp that
 * is not the last child is ignored and a new one is added.
 */
import com.ibm.broker.javacompute.MbJavaComputeNode;
import com.ibm.broker.plugin.MbElement;
import com.ibm.broker.plugin.MbException;
import com.ibm.broker.plugin.MbMessage;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbOutputTerminal;

public class WS_GENERIC_RPG_SET_TIMESTAMP extends MbJavaComputeNode {

    public void evaluate(MbMessageAssembly inAssembly) throws MbException {
        MbOutputTerminal out = getOutputTerminal("out");
        getOutputTerminal("alternate");

        MbMessage inMessage = inAssembly.getMessage();

        // create new message
        MbMessage outMessage = new MbMessage(inMessage);
        MbMessageAssembly outAssembly = new MbMessageAssembly(inAssembly, outMessage);
        // ----------------------------------------------------------
        // Add user code below

        try {
            MbElement data = outMessage.getRootElement().getLastChild().getFirstChild();
            // Only the last child's name is compared, and the comparison is case-sensitive.
            if(data.getLastChild().getName().equals("timestamp")){
                data.getLastChild().setValue(Long.toString(System.currentTimeMillis()));
            }
            else{
                data.createElementAsLastChild(MbElement.TYPE_NAME_VALUE, "timestamp", Long.toString(System.currentTimeMillis()));
            }
            // Propagation happens before the finally block clears the copy.
            out.propagate(outAssembly);
        }
        finally{
            // The copy is cleared after propagation, or when an exception occurs.
            outMessage.clearMessage();
        }

    }


}
