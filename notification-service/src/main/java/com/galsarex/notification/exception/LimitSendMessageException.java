/*
 * Unchecked exception, so callers need not declare it. Each constructor only forwards its
 * arguments to the matching RuntimeException constructor.
 */
package com.galsarex.notification.exception;

public class LimitSendMessageException extends RuntimeException {
    public LimitSendMessageException() {
    }

    public LimitSendMessageException(String message) {
        super(message);
    }

    public LimitSendMessageException(String message, Throwable cause) {
        super(message, cause);
    }

    public LimitSendMessageException(Throwable cause) {
        super(cause);
    }

    /**
     * For subclasses: passing false for writableStackTrace skips capturing a stack trace, and
     * false for enableSuppression makes addSuppressed ignore what it is given.
     */
    protected LimitSendMessageException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
