/*
 * Declares an Activity subclass that adds nothing to the platform Activity.
 */
package com.talvozo.shanyueshenghuo.services;

import android.app.Activity;

public class Activity2 extends Activity {
}
