/*
 * Builds a list of FileEntry objects from the direct children of a DOM node. Each child whose name
 * equals tagNames[0] becomes one entry, and all other children are ignored. Inside each such
 * child, named sub-elements fill the entry's primary, secondary and tertiary text and its
 * character data, each trimmed. The static initializer fills tagNames during class initialization,
 * before any constructor can run, and getEntryArray hands out the parsed entries in document
 * order.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class TransferEntryListMessage extends DefaultMessage {
	/**
	 * Filled only by the constructor, with one FileEntry per matching child node, in document
	 * order.
	 */
	private List<FileEntry> entries = new ArrayList<FileEntry>(1);

	public TransferEntryListMessage(int messageId, Node node) throws Exception {
		super(messageId);

		// Fetch all sub-nodes from the inputted one
		NodeList nodeList = node.getChildNodes();
		int nodeListSize = nodeList.getLength();

		// Go through list of nodes
		for (int nodeIdx = 0; nodeIdx < nodeListSize; nodeIdx++) {
			Node transferEntryNode = nodeList.item(nodeIdx);

			// Children with any other name, including whitespace text between elements, are
			// skipped rather than rejected.
			if (transferEntryNode.getNodeName().compareTo(tagNames[0]) == 0) {
				// Create new transfer entry
				FileEntry transferEntry = new FileEntry();

				// Go through all transfer entry sub nodes
				NodeList transferEntryNodes = transferEntryNode.getChildNodes();
				int transferEntryNodesSize = transferEntryNodes.getLength();

				// Go through list of nodes
				for (int transferEntryNodeIdx = 0; transferEntryNodeIdx < transferEntryNodesSize; transferEntryNodeIdx++) {
					Node item = transferEntryNodes.item(transferEntryNodeIdx);

					// An element with no children carries no value, so the matching field keeps
					// whatever FileEntry starts with.
					if (item.hasChildNodes() == false) {
						// Continue looping if node does not have any children
						continue;
					}

					// Sub-elements are matched against tagNames[4], [3], [2] and [1] in turn. A
					// name that matches none of them is ignored, and a repeated name overwrites
					// the earlier value.
					if (item.getNodeName().compareTo(tagNames[4]) == 0) {
						transferEntry.setPrimaryText(item.getFirstChild().getNodeValue()
								.trim());
					}

					else if (item.getNodeName().compareTo(tagNames[3]) == 0) {
						transferEntry.setSecondaryText(item.getFirstChild().getNodeValue()
								.trim());
					}

					else if (item.getNodeName().compareTo(tagNames[2]) == 0) {
						transferEntry.setTertiaryText(item.getFirstChild().getNodeValue()
								.trim());
					}

					else if (item.getNodeName().compareTo(tagNames[1]) == 0) {
						transferEntry.setCharacterData(item.getFirstChild().getNodeValue()
								.trim().toCharArray());
					}
				}

				// Push the transfer entry to the list
				entries.add(transferEntry);
			}
		}
	}

	/**
	 * Copies the list into an array of matching size, so input with no matching children yields an
	 * array of length zero rather than null.
	 */
	public final FileEntry[] getEntryArray() {
		return entries.toArray(new FileEntry[0]);
	}

	private static String stringConstant1;
	private static String stringConstant2;
	private static String stringConstant3;
	private static String stringConstant4;
	private static String stringConstant5;
	/**
	 * Element names looked up by index in the constructor; assigned once, at the end of the static
	 * initializer.
	 */
	private static final String[] tagNames;

	static {
		String[] obfStorage = new String[5];

		// Decoding starts in state 4, so the five stringConstant fields are set first (states 4 to
		// 8). The default branch and states 0 to 3 then fill tagNames slots 0 to 4, ten passes in
		// all.
		int obfIdx = 4;
		int obfPos = 0;
		String curObfStr = "";
		char firstChar;
		decodeLoop: while (true) {
			char[] decryptArr = curObfStr.toCharArray();
			int decryptArrSize = decryptArr.length;
			int decryptArrIdx = 0;

			// Every character of the string is decoded
			while (decryptArrIdx < decryptArrSize) {
				// get current char
				firstChar = decryptArr[decryptArrIdx];

				// Get key char
				int keyCharHelper;
				// The key repeats every five characters: a character at index 7 uses 7 % 5 = 2, so
				// it is XORed with 94.
				switch (decryptArrIdx % 5) {
				case 0:
					keyCharHelper = 74;
					break;
				case 1:
					keyCharHelper = 78;
					break;
				case 2:
					keyCharHelper = 94;
					break;
				case 3:
					keyCharHelper = 107;
					break;
				default:
					keyCharHelper = 83;
					break;
				}

				decryptArr[decryptArrIdx] = (char) (firstChar ^ keyCharHelper);
				decryptArrIdx++;
			}

			String tmpTemp1 = new String(decryptArr);
			tmpTemp1 = tmpTemp1.intern();

			// obfIdx is a state counter. Each case stores the decoded text, picks the next slot
			// and state, and clears curObfStr for the next pass; only state 3 leaves the loop.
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
				break decodeLoop;
			case 4:
				stringConstant5 = tmpTemp1;
				curObfStr = "";
				obfIdx = 5;
				continue;
			case 5:
				stringConstant3 = tmpTemp1;
				curObfStr = "";
				obfIdx = 6;
				continue;
			case 6:
				stringConstant1 = tmpTemp1;
				curObfStr = "";
				obfIdx = 7;
				continue;
			case 7:
				stringConstant2 = tmpTemp1;
				curObfStr = "";
				obfIdx = 8;
				continue;
			case 8:
				stringConstant4 = tmpTemp1;
				curObfStr = "";
				obfIdx = -1;
				continue;
			// Reached with state -1 after the last stringConstant: this branch stores slot 0 and
			// moves to state 0 for slot 1.
			default:
				obfStorage[obfPos] = tmpTemp1;
				obfPos = 1;
				curObfStr = "";
				obfIdx = 0;
				continue;
			}
		}
		// Published only after all five slots are filled.
		tagNames = obfStorage;
	}
}
