/*
 * Declares a broadcast receiver whose onReceive does nothing with the context or intent it gets.
 */
package com.talvozo.shanyueshenghuo.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver1 extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
