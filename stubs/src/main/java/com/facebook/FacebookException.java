// Plain stand-in for the Facebook SDK (a sign-in service that never signs anyone in): its error type.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
