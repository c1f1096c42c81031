package com.galsarex.noification.model;

/**
 * Who receives a message: the listed users, every user of the listed apps, or everyone.
 */
public enum Scope {
    SINGLE,
    APP_GLOBAL,
    /**
     * Stored as one receiver row of zeros, not one per user.
     */
    GLOBAL
}
