/*
 * Unchecked exception type that adds no fields or behaviour; each constructor forwards its
 * arguments to RuntimeException.
 */
package com.galsarex.notification.exception;

public class UserNotFoundException extends RuntimeException {
    public UserNotFoundException() {
    }

    public UserNotFoundException(String message) {
        super(message);
    }

    public UserNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public UserNotFoundException(Throwable cause) {
        super(cause);
    }

    /**
     * Only subclasses can reach this form, which controls suppression and stack trace writing.
     */
    protected UserNotFoundException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
