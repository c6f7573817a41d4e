/*
 * Supplies a Context: the stored application one once set, otherwise the current activity from
 * AppManager.
 */
package com.talvozo.shanyueshenghuo.base;

import android.content.Context;

public class GlobalData {

    public static Context mContext;

    public static Context getContext() {
        if (mContext != null) {
            return mContext;
        }
        return AppManager.getAppManager().currentActivity();
    }

}
