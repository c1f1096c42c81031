package com.galsarex.notification.contant;

/**
 * A receiver's status of a message; unread is the default of the status column.
 */
public enum MessageStatus {
    /**
     * Written to Byte status columns, so any value must fit a byte.
     */
    READ(1);

    private final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
