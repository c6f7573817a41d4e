/*
 * Hosts SearchFragment in a BaseTitleActivity under a title bar titled 搜索, and uses the inherited
 * relativeLayout as the fragment container after giving it an id. onCreate calls init_childview
 * itself after the window setup, and the fragment is added only when none is already attached to
 * that container.
 */
package com.talvozo.shanyueshenghuo.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.home.fragment.SearchFragment;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

public class SearchActivity extends BaseTitleActivity {

    private Fragment searchfragment;


    private RelativeLayout relativeLayouts;
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        // NEW_TASK lets callers start it from any Context, including one that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideTitle();
        MacUtils.initWindows(this, 0xff8c54f5, false, null, false);
        init_childview();
    }

    @Override
    public void initDatas() {
        super.initDatas();

    }

    @Override
    public void initViews() {
        super.initViews();

    }

    @Override
    public void init_childview() {
        super.init_childview();

        // The id must be set before the transaction below, which finds the container by it.
        relativeLayout.setId(R.id.search_relative);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
      relativeLayout.setLayoutParams(lp1);


        searchfragment = getSupportFragmentManager().findFragmentById(R.id.search_relative);
        // After the activity is recreated, the fragment manager already holds a fragment in
        // search_relative, so that fragment is reused instead of a second one being added.
        if (searchfragment == null) {
            searchfragment = new SearchFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_relative, searchfragment)
                    .commit();
        }
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setLeftDrawable(R.mipmap.return_icon, -1);
        titlabar.setCenterTitle("搜索");
        titlabar.setBackGroundColor(0xffffc100);
        titlabar.setCenterColor(0xffffffff);
    }




}
