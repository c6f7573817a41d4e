/*
 * Shows a fixed chat-rules page under the shared title bar. Rules 3 and 4 are rewritten from the
 * cached system configuration, so the number of free messages and the coin cost per message shown
 * here come from stored settings rather than from text hard-coded in the layout.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.home.datas.SystemConfigDatas;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

public class ChatRuleActivity extends BaseTitleActivity {
    private TextView itemTv3, itemTv4;
    private View view;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ChatRuleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("聊天规则");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1d1d1d);
        // Inflated into the base class's content container, and kept so the rule views can be
        // looked up inside it.
        view = getLayoutInflater().inflate(R.layout.activity_chat_rule, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        itemTv3 = (TextView) view.findViewById(R.id.item_tv3);
        itemTv4 = (TextView) view.findViewById(R.id.item_tv4);
        // Reads the configuration JSON that the preference helper stores under the key
        // cache_main_config.
        String homData = AppSPUtils.getValueFromPrefrences(this, "cache_main_config", "5");
        SystemConfigDatas bean = JsonUtils.gsonToBean(homData, SystemConfigDatas.class);
        if (bean != null){
            itemTv3.setText("（3）非会员每天前"+bean.getUser_send_chat_times()+"条信息免费。");
            itemTv4.setText("（4）非会员每天用完前"+bean.getUser_send_chat_times()+"条信息后，每发一条将消耗"+bean.getCoin_chat_num()+"金币/条。");
        }
    }
}
