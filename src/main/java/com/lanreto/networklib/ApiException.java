/*
 * Unchecked exception that keeps the refused code in a field and the message as its text.
 */
package com.lanreto.networklib;

/**
 * A refused answer: the server's code (not 200) and its message for the user.
 */
public class ApiException extends RuntimeException {

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
