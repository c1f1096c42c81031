/*
 * Unchecked exception type whose constructors only pass message, cause or both to
 * RuntimeException, so throwing it needs no throws clause.
 */
package com.galsarex.notification.exception;

public class NoSendGlobalMsgException extends RuntimeException {
    public NoSendGlobalMsgException() {
    }

    public NoSendGlobalMsgException(String message) {
        super(message);
    }

    public NoSendGlobalMsgException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoSendGlobalMsgException(Throwable cause) {
        super(cause);
    }

    /**
     * Lets subclasses turn off stack trace capture and suppressed-exception recording through the
     * last two flags, which RuntimeException takes as they are.
     */
    protected NoSendGlobalMsgException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
