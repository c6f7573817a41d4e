/*
 * Runnable holding an a task and one string for a native run() backed by the library loaded at
 * class initialization.
 */
package com.mobile.auth.gatewayauth.task;

public class a$3 implements Runnable
{
  final a val$b;
  final String val$a;

  static
  {
    System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
  }

  a$3(a task, String APPID)
  {
    this.val$b = task;
    this.val$a = APPID;
  }

  // Implemented in the native log library
  @Override
  public native void run();
}
