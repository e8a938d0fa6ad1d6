package com.nokia.em.bts.rp.master.message;

/**
 * Handler handed to a message.
 */
public interface Handler {
}
