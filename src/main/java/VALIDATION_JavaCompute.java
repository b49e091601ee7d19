/*
 * Routes each incoming message to one of three terminals after checking a header hash and whether
 * the requested transaction code appears in a comma-separated allow list. Header fields are picked
 * by sibling position in the XMLNSC tree, the hash is recomputed from application name and IP, and
 * the transaction code is then matched either as text or as a number against single values and
 * "from-to" ranges. The local count carries the result: 1 goes to "out", 2 to "failure", anything
 * else to "alternate". Exceptions are swallowed, and since each one happens before count is set,
 * they leave it at 0 and route to "alternate".
 */
import com.ibm.broker.javacompute.MbJavaComputeNode;
import com.ibm.broker.plugin.MbElement;
import com.ibm.broker.plugin.MbException;
import com.ibm.broker.plugin.MbMessage;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbOutputTerminal;

public class VALIDATION_JavaCompute extends MbJavaComputeNode {

    public void evaluate(MbMessageAssembly inAssembly) throws MbException {
        MbOutputTerminal out = getOutputTerminal("out");
        MbOutputTerminal alt = getOutputTerminal("alternate");
        MbOutputTerminal fail = getOutputTerminal("failure");

        MbMessage inMessage = inAssembly.getMessage();

        // create new message
        MbMessage outMessage = new MbMessage(inMessage);
        MbMessageAssembly outAssembly = new MbMessageAssembly(inAssembly, outMessage);

	//		Variable Declaration
		String strOperation = "";
		String strTrxCodeReq = "";
		String strTrxCodeParamMap = "";
		String appName = "";
		String ipAddress = "";
		String hashcode = "";
		int intTrxCodeReq = 0;
		int count = 0;
	try {
			
		// 			Get Message Tree
		MbElement root = outAssembly.getMessage().getRootElement();
		
		
		// XMLNSC is taken as the root's last child, and the SOAP tree is the sibling just before
		// it.
		MbElement getXMLNSC = root.getLastChild();
		//			Get Parameter Request
		MbElement getHeader = getXMLNSC.getFirstChild().getFirstChild();
		// The header fields are positional: first is the application name, second the hash, third
		// the IP and fourth the operation, so reordering them breaks every lookup here.
		MbElement getOperation = getHeader.getFirstChild().getNextSibling().getNextSibling().getNextSibling();
		strOperation = getOperation.getValueAsString();
		
		MbElement getParamReq = getOperation.getNextSibling();
		
		// The allow-list element follows the parameter-request element, e.g. "100,200,1000-1999".
		MbElement getTrxCodeParamMap = getParamReq.getNextSibling();
		strTrxCodeParamMap = getTrxCodeParamMap.getValueAsString();
		
		//			Get Transaction Code Request
		MbElement getSOAP = root.getLastChild().getPreviousSibling();
		MbElement getBody = getSOAP.getFirstChild().getNextSibling().getNextSibling();
		MbElement getSecurity = getBody.getFirstChild().getFirstChild();
		
		MbElement getTrxCodeReq;
		
		//			Array List of Transaction Code for check
		
		String[] spTrxCodeParamMap = strTrxCodeParamMap.split(",");
		
		
		// 			Get IP Address
		MbElement getIpAddress = getHeader.getFirstChild().getNextSibling().getNextSibling();
		ipAddress = getIpAddress.getValueAsString();
	
			
		//			Get Application Name
		appName = getHeader.getFirstChild().getValueAsString();
			
		//			Validate hashcode & header
		hashcode = getHeader.getFirstChild().getNextSibling().getValueAsString();
		String key = appName + ipAddress;
		String encryptHashcode = UtilEncryption.MD5(key);
		if(hashcode.equalsIgnoreCase(encryptHashcode))
		{
			// 				If Header is valid
			if(strOperation.equalsIgnoreCase("RequestRPGCall"))
			{	
				
				// For RequestRPGCall the code is the third child of the element after Security.
				strTrxCodeReq = getSecurity.getNextSibling().getFirstChild().getNextSibling().getNextSibling().getValueAsString();
				for(int i=0; i<spTrxCodeParamMap.length; i++)
				{
					// This is an exact text match, so "0100" does not match "100", and spaces left
					// by the comma split also prevent a match.
					if(strTrxCodeReq.equals(spTrxCodeParamMap[i]))
					{
						count = 1;
						break;
					}
				}

				
			}
			else
			{
				// For other operations the code is the element two after Security, and non-numeric
				// text makes parseInt throw.
				getTrxCodeReq = getSecurity.getNextSibling().getNextSibling();
				strTrxCodeReq = getTrxCodeReq.getValueAsString();
				//				Convert String to integer
				intTrxCodeReq = Integer.parseInt(strTrxCodeReq);
				
				String[] sp2TrxCodeParamMap;
				for(String TrxCodeParamMap : spTrxCodeParamMap)
				{
					// 				Entries longer than 4 characters are ranges "from-to"
					if(TrxCodeParamMap.length() > 4)
					{
						sp2TrxCodeParamMap = TrxCodeParamMap.split("-");
						// Bounds are inclusive: for "1000-1999", a request of 1500 gives count 1,
						// while 2000 keeps searching.
						if(intTrxCodeReq >= Integer.parseInt(sp2TrxCodeParamMap[0]) && intTrxCodeReq <= Integer.parseInt(sp2TrxCodeParamMap[1]))
						{

							count = 1;
							break;
						}
					}
					else
					{
						if(intTrxCodeReq == Integer.parseInt(TrxCodeParamMap))
						{
							// Count is still 0 here, so the increment sets it to 1.
							count++;
							break;
						}
					}
				}
				

			}
			
		}
		else
		{
			// 			If header is not Valid
			count = 2;	//	Validation Fail
		}
	}
	catch(Exception ex)
	{
		
	}
	// Assign the ROUTE
	if(count == 1)
	{
		out.propagate(outAssembly);
	}
	else if(count == 2)
	{
		fail.propagate(outAssembly);
	}
	else
	{
		// Reached when no entry matched or an exception was swallowed.
		alt.propagate(outAssembly);
	}
	outMessage.clearMessage();
        

    }
}
