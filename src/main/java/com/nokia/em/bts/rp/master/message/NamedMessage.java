/*
 * BTSMessage subclass whose kind is one string, decoded once when the class loads and shared by
 * every instance. Both constructors only forward the id, and optionally a Handler, to the
 * superclass.
 */
package com.nokia.em.bts.rp.master.message;

public class NamedMessage extends BTSMessage {
	
	/**
	 * Decoded in the static initializer, so getKind returns the cached value and never repeats the
	 * work.
	 */
	private final static String kind=decode("");

    public NamedMessage(int messageId) {
        super(messageId);
    }

    public NamedMessage(int messageId, Handler handler) {
        super(messageId, handler);
    }

    @Override
    public String getKind() {
        return kind;
    }

    // Strings are stored masked with a rotating five-value XOR key
    private static String decode(String masked) {
        // Each character is XORed with a key value picked by its index mod 5; for example, index 7
        // falls in case 2 and uses mask 81. Running the loop again on its output restores the
        // input.
        char[] chars=masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask=17;
                    break;
                case 1:
                    mask=20;
                    break;
                case 2:
                    mask=81;
                    break;
                case 3:
                    mask=3;
                    break;
                default:
                    mask=20;
                    break;
            }
            chars[i]=(char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
