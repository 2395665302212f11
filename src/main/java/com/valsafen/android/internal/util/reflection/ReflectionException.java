package com.valsafen.android.internal.util.reflection;

/**
 * Thrown by {@link ReflectionUtil} when a class, field or method cannot be found, reached or
 * invoked.
 */
public class ReflectionException extends Exception {

    public ReflectionException(String message) {
        super(message);
    }

    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
