/*
 * Runnable that keeps the a task and b_2 callback given to its constructor; run() is native, from
 * the library its static block loads.
 */
package com.mobile.auth.gatewayauth.task;

import com.mobile.auth.gatewayauth.b_2;

public class a$1 implements Runnable{
    final a val$b;
    final b_2 val$a;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    a$1(a task, b_2 callback) {
        this.val$b = task;
        this.val$a = callback;
    }

    // Implemented in the native log library
    @Override
    public native void run();
}
