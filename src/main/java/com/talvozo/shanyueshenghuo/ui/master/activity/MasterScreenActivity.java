/*
 * Sets up the master filter screen by inflating its layout into the base title activity's
 * container and titling the bar with a return icon.
 */
package com.talvozo.shanyueshenghuo.ui.master.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;

/**
 * 达人筛选页面
 */

public class MasterScreenActivity extends BaseTitleActivity {
    private View view;
    private RelativeLayout screenSectionLayout1,screenSectionLayout2,screenSectionLayout3,screenSectionLayout4;

    @Override
    public void initViews() {
        super.initViews();
        // With a non-null root and no attach flag, inflate attaches the layout to relativeLayout.
        view = getLayoutInflater().inflate(R.layout.activity_masterscreen,relativeLayout);
    }

    @Override
    public void initDatas() {
        super.initDatas();
    }

    @Override
    public void init_childview() {
        super.init_childview();

    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("达人筛选");
        titlabar.setLeftDrawable(R.mipmap.return_icon, -16777216);
    }
}
