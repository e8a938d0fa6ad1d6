/*
 * Stand-in for the platform's plug-in service type: the platform that loads
 * this code is not available here. Written from the callers.
 */
package com.nokia.em.poseidon.plugin.service;

/**
 * What the platform calls on a service it loads.
 */
public interface Service {

    void start();

    void stop();

    void destroy();
}
