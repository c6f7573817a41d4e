/*
 * Runnable holding an a task, a string and a b_2 callback for its native run(), whose library the
 * static block loads before first use.
 */
package com.mobile.auth.gatewayauth.task;

import com.mobile.auth.gatewayauth.b_2;

public class a$2 implements Runnable
{
  final a val$c;
  final b_2 val$b;
  final String val$a;

  static
  {
    System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
  }

  a$2(a task, String expire, b_2 callback)
  {
    this.val$c = task;
    this.val$a = expire;
    this.val$b = callback;
  }

  // Implemented in the native log library
  @Override
  public native void run();
}
