/*
 * Stand-in for SnappyDB's exception (SnappyDB is served only with Android-only native code).
 */
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
