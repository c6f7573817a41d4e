/*
 * Reads the isfirst value stored through UserInfoHelper and starts either Guide_Activity or
 * SplashActivity, then finishes itself once stopped so it does not stay on the back stack.
 */
package com.talvozo.shanyueshenghuo;

import android.content.Intent;
import android.os.Bundle;

import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;

public class FirstActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        if (is_first()){
            intent.setClass(this,Guide_Activity.class);
        }else {
            intent.setClass(this,SplashActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void initView() {

    }

    /**
     * True when the stored value reads "false"; Guide_Activity writes "true" when the user leaves
     * it, so the guide keeps appearing until then.
     */
    public boolean is_first (){
        String is = UserInfoHelper.get_isfirst(this);
        return is.equals("false")?true:false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
