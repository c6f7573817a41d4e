// Stand-in for the Hyphenate chat SDK (com.hyphenate:hyphenate-chat): checked SDK exception.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private int errorCode = 1;

    public HyphenateException(String message) {
        super(message);
    }

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
