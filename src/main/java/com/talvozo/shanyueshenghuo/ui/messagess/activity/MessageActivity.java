/*
 * Hosts a single message-list fragment as the only content of the activity and hides the base
 * title bar. It gives the base container a fixed id and uses the fragment library's root loading.
 * A new MessageFragment1 is loaded on first creation, and the instance already held by the
 * fragment manager is reused when the activity is recreated, so a second copy is never stacked.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.MySupportFragment;
import com.talvozo.shanyueshenghuo.ui.messagess.fragment.MessageFragment1;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import me.yokeyword.fragmentation.ISupportFragment;

public class MessageActivity extends BaseTitleActivity {

    /**
     * A one-slot array that isExit fills with either a new fragment or the restored one.
     */
    private Fragment[] mFragments = new Fragment[1];
    private FragmentManager supportFragmentManager;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, 0xffffc100, false, null, true);
        // Must be set before isExit runs, because loadMultipleRootFragment targets this id as its
        // container.
        relativeLayout.setId(R.id.base_root_relative);
        setHideTitle();
        //判断是否第一次进入首页
        isExit();
        // isExit fills slot 0 on both of its branches, so the fragment it holds is shown here.
        if (mFragments[0] != null) showFragment((ISupportFragment) mFragments[0]);
    }

    //判断initFragments的方式
    private boolean isExit() {
        // Looks up a MessageFragment1 already in the manager (after a recreate); when none exists a
        // new one is loaded as the root, otherwise the existing one is reused.
        MySupportFragment fragmentMessage1 = findFragment(MessageFragment1.class);
        if (fragmentMessage1 == null) {
            mFragments[0] = MessageFragment1.newInstance();
            // Show position 0 makes the only fragment passed the visible root.
            loadMultipleRootFragment(R.id.base_root_relative, 0, (ISupportFragment) mFragments[0]);
            return true;
        } else {
            mFragments[0] = fragmentMessage1;
            return true;
        }
    }
}
