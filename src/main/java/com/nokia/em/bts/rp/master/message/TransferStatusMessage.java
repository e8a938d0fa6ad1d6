/*
 * Parses a transfer status reply from the direct children of a DOM node. A status element
 * (tagNames[3]) supplies trimmed text that sets resultCode, and each entry element (tagNames[0])
 * becomes a FileEntry. Whitespace text nodes are skipped, and any other child makes the
 * constructor throw, so no partly read message is returned. A static initializer decodes the
 * element names into tagNames before any instance is built, and the getters expose the parsed
 * result afterwards.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class TransferStatusMessage extends DefaultMessage {

	/**
	 * Entries in document order; the list stays empty when the reply lists none.
	 */
	private List<FileEntry> entries = new ArrayList<>();
	/**
	 * Stays -1 unless a status value is recognised; the constructor sets 36, 37 or 1.
	 */
	private int resultCode = -1;

	public final int getResultCode() {
		return resultCode;
	}

	/**
	 * Returns the internal list itself, so changes made by a caller show in this message.
	 */
	public final List<FileEntry> getEntries() {
		return entries;
	}

	public TransferStatusMessage(int messageId, Node node) throws Exception {
		super(messageId);

		// Fetch all sub-nodes from the inputted one
		NodeList nodeList = node.getChildNodes();
		int nodeListSize = nodeList.getLength();

		// Go through list of nodes
		for (int nodeIdx = 0; nodeIdx < nodeListSize; nodeIdx++) {
			Node statusNode = nodeList.item(nodeIdx);

			// Only taken if the node has a value; otherwise the checks below apply
			if (statusNode.getNodeName().compareTo(tagNames[3]) == 0
					&& statusNode.getFirstChild() != null) {
				// Read the value from the node
				String result = statusNode.getFirstChild().getNodeValue()
						.trim();

				// Text equal to tagNames[2] gives 36, tagNames[1] gives 37 and tagNames[7] gives
				// 1. Any other text leaves resultCode unchanged, and a later matching status
				// element overwrites an earlier code.
				if (result.compareTo(tagNames[2]) == 0) {
					resultCode = 36;
				} else if (result.compareTo(tagNames[1]) == 0) {
					resultCode = 37;
				} else if (result.compareTo(tagNames[7]) == 0) {
					resultCode = 1;
				}
			}

			else if (statusNode.getNodeName().compareTo(tagNames[0]) == 0) {
				// Create new transfer entry
				FileEntry transferEntry = new FileEntry();

				// Go through all transfer entry sub nodes
				NodeList transferEntryNodes = statusNode.getChildNodes();
				int transferEntryNodesSize = transferEntryNodes.getLength();

				// Go through list of nodes
				for (int transferEntryNodeIdx = 0; transferEntryNodeIdx < transferEntryNodesSize; transferEntryNodeIdx++) {
					Node item = transferEntryNodes.item(transferEntryNodeIdx);

					// An element with no children carries no value, so that field of the entry
					// keeps its starting state.
					if (item.hasChildNodes() == false) {
						// Continue looping if node does not have any children
						continue;
					}

					// Fields come from tagNames[9], [8], [4] and [5] here; unmatched names are
					// ignored and repeated names overwrite.
					if (item.getNodeName().compareTo(tagNames[9]) == 0) {
						transferEntry.setPrimaryText(item.getFirstChild().getNodeValue()
								.trim());
					}

					else if (item.getNodeName().compareTo(tagNames[8]) == 0) {
						transferEntry.setSecondaryText(item.getFirstChild().getNodeValue()
								.trim());
					}

					else if (item.getNodeName().compareTo(tagNames[4]) == 0) {
						transferEntry.setTertiaryText(item.getFirstChild().getNodeValue()
								.trim());
					}

					else if (item.getNodeName().compareTo(tagNames[5]) == 0) {
						transferEntry.setCharacterData(item.getFirstChild().getNodeValue()
								.trim().toCharArray());
					}
				}

				// Push the transfer entry to the list
				entries.add(transferEntry);
			} else {
				// Reached by any child that is neither a status element with a value nor an entry,
				// including a status element with no children.
				if (nodeList.item(nodeIdx).getNodeType() == Node.TEXT_NODE) {
					// Text nodes between elements are skipped
					continue;
				}

				// Any non-text node aborts parsing and drops entries already read, with
				// tagNames[6] as the exception message.
				throw new InstantiationException(tagNames[6]);
			}
		}
	}

	private static String stringConstant1;
	private static String stringConstant2;
	private static String stringConstant3;
	private static String stringConstant4;
	private static String stringConstant5;
	private static String stringConstant6;
	private static String stringConstant7;
	private static String stringConstant8;
	private static String stringConstant9;
	private static final String[] tagNames;

	static {
		String[] obfStorage = new String[10];
		// State 9 comes first, so states 9 to 17 set the nine stringConstant fields. State -1 then
		// fills slot 0 through the default branch, and states 0 to 8 fill slots 1 to 9, nineteen
		// passes in all.
		int obfIdx = 9;
		int obfPos = 0;
		String curObfStr = "";
		char firstChar;
		decodeLoop: while (true) {
			// Decrypt
			char[] decryptArr = curObfStr.toCharArray();
			int decryptArrSize = decryptArr.length;
			int decryptArrIdx = 0;
			// Every character of the string is decoded
			while (decryptArrIdx < decryptArrSize) {
				// get current char
				firstChar = decryptArr[decryptArrIdx];
				int keyCharHelper;
				// Five-value repeating key: a character at index 8 uses 8 % 5 = 3, so it is XORed
				// with 66.
				switch (decryptArrIdx % 5) {
				case 0:
					keyCharHelper = 124;
					break;
				case 1:
					keyCharHelper = 21;
					break;
				case 2:
					keyCharHelper = 111;
					break;
				case 3:
					keyCharHelper = 66;
					break;
				default:
					keyCharHelper = 39;
					break;
				}
				decryptArr[decryptArrIdx] = (char) (firstChar ^ keyCharHelper);
				decryptArrIdx++;
			}

			// Done with current string
			String tmpTemp1 = new String(decryptArr).intern();
			// Each case stores the interned text, advances obfPos and obfIdx, and clears
			// curObfStr; only state 8, after slot 9, leaves the loop.
			switch (obfIdx) {
			case 0:
				obfStorage[obfPos] = tmpTemp1;
				obfPos = 2;
				curObfStr = "";
				obfIdx = 1;
				continue;
			case 1:
				obfStorage[obfPos] = tmpTemp1;
				obfPos = 3;
				curObfStr = "";
				obfIdx = 2;
				continue;
			case 2:
				obfStorage[obfPos] = tmpTemp1;
				obfPos = 4;
				curObfStr = "";
				obfIdx = 3;
				continue;
			case 3:
				obfStorage[obfPos] = tmpTemp1;
				obfPos = 5;
				curObfStr = "";
				obfIdx = 4;
				continue;
			case 4:
				obfStorage[obfPos] = tmpTemp1;
				obfPos = 6;
				curObfStr = "";
				obfIdx = 5;
				continue;
			case 5:
				obfStorage[obfPos] = tmpTemp1;
				obfPos = 7;
				curObfStr = "";
				obfIdx = 6;
				continue;
			case 6:
				obfStorage[obfPos] = tmpTemp1;
				obfPos = 8;
				curObfStr = "";
				obfIdx = 7;
				continue;
			case 7:
				obfStorage[obfPos] = tmpTemp1;
				obfPos = 9;
				curObfStr = "";
				obfIdx = 8;
				continue;
			case 8:
				obfStorage[obfPos] = tmpTemp1;
				break decodeLoop;
			case 9:
				stringConstant2 = tmpTemp1;
				curObfStr = "";
				obfIdx = 10;
				continue;
			case 10:
				stringConstant8 = tmpTemp1;
				curObfStr = "";
				obfIdx = 11;
				continue;
			case 11:
				stringConstant5 = tmpTemp1;
				curObfStr = "";
				obfIdx = 12;
				continue;
			case 12:
				stringConstant4 = tmpTemp1;
				curObfStr = "";
				obfIdx = 13;
				continue;
			case 13:
				stringConstant9 = tmpTemp1;
				curObfStr = "";
				obfIdx = 14;
				continue;
			case 14:
				stringConstant1 = tmpTemp1;
				curObfStr = "";
				obfIdx = 15;
				continue;
			case 15:
				stringConstant3 = tmpTemp1;
				curObfStr = "";
				obfIdx = 16;
				continue;
			case 16:
				stringConstant6 = tmpTemp1;
				curObfStr = "";
				obfIdx = 17;
				continue;
			case 17:
				stringConstant7 = tmpTemp1;
				curObfStr = "";
				obfIdx = -1;
				continue;
			default:
				obfStorage[obfPos] = tmpTemp1;
				obfPos = 1;
				curObfStr = "";
				obfIdx = 0;
				continue;
			}
		}
		// Assigned once all ten slots hold decoded text.
		tagNames = obfStorage;
	}
}
