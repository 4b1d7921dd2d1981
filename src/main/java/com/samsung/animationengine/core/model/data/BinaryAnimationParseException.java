/*
 * Thrown when a buffer does not hold a binary animation; the no-argument form supplies the default
 * message.
 */
package com.samsung.animationengine.core.model.data;

public class BinaryAnimationParseException extends Exception {

    public BinaryAnimationParseException() {
        super("provided resource not binary animation");
    }

    public BinaryAnimationParseException(String message) {
        super(message);
    }
}
