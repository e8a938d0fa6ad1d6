/*
 * Fixed record of a scenario's id and whether its view is enabled, both set only by the
 * constructor.
 */
package com.nokia.em.bts.rp.master.connection;

/**
 * A scenario run on the connection.
 */
public class Scenario {

    private final int scenarioId;
    private final boolean viewEnabled;

    public Scenario(int scenarioId, boolean viewEnabled) {
        this.scenarioId = scenarioId;
        this.viewEnabled = viewEnabled;
    }
}
