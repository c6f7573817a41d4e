/*
 * Shows the settings menu and handles logout. initdata builds three rows: change password, change
 * phone showing the stored phone number, and about us. GoIntent maps a row's position to its
 * screen, so the row order and the switch cases must stay in step. A phone change comes back
 * through onActivityResult and rewrites the detail of row 1. Logout clears the stored login data,
 * logs out the chat client, sets a null push alias, opens MainActivity and then finishes the
 * activities AppManager tracks as well as this one.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.UpdatePhoneActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.SettingAdpter;
import com.talvozo.shanyueshenghuo.ui.user.bean.SettingBean;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseTitleActivity{
    private View view;
    private RecyclerView util_menu;
    private TextView logoutBtn;

    private List<SettingBean>list;
    private SettingAdpter settingAdpter;
    /**
     * Request code for UpdatePhoneActivity, matched in onActivityResult.
     */
    private final int RESULT_PHONE=10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(SettingActivity.this,-1,false,null,true);
        setTitle();
        // Inflated without a parent and then added to relativeLayout, so view is the layout root
        // and the lookups in init search it.
        view=getLayoutInflater().inflate(R.layout.activity_setting,null,false);
        relativeLayout.addView(view);
        // initdata must run before init, because setUtil_menu hands list to the adapter.
        initdata();
        init();
    }

    public void initdata(){
        list=new ArrayList<>();
        String phone= UserInfoHelper.getUserphone(this);
        // The three arrays are read at the same index, so they must keep the same length and
        // order; index 1 is the phone row that onActivityResult updates.
        String []name={"修改密码","修改手机号","关于我们"};
        String []detail={"",phone,""};
        boolean []show={true,true,true};
        for(int i=0;i<name.length;i++){
            SettingBean settingBean=new SettingBean();
            settingBean.setName(name[i]);
            settingBean.setDetails(detail[i]);
            settingBean.setIs_show(show[i]);
            list.add(settingBean);
        }
    }

    public void init(){
        util_menu=(RecyclerView) view.findViewById(R.id.util_menu);
        logoutBtn=(TextView)view.findViewById(R.id.logout_btn);
        setUtil_menu();
        setLogout();
    }

    private void setLogout(){
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local login data, the chat session and the push alias are all cleared before the
                // app moves back to MainActivity.
                UserInfoHelper.clearUserLoginData(SettingActivity.this);//清除用户信息
                EMClient.getInstance().logout(true);
                JPushInterface.setAlias(SettingActivity.this,null,null);
                Intent intent=new Intent();
                intent.setClass(SettingActivity.this, MainActivity.class);
                // MainActivity is started first, and then AppManager finishes the activities it
                // tracks, followed by this one.
                startActivity(intent);
                AppManager.getAppManager().finishAllActivity();
                finish();
            }
        });
    }

    public void setTitle() {
        titlabar.setCenterTitle("设置");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF000000);
    }

    public void setUtil_menu() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        util_menu.setLayoutManager(linearLayoutManager);
        settingAdpter=new SettingAdpter(SettingActivity.this, list);
        util_menu.setAdapter(settingAdpter);
        settingAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is the row index, which GoIntent maps to a screen.
                GoIntent(position);
            }
        });
    }

    public void GoIntent(int position){
        // The cases follow the order of the name array in initdata.
        switch (position){
            //修改密码
            case 0:
                startActivity(new Intent(this,ChangePasswordActivity.class));
                break;
            //修改手机号
            case 1:
                UpdatePhoneActivity.start(this,RESULT_PHONE);
                break;
            //关于我们
            case 2:
                startActivity(new Intent(this,AboutusActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode==RESULT_PHONE){
                if(list!=null){
                    // Index 1 is the phone row, and the new number arrives under "phone".
                    list.get(1).setDetails(data.getStringExtra("phone"));
                    settingAdpter.notifyDataSetChanged();
                }

            }
        }

    }
}
