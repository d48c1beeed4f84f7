/*
 * Checked exception that SOJsonMapper.fromJson throws to pass the server's message up to its
 * caller.
 */
package com.ixtano.util.http;

/**
 * The server answered with a non-zero errcode; the message is the server's.
 */
public class SOServertReturnErrorException extends Exception {
    public SOServertReturnErrorException(String message) {
        super(message);
    }
}
