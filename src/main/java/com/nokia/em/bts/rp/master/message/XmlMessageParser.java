/*
 * Turns the XML body of an HTTP response into a BTSMessage. The constructor prepares one DOM
 * builder that is reused for every call. parseMessage parses the body, reads three numbers from a
 * header element, and builds the message subclass chosen by the name of the first matching child
 * of the root. Element names and log texts come from STRINGS, which the static initializer fills
 * by passing each stored constant through decode. parseMessage is synchronized because all calls
 * share that one builder, and any failure is logged and rethrown as InstantiationException.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.HttpResponse;
import com.nokia.em.bts.rp.master.connection.MessageFactory;

public class XmlMessageParser implements MessageFactory {
	/**
	 * Xml Document builder used to parse the message.
	 */
	private DocumentBuilder documentBuilder;
	
	/**
	 * Error handler used by the xml parser, we dont print error messages.
	 */
	private final ErrorHandler errorHandler = new ErrorHandler() {
		@Override
		public void fatalError(SAXParseException exception) {
		}
		
		@Override
		public void error(SAXParseException exception) {
		}
		
		@Override
		public void warning(SAXParseException exception) {
		}
	};

	private final Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Constructor of the XML parser.
	 */
	public XmlMessageParser() {
		final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// Validation is on, and its problems are reported through errorHandler once it is set on
		// the builder below.
		documentBuilderFactory.setValidating(true);
		
		// External entities in received messages are not resolved.
		try {
			// setFeature throws ParserConfigurationException when the implementation does not
			// support a feature; a warning is logged and construction goes on with the factory's
			// defaults.
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			logger.warn("External entities could not be disabled", e);
		}
		
		//The actual parsing of the XML is delayed until later.
		try {
			// If this fails, documentBuilder stays null, so each later parseMessage call throws a
			// NullPointerException at the parse step, which the Exception handler turns into
			// InstantiationException.
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			documentBuilder.setErrorHandler(errorHandler);
		} catch (ParserConfigurationException e) {
			logger.error(STRINGS[37], e);
		}
	}
		
	/**
	 * Parses the given http response xml into a Bts message object.
	 * @param response The response to be parsed.
	 * @return The Bts message object from the parsed response.
	 * @throws InstantiationException If an error happened during the parsing.
	 */
	@Override
	public synchronized BTSMessage parseMessage(HttpResponse response) throws InstantiationException {
	// Stays null unless a child is matched; null is returned when the root name does not match or
	// no child produces a message.
	BTSMessage message = null;
	
	// These zero defaults remain when the header lacks the matching element or comes after the
	// element that produces the message.
	int errorCode = 0;
	int minTransferAmount = 0;
	int maxTransferTime = 0;
	
	try {
		// getBytes uses the platform default charset to turn the body text into bytes.
		final Document document = documentBuilder.parse(new ByteArrayInputStream(response.getBody().getBytes()));
		final Element rootElement = document.getDocumentElement();
		if(0 == rootElement.getNodeName().compareTo(STRINGS[0]))
		{
			final NodeList list = rootElement.getChildNodes();
			// Children are read in document order, so header values are only visible to elements
			// that come after the header.
			for(int index = 0;index < list.getLength();index++)
			{
				if(0 == list.item(index).getNodeName().compareTo(STRINGS[10]))
				{
					final NodeList headerElementChildNodes = list.item(index).getChildNodes();
					for(int headerChildNodeIndex = 0;headerChildNodeIndex < headerElementChildNodes.getLength();headerChildNodeIndex++)
					{
						if(0 == headerElementChildNodes.item(headerChildNodeIndex).getNodeName().compareTo(STRINGS[6]))
						{
							// A missing text child or a non-numeric value throws here, and the
							// Exception handler below turns it into InstantiationException.
							errorCode = Integer.parseInt(headerElementChildNodes.item(headerChildNodeIndex).getFirstChild().getNodeValue().trim());
						}
						else if(0 == headerElementChildNodes.item(headerChildNodeIndex).getNodeName().compareTo(STRINGS[7]))
						{
							minTransferAmount = Integer.parseInt(headerElementChildNodes.item(headerChildNodeIndex).getFirstChild().getNodeValue().trim());
						}
						else if(0 == headerElementChildNodes.item(headerChildNodeIndex).getNodeName().compareTo(STRINGS[8]))
						{
							maxTransferTime = Integer.parseInt(headerElementChildNodes.item(headerChildNodeIndex).getFirstChild().getNodeValue().trim());
						}
					}
					//If we only had a header then we can create a Message object with just the header values.
					if(1 == list.getLength())
					{
						message = new ResponseCodeMessage(errorCode);
					}
				}
				else
				{
					final String elementName = list.item(index).getNodeName();
					// The names are checked in a fixed order; equals and compareTo returning 0
					// give the same answer here.
					if(0 == elementName.compareTo(STRINGS[33]))
					{
						message = new XmlElementMessage(errorCode,list.item(index));
					}
					else if(0 == elementName.compareTo(STRINGS[3]))
					{
						message = new AlarmMessage(errorCode,list.item(index));
					}
					else if(0 == elementName.compareTo(STRINGS[13]))
					{
						message = new FileListMessage(errorCode,list.item(index));
					}
					else if(STRINGS[30].equals(elementName))
					{
						message = new ConfigXmlMessage(errorCode,list.item(index));
					}
					else if(STRINGS[1].equals(elementName))
					{
						message = new ResultMessage(errorCode,list.item(index));
					}
					else if(STRINGS[23].equals(elementName))
					{
						message = new StatusMessage(errorCode,list.item(index));
					}
					else if(STRINGS[34].equals(elementName))
					{
						message = new XmlDocumentMessage(errorCode,list.item(index));
					}
					else if(STRINGS[21].equals(elementName))
					{
						message = new TransferEntryListMessage(errorCode,list.item(index));
					}
					else if(STRINGS[35].equals(elementName))
					{
						message = new TransferStatusMessage(errorCode,list.item(index));
					}
					else if(STRINGS[18].equals(elementName))
					{
						message = new NameMessage(errorCode,list.item(index));
					}
					else if(STRINGS[29].equals(elementName))
					{
						message = new QueryMessage(errorCode,list.item(index));
					}
					else if(STRINGS[14].equals(elementName))
					{
						message = new PortMessage(errorCode,list.item(index));
					}
					else if(STRINGS[22].equals(elementName))
					{
						message = new XmlMessage(errorCode,list.item(index));
					}
					else if(STRINGS[19].equals(elementName))
					{
						message = new FileTransferMessage(errorCode,list.item(index));
					}
					else if(STRINGS[15].equals(elementName))
					{
						message = new RouteMessage(errorCode,list.item(index));
					}
					else if(STRINGS[16].equals(elementName) || STRINGS[32].equals(elementName))
					{
						// Two different element names both produce a StatusMessage2.
						message = new StatusMessage2(errorCode,list.item(index));
					}
					else if(STRINGS[26].equals(elementName))
					{
						// Built from the error code alone, without passing the element.
						message = new UnknownMessage(errorCode);
					}
					else
					{
						// Unmatched names are only logged at trace level, and the loop goes on to
						// the next child.
						logger.trace(STRINGS[11] + elementName + STRINGS[31]);
					}
				}
				// The first element that produces a message decides the result.
				if(null != message)
				{
					// Example: a header giving 200 followed by a matched element returns that
					// message with code 200, but a matched element before the header still sees 0
					// and throws. This throw is caught by the Exception handler below, which logs
					// again and wraps it in a new InstantiationException.
					if(errorCode <= 0)
					{
						logger.error(STRINGS[36]);
						throw new InstantiationException(STRINGS[27]);
					}
					message.setMinTransferAmount(minTransferAmount);
					message.setMaxTransferTime(maxTransferTime);
					// A 401 HTTP status marks the message as unauthorized; the body is still
					// parsed the same way.
					message.setUnauthorized(401 == response.getStatusCode());
					return message;
				}
			}
		}
		return message;
	} catch (SAXParseException saxParseException) {
		final String errorLocation = STRINGS[4] + saxParseException.getLineNumber() + STRINGS[20] + saxParseException.getSystemId();
		logger.error(STRINGS[28] + errorLocation);
		throw new InstantiationException(STRINGS[25] + saxParseException + "");
	} catch (SAXException saxException) {
		logger.error(STRINGS[12], saxException);
		throw new InstantiationException(STRINGS[24] + saxException + "");
	} catch (Exception exception) {
		logger.error(STRINGS[5], exception);
		throw new InstantiationException(STRINGS[2] + exception + "");
    } catch (Throwable throwable) {
        logger.error(STRINGS[9], throwable);
        throw new InstantiationException(STRINGS[17] + throwable + "");
    }
	}
	
	/**
	 * Decodes a string constant stored in encoded form.
	 * @param encoded The encoded string.
	 * @return The decoded, interned string.
	 */
	private static String decode(final String encoded)
	{
		// Each character is XORed with a key chosen by its index modulo 5, so the keys repeat
		// every five characters: index 7 gives 7 % 5 = 2 and key 126, index 10 gives 0 and key 93.
		// Applying the same XOR twice gives back the input, and intern makes equal results share
		// one instance.
		final char[] chars = encoded.toCharArray();
		for(int index = 0;index < chars.length;index++)
		{
			int key;
			switch(index % 5)
			{
				case 0:
					key = 93;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 68;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	private final static String ALARM_SUBELEMENT_MONIT_TYPE_NAME;
	private final static String ALARM_SUBELEMENT_MONIT_DESC_NAME;
	private final static String ALARM_SUBELEMENT_MONIT_ALARM_NAME;
	private final static String ALARM_SUBELEMENT_MONIT_NUM_OF_ALARMS_NAME;
	private final static String ALARM_SUBELEMENT_MONIT_ADDITIONAL_TEXT_NAME;
	
	private final static String[] STRINGS;

	static {
		ALARM_SUBELEMENT_MONIT_ADDITIONAL_TEXT_NAME = decode("");
		ALARM_SUBELEMENT_MONIT_ALARM_NAME = decode("");
		ALARM_SUBELEMENT_MONIT_DESC_NAME = decode("");
		ALARM_SUBELEMENT_MONIT_TYPE_NAME = decode("");
		ALARM_SUBELEMENT_MONIT_NUM_OF_ALARMS_NAME = decode("");
		// 38 slots, indices 0 to 37, each filled once below.
		final String[] strings = new String[38];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		strings[21] = decode("");
		strings[22] = decode("");
		strings[23] = decode("");
		strings[24] = decode("");
		strings[25] = decode("");
		strings[26] = decode("");
		strings[27] = decode("");
		strings[28] = decode("");
		strings[29] = decode("");
		strings[30] = decode("");
		strings[31] = decode("");
		strings[32] = decode("");
		strings[33] = decode("");
		strings[34] = decode("");
		strings[35] = decode("");
		strings[36] = decode("");
		strings[37] = decode("");
		// STRINGS is assigned only after every entry is filled, so code reading it always sees a
		// complete table.
		STRINGS = strings;
	}
}
