/*
 * Holds the app's custom JPush message permission name as a compile-time string constant.
 */
package com.talvozo.shanyueshenghuo;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.talvozo.shanyueshenghuo.permission.JPUSH_MESSAGE";
  }
}
