/*
 * Shows one GiftView filling the whole screen, with the view tree built in code instead of from a
 * layout resource.
 */
package com.talvozo.shanyueshenghuo.ui.home.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talvozo.shanyueshenghuo.ui.base.customviews.views.GiftView;

public class GiftActivity extends AppCompatActivity {
    private LinearLayout linearLayout;
    private GiftView giftView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before setContentView because it creates linearLayout; in the other order,
        // setContentView would receive a null view.
        init();
        setContentView(linearLayout);

    }

    public void init(){

        linearLayout =new LinearLayout(this);
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        giftView=new GiftView(this);
        // The GiftView gets LinearLayout parameters because its parent is a LinearLayout, and it
        // fills the parent in both directions.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        giftView.setLayoutParams(lp1);
        linearLayout.addView(giftView);

    }
}
