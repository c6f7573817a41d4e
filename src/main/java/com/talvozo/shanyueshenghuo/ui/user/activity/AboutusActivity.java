/*
 * Shows an about page with the app version and a vertical list of agreement entries, where tapping
 * an entry opens the matching page in WebViewActivity. initDatas fills the list with the two
 * titles, and setAbout_menu binds that same list to the adapter, so the list must be filled before
 * the adapter is created. The click handler picks the address by position, so its cases must
 * follow the order of the titles array.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.WebViewActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.AboutusAdpter;
import com.talvozo.shanyueshenghuo.ui.user.bean.AboutusBean;
import com.talvozo.shanyueshenghuo.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutusActivity extends BaseTitleActivity {
    private View view;
    private TextView versionTv;
    private RecyclerView about_menu;
    private AboutusAdpter aboutusAdpter;
    private List<AboutusBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With attachToRoot true, LayoutInflater returns the parent container rather than the
        // inflated layout; the later findViewById calls still find the children through it.
        view=getLayoutInflater().inflate(R.layout.activity_aboutus,relativeLayout,true);
        initChildview();
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("关于我们");
        titlabar.setLeftDrawable(R.mipmap.return_icon,0xff1a1a1a);
    }

    @Override
    public void initDatas() {
        super.initData();
        list=new ArrayList<>();
        // The order here sets the click positions: index 0 is the usage agreement and index 1 the
        // privacy policy, matching the cases in setAbout_menu.
        String [] titles={"用户使用协议","隐私权政策"};
        for (int i = 0; i < titles.length; i++) {
            AboutusBean aboutusBean=new AboutusBean();
            aboutusBean.setName(titles[i]);
            list.add(aboutusBean);
        }

    }

    public void initChildview(){
        versionTv=view.findViewById(R.id.version_tv);
        about_menu=view.findViewById(R.id.about_menu);
        // The label uses the version code from SystemUtils, not a version name string.
        versionTv.setText("示例应用 v"+ SystemUtils.getVersionCode(this));
        setAbout_menu();


    }

    public void setAbout_menu() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        about_menu.setLayoutManager(layoutManager);
        aboutusAdpter = new AboutusAdpter(this, list);
        about_menu.setAdapter(aboutusAdpter);
        aboutusAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Positions outside 0 and 1 do nothing; adding a title also needs a new case here.
                switch (i){
                    case  0:
                        WebViewActivity.start(AboutusActivity.this,
                                "https://admin.app.example/agreement?type=use_agreement");
                        break;
                    case 1:
                        WebViewActivity.start(AboutusActivity.this,
                                "https://admin.app.example/agreement?type=privacy_agreement");
                        break;
                }
            }
        });

    }

}
