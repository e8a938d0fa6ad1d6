/*
 * A matching child with content marks the message invalid and maps its trimmed text to a numeric
 * code, while any other non-text child aborts construction. The other constructors skip parsing
 * and take validity from the caller, leaving the code at -1. After a successful parse, the
 * description joins the label, source and target values from the superclass with decoded
 * separators.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message built from the child nodes of an XML element, holding
 * a validity flag, a result code and the text value that was read.
 */

public class XmlElementMessage extends DefaultMessage {
	
	private boolean valid;
	private int code;
	private String value;
	
	/**
	 * Entries are read by index, and the order does not follow the code mapping: index 12 gives
	 * code 27, while index 0 gives 37.
	 */
	private static final String[] texts={
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	public XmlElementMessage(int messageId) {
		this(messageId,true);
	}
	
	public XmlElementMessage(int messageId, boolean defaultValid) {
		super(messageId);
		valid=defaultValid;
		// -1 means no recognised value has been read.
		code=-1;
		value=texts[14];
	}
	
	public XmlElementMessage(int messageId, Node element) throws Exception {
		super(messageId);
		valid=true;
		code=-1;
		// This default differs from the one the other constructor uses (index 2 here, index 14
		// there).
		value=texts[2];
		NodeList tags=element.getChildNodes();
		// Every child is visited; if several match, the last one decides value and code.
		for (int i = 0; i < tags.getLength(); i++) {
			// A matching element with no child fails this test and, since it is not a text node,
			// reaches the throw below.
			if (tags.item(i).getNodeName().compareTo(texts[1])==0
					&& tags.item(i).getFirstChild()!=null) {
				valid=false;
				value=tags.item(i).getFirstChild().getNodeValue().trim();
				// Text that matches no entry still marks the message invalid but keeps the
				// previous code, which is -1 on the first match.
				if (value.compareTo(texts[12])==0) {
					code=27;
				} else if (value.compareTo(texts[10])==0) {
					code=28;
				} else if (value.compareTo(texts[9])==0) {
					code=29;
				} else if (value.compareTo(texts[11])==0) {
					code=30;
				} else if (value.compareTo(texts[6])==0) {
					code=31;
				} else if (value.compareTo(texts[0])==0) {
					code=37;
				} else if (value.compareTo(texts[5])==0) {
					code=125;
				} else if (value.compareTo(texts[4])==0) {
					code=68;
				}
			} else if (tags.item(i).getNodeType()!=Node.TEXT_NODE) {
				// only text nodes may appear besides the value element
				throw new InstantiationException(texts[8]);
			}
		}
		// Reached only when no child caused a throw.
		setDescription(getLabel()+texts[7]+getSource()+texts[3]+getTarget()+texts[13]);
	}
	
	public final boolean isValid() {
		return valid;
	}
	
	public final int getCode() {
		return code;
	}
	
	public final String getValue() {
		return value;
	}

	// Strings are stored masked with a rotating five-value XOR key
	private static String decode(String masked) {
		// Same per-index XOR as the sibling classes, with this class's own key values.
		char[] chars=masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask=36;
					break;
				case 1:
					mask=78;
					break;
				case 2:
					mask=68;
					break;
				case 3:
					mask=6;
					break;
				default:
					mask=25;
					break;
			}
			chars[i]=(char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
