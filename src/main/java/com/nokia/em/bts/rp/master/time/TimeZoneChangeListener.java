package com.nokia.em.bts.rp.master.time;

/**
 * Listener told of a change of the BTS time zone.
 */
public interface TimeZoneChangeListener {
}
