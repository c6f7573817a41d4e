/*
 * A listener task that carries a result listener and two strings, with its a() body in native
 * code.
 */
package com.mobile.auth.gatewayauth.utils;

import com.mobile.auth.gatewayauth.TokenResultListener;

public final class Checker$1 extends ResultTasks.ListenerTask {
    final TokenResultListener resultListener;
    final String firstValue;
    final String secondValue;

    static {
        // Runs once when the class is initialized; if the library cannot be loaded, an
        // UnsatisfiedLinkError stops the class from being used.
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    Checker$1(TokenResultListener listener, TokenResultListener resultListener, String firstValue, String secondValue) {
        super(listener);
        this.resultListener = resultListener;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    // Implemented in the native library loaded above.
    @Override
    protected native void a();
}
