// Stand-in for Facebook's FacebookException: a failed Facebook sign-in.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
