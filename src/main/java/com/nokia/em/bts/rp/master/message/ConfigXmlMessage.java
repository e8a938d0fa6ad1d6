/*
 * Builds a message from an XML DOM node. It finds a result element anywhere in the node's owning
 * document and maps its trimmed text to an integer result code. For some results it also fills the
 * cell, radio or identity holder from child elements of a sibling element. When the document has
 * no result element, the code is 34, and cell and radio data are read instead. The constructor and
 * the three parse helpers share those holders, the tag-name table built in the static initializer
 * and the inherited verbose flag, which decides whether a child keeps being compared after its
 * first match.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigXmlMessage extends DefaultMessage {

	private int resultCode;
	private IdentityInfo identity = new IdentityInfo();
	private CellInfo cellInfo = new CellInfo();
	private RadioInfo radioInfo = new RadioInfo();

	/**
	 * Takes the result code as given, so the cell, radio and identity holders keep their
	 * default-constructed state.
	 */
	public ConfigXmlMessage(int code, int result) {
		super(code);
		resultCode = result;
	}

	public ConfigXmlMessage(int code, Node content) throws Exception {
		super(code);

		// Every normal return below overwrites this, and unmatched text throws instead, so a
		// constructed message never keeps -1.
		resultCode = -1;

		// The search runs over the whole owner document, not just the subtree under content. If
		// content is itself a Document, getOwnerDocument returns null and this call fails.
		NodeList nodeList = content.getOwnerDocument().getElementsByTagName(decodedStrings[28]);
		if (nodeList.getLength() == 0) {
			resultCode = 34;
			nodeList = content.getOwnerDocument().getElementsByTagName(decodedStrings[17]);
			if (nodeList.getLength() > 0) {
				parseCellInfo(nodeList);
			}
			nodeList = content.getOwnerDocument().getElementsByTagName(decodedStrings[12]);
			if (nodeList.getLength() <= 0) {
				return;
			}
			parseRadioInfo(nodeList);
			return;
		}

		// Only the first matching element is read, and it must have a child node, or getFirstChild
		// returns null and this throws.
		String resultString = nodeList.item(0).getFirstChild().getNodeValue().trim();
		if (resultString.compareTo(decodedStrings[30]) == 0) {
			resultCode = 75;
			return;
		}

		if (resultString.compareTo(decodedStrings[13]) == 0) {
			resultCode = 30;
			return;
		}

		if (resultString.compareTo(decodedStrings[23]) == 0) {
			resultCode = 76;
			return;
		}

		if (resultString.compareTo(decodedStrings[18]) == 0) {
			resultCode = 116;
			nodeList = content.getOwnerDocument().getElementsByTagName(decodedStrings[16]);

			// Identity is filled only when exactly one identity element exists. With zero or
			// several, the holder stays unset while the code is still 116.
			if (nodeList.getLength() != 1) {
				return;
			}
			parseIdentity(nodeList);

			return;
		}

		if (resultString.compareTo(decodedStrings[26]) == 0) {
			resultCode = 140;
			nodeList = content.getOwnerDocument().getElementsByTagName(decodedStrings[21]);
			if (nodeList.getLength() <= 0) {
				return;
			}
			parseCellInfo(nodeList);
			return;
		}

		// Two different result texts share code 118.
		if (resultString.compareTo(decodedStrings[22]) == 0
				|| resultString.compareTo(decodedStrings[14]) == 0) {
			resultCode = 118;
			return;
		}

		if (resultString.compareTo(decodedStrings[25]) == 0) {
			resultCode = 141;
			return;
		}

		if (resultString.compareTo(decodedStrings[29]) == 0) {
			resultCode = 142;
			return;
		}

		if (resultString.compareTo(decodedStrings[27]) == 0) {
			resultCode = 147;
			return;
		}

		if (resultString.compareTo(decodedStrings[15]) == 0) {
			resultCode = 148;
			return;
		}

		if (resultString.compareTo(decodedStrings[20]) == 0) {
			resultCode = 149;
			return;
		}

		if (resultString.compareTo(decodedStrings[24]) == 0) {
			resultCode = 150;
			return;
		}
		
		// Reached only when the text matches none of the known results. The message is a fixed
		// prefix followed by the unmatched text.
		throw new InstantiationException(decodedStrings[19] + resultString);

	}

	/**
	 * Reads only the first matching element's direct children and takes each field from the
	 * trimmed text of that child's first node. A field whose tag is absent keeps its previous
	 * value.
	 */
	private void parseCellInfo(NodeList nodeList) {

		Node childNode = nodeList.item(0);
		NodeList childList = childNode.getChildNodes();
		Node currentNode = null;

		for (int i = 0; i < childList.getLength(); ++i) {

			currentNode = childList.item(i);

			if (decodedStrings[8].equals(currentNode.getNodeName())) {

				// An enabled element with no content is skipped, leaving the enabled flag
				// unchanged.
				if (!currentNode.hasChildNodes()) {
					continue;
				}
				// Enabled becomes true only when the text equals the expected value ignoring case.
				// Any other text sets it false.
				cellInfo.setEnabled(decodedStrings[7]
						.equalsIgnoreCase(currentNode.getFirstChild().getNodeValue()));
				if (!verbose) {
					continue;
				}
			}

			// the other fields are read from the element's text
			if (currentNode.getFirstChild() == null)
				continue;
			if (decodedStrings[4].equals(currentNode.getNodeName())) {
				cellInfo.setName(currentNode.getFirstChild().getNodeValue().trim());
				if (!verbose) {
					continue;
				}
			}

			if (decodedStrings[5].equals(currentNode.getNodeName())) {
				cellInfo.setValue(currentNode.getFirstChild().getNodeValue().trim());
				if (!verbose) {
					continue;
				}
			}

			if (decodedStrings[9].equals(currentNode.getNodeName())) {
				cellInfo.setType(currentNode.getFirstChild().getNodeValue().trim());
				if (!verbose) {
					continue;
				}
			}

			if (decodedStrings[6].equals(currentNode.getNodeName())) {
				cellInfo.setDescription(currentNode.getFirstChild().getNodeValue().trim());
			}
		}

	}

	/**
	 * Children with no child nodes are skipped entirely. For the rest, the first text node is
	 * trimmed into the matching radio field.
	 */
	private void parseRadioInfo(NodeList nodeList) {

		Node childNode = nodeList.item(0);
		NodeList childList = childNode.getChildNodes();
		Node currentNode = null;
		for (int i = 0; i < childList.getLength(); i++) {

			currentNode = childList.item(i);

			if (currentNode.hasChildNodes()) {

				if (decodedStrings[1].equals(currentNode.getNodeName())) {
					radioInfo.setName(currentNode.getFirstChild().getNodeValue().trim());
					if (!verbose) {
						continue;
					}
				}
				if (decodedStrings[0].equals(currentNode.getNodeName())) {
					radioInfo.setModel(currentNode.getFirstChild().getNodeValue().trim());
					if (!verbose) {
						continue;
					}
				}
				if (decodedStrings[3].equals(currentNode.getNodeName())) {
					radioInfo.setVersion(currentNode.getFirstChild().getNodeValue().trim());
					if (!verbose) {
						continue;
					}
				}
				if (decodedStrings[2].equals(currentNode.getNodeName())) {
					radioInfo.setSerialNumber(currentNode.getFirstChild().getNodeValue().trim());
				}
			}
		}
	}

	/**
	 * Each guard skips a child that cannot supply text. For example, a child whose first node is
	 * an element has a null node value under DOM rules and is ignored.
	 */
	private void parseIdentity(NodeList nodeList) {
		Node childNode = nodeList.item(0);
		NodeList childList = childNode.getChildNodes();
		Node currentNode = null;
		for (int i = 0; i < childList.getLength(); i++) {
			currentNode = childList.item(i);

			if (currentNode == null)
				continue;
			if (currentNode.getFirstChild() == null)
				continue;
			if (currentNode.getFirstChild().getNodeValue() == null) {
				continue;
			}

			if (currentNode.getNodeName().equals(decodedStrings[10])) {
				identity.setName(currentNode.getFirstChild().getNodeValue().trim());
				if (!verbose) {
					continue;
				}
			}

			if (currentNode.getNodeName().equals(decodedStrings[11])) {
				identity.setId(currentNode.getFirstChild().getNodeValue().trim());
			}
		}

	}

	/**
	 * Returns the holder instance stored in the field, so a caller that changes it changes this
	 * message's state.
	 */
	public final int getResultCode() {
		return resultCode;
	}

	public final CellInfo getCellInfo() {
		return cellInfo;
	}

	public final RadioInfo getRadioInfo() {
		return radioInfo;
	}

	public IdentityInfo getIdentity() {
		return identity;
	}
	/**
	 * Each static final constant must be assigned exactly once in the static initializer. There
	 * the assignments run in an order different from these declarations.
	 */
	private static final String constant0;
	private static final String constant1;
	private static final String constant2;
	private static final String constant3;
	private static final String constant4;
	private static final String constant5;
	private static final String constant6;
	private static final String constant7;
	private static final String constant8;
	private static final String constant9;
	private static final String constantA;
	private static final String constantB;
	private static final String constantC;
	private static final String constantD;
	private static final String constantE;
	private static final String constantF;
	private static final String constantG;
	private static final String constantH;
	private static final String constantI;
	private static final String constantJ;
	private static final String constantK;
	private static final String constantL;
	/**
	 * These constants are public, unlike the private ones above.
	 */
	public static final String constantM;
	public static final String constantN;
	public static final String constantO;
	public static final String constantP;
	public static final String constantQ;
	public static final String constantR;
	public static final String constantS;
	public static final String constantT;
	public static final String constantU;
	public static final String constantV;
	/**
	 * Indexed by position. The constructor and parse helpers use these entries as tag names and
	 * expected result texts.
	 */
	private static final String[] decodedStrings;

	static {
		constant5 = decode("");
		constantS = decode("");
		constantB = decode("");
		constantU = decode("");
		constant6 = decode("");
		constantH = decode("");
		constant8 = decode("");
		constantN = decode("");
		constantT = decode("");
		constantL = decode("");
		constantV = decode("");
		constantC = decode("");
		constantF = decode("");
		constantP = decode("");
		constantI = decode("");
		constantK = decode("");
		constant7 = decode("");
		constantG = decode("");
		constant2 = decode("");
		constantJ = decode("");
		constantO = decode("");
		constantM = decode("");
		constant1 = decode("");
		constantE = decode("");
		constant0 = decode("");
		constant4 = decode("");
		constant3 = decode("");
		constantR = decode("");
		constantQ = decode("");
		constantA = decode("");
		constantD = decode("");
		constant9 = decode("");

		// Thirty-one slots cover indices 0 through 30, the highest index the constructor reads.
		String[] strings = new String[31];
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
		// The field is published only after every slot is filled.
		decodedStrings = strings;
	}

	// reverses the XOR obfuscation of a string literal
	private static String decode(String encoded) {
		// Works on a fresh char array, and the input string itself is left untouched.
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int pos = 0;
		// a non-empty string is decoded from its first character on
		boolean first = length > 0;
		while (first || pos < length) {
			int key;
			// The key depends on the position mod 5, so keys repeat every five characters. For
			// example, index 7 gives 7 % 5 = 2 and key 39, and index 10 gives 0 and key 53.
			switch (pos % 5) {
			case 0:
				key = 53;
				break;

			case 1:
				key = 12;
				break;

			case 2:
				key = 39;
				break;

			case 3:
				key = 69;
				break;

			default:
				key = 9;
				break;
			}
			// XOR with the same key is its own inverse, so running the same key cycle twice
			// returns the input.
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
			first = false;
		}
		// Interning returns one canonical instance per distinct value. Callers in this class still
		// compare with equals and compareTo.
		return new String(chars).intern();
	}
}
