/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package com.cyletro.rdisplay.engine.messages;

public final class TmcdException extends RuntimeException {

}
