/*
 * Checks runtime permissions and can request only those not yet granted. Both entry points store
 * the code and permission list in fields, then refill mPermissionList with the denied ones. Any
 * grant result comes back later through the Activity's permission callback under that code.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class requestPermissionUtils {
    private Context context;

    private int code;
    private String[] permissions = null;
    private List<String> mPermissionList = new ArrayList<>();

    /**
     * The context must be an Activity when request is used, since requestPermission casts it.
     */
    public requestPermissionUtils(Context context){
        this.context = context;
    }

    public void request(int code, String... permissionS){
        this.code = code;
        this.permissions = permissionS;
        requestPermission();
    }

    /**
     * Only checks: with one permission granted and another denied it returns false; the code is
     * stored but not used here.
     */
    public boolean requests(int code, String... permissionS){
        this.code = code;
        this.permissions = permissionS;
        return checkPermission();
    }

    private void requestPermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (!mPermissionList.isEmpty()) {//有未授予的权限时才去申请
            String[] permission = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions((Activity) context, permission, code);
        }
    }

    /**
     * permissions must already be set by request or requests, or the loop fails on null; an empty
     * list returns true.
     */
    public boolean checkPermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        return mPermissionList.isEmpty();
    }
}
