package com.galsarex.noification.model;

/**
 * Which messages a query reads: the current user's own, or the system messages (APP_GLOBAL and
 * GLOBAL) that the app receives.
 */
public enum QueryType {
    /**
     * The current user's own copies.
     */
    SINGLE,
    /**
     * APP_GLOBAL and GLOBAL messages for the app.
     */
    SYSTEM
}
