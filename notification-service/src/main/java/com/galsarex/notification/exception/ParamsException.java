/*
 * Unchecked exception type whose constructors each pass their arguments straight to the matching
 * RuntimeException constructor.
 */
package com.galsarex.notification.exception;

public class ParamsException extends RuntimeException {
    public ParamsException() {
    }

    public ParamsException(String message) {
        super(message);
    }

    public ParamsException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParamsException(Throwable cause) {
        super(cause);
    }

    /**
     * Protected, so only subclasses can turn off suppression or stack trace capture.
     */
    protected ParamsException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
