/*
 * Unchecked exception type, so methods can throw it without declaring it; every constructor only
 * forwards to RuntimeException.
 */
package com.galsarex.notification.exception;

public class RecordNotFoundException extends RuntimeException {
    public RecordNotFoundException() {
    }

    public RecordNotFoundException(String message) {
        super(message);
    }

    public RecordNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public RecordNotFoundException(Throwable cause) {
        super(cause);
    }

    /**
     * Protected: subclasses alone may disable suppressed exceptions or a writable stack trace.
     */
    protected RecordNotFoundException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
