/*
 * Builds a "body" element as the first child of the second XMLNSC child in the copied message,
 * then forwards the copy to "out". Each element under /XMLNSC/data/original in the input becomes
 * one field, named by its fieldName and valued by its fieldValue. A dspTransactionCode field,
 * taken from the element after original, is appended last. The output message is cleared in
 * finally whether propagation succeeds or throws.
 */
import com.ibm.broker.javacompute.MbJavaComputeNode;
import com.ibm.broker.plugin.MbElement;
import com.ibm.broker.plugin.MbException;
import com.ibm.broker.plugin.MbMessage;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbOutputTerminal;

public class WS_GENERIC_MBASE_JAVA_SET_BODY_REQ extends MbJavaComputeNode {

    public void evaluate(MbMessageAssembly inAssembly) throws MbException {
        MbOutputTerminal out = getOutputTerminal("out");
        getOutputTerminal("alternate");

        MbMessage inMessage = inAssembly.getMessage();

        // create new message
        MbMessage outMessage = new MbMessage(inMessage);
        MbMessageAssembly outAssembly = new MbMessageAssembly(inAssembly, outMessage);
        // ----------------------------------------------------------
        // Add user code below
		try
		{
			MbElement root = inAssembly.getMessage().getRootElement();
			MbElement getXmlnsc = outMessage.getRootElement().getLastChild();
			
			MbElement getData = getXmlnsc.getFirstChild().getNextSibling();				
			MbElement getDataOriginal = getData.getFirstElementByPath("./original");
			
			// Entries are read from the input tree, while the body is written into the output
			// copy.
			MbElement[] arr = root.getAllElementsByPath("/XMLNSC/data/original/*");
					
			MbElement getTransCode = getDataOriginal.getNextSibling();
			getDataOriginal.getFirstChild().getFirstChild().getValueAsString();
			getDataOriginal.getFirstChild().getFirstChild().getNextSibling().getValueAsString();
			try
			{
				MbElement elementbody =  getData.createElementAsFirstChild(MbElement.TYPE_NAME, "body",null);
				for(MbElement el : arr)
				{
					MbElement fieldNameElement = el.getFirstElementByPath("./fieldName");
					MbElement fieldValueElement = el.getFirstElementByPath("./fieldValue");
					// For example, fieldName "acct" with fieldValue "123" yields an acct field
					// holding "123"; duplicate names produce repeated fields.
					elementbody.createElementAsLastChild(MbElement.TYPE_NAME_VALUE, fieldNameElement.getValueAsString(), fieldValueElement.getValueAsString());
				}
				elementbody.createElementAsLastChild(MbElement.TYPE_NAME_VALUE, "dspTransactionCode", getTransCode.getValueAsString());					
			}
			catch(Exception ex)
			{
				// The exception is rethrown so it reaches the caller and the finally block still
				// clears the output.
				throw ex;
			}
			// End of user code
			// ----------------------------------------------------------
			out.propagate(outAssembly);
		}
		finally
		{
			outMessage.clearMessage();
		}	
		
    }
}
