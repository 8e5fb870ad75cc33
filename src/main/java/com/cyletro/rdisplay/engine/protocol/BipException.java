/*
 * Checked exception thrown by a failed send, whose getCause returns the wrapped failure.
 */
package com.cyletro.rdisplay.engine.protocol;

public final class BipException extends Exception {
    private final Throwable cause;

    public BipException() {
        this.cause = null;
    }

    public BipException(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
