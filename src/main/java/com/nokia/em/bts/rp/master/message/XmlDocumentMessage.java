/*
 * Message carrying an integer code that is either passed in directly or derived from an XML node.
 * The derived code depends on whether a given tag occurs in the node's owning document and on the
 * text its first occurrence holds. Tag names and expected text come from a static table that is
 * decoded once.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlDocumentMessage extends DefaultMessage {
	
	private int code;
	
	private static final String[] texts={decode(""), decode(""), decode("")};
	
	public XmlDocumentMessage(int messageId, int errorCode) {
		super(messageId);
		code=errorCode;
	}
	
	public XmlDocumentMessage(int messageId, Node xmlDoc) throws InstantiationException {
		super(messageId);
		// The search covers the whole owning document, not only the subtree under xmlDoc.
		NodeList tags=xmlDoc.getOwnerDocument().getElementsByTagName(texts[1]);
		if (tags.getLength()==0) {
			// No matching tag anywhere yields code 34.
			code=34;
			return;
		}
		// Only the first match is checked, and it is assumed to have a child node; surrounding
		// whitespace is trimmed before comparing.
		if (tags.item(0).getFirstChild().getNodeValue().trim().compareTo(texts[2])==0) {
			code=37;
			return;
		}
		// Any other text makes construction fail instead of yielding a code.
		throw new InstantiationException(texts[0]);
	}
	
	public int getCode() {
		return code;
	}

	// Strings are stored masked with a rotating five-value XOR key
	private static String decode(String masked) {
		// Uses the same per-index XOR as the sibling message classes, but with its own five key
		// values.
		char[] chars=masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask=102;
					break;
				case 1:
					mask=118;
					break;
				case 2:
					mask=109;
					break;
				case 3:
					mask=81;
					break;
				default:
					mask=14;
					break;
			}
			chars[i]=(char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
