/*
 * Runnable carrying an a task, a UStruct and two strings into a native run(); the static block
 * loads that library, so class initialization fails if it cannot be found.
 */
package com.mobile.auth.gatewayauth.task;

import com.mobile.auth.gatewayauth.model.UStruct;

public class a$4 implements Runnable
{
  final a val$d;
  final UStruct val$a;
  final String val$b;
  final String val$c;

  static
  {
    System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
  }

  a$4(a task, UStruct info, String accessToken, String ddd)
  {
    this.val$d = task;
    this.val$a = info;
    this.val$b = accessToken;
    this.val$c = ddd;
  }

  // Implemented in the native log library
  @Override
  public native void run();
}
