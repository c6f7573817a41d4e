/*
 * Shows the chat rules dialog, centred and four fifths of the screen wide. Items 3 and 4 are
 * filled in from the main system config that is cached as JSON in shared preferences. Each
 * sentence is built as styled segments: the number of free messages and the coin cost are drawn
 * bold in the title colour, and the text around them uses the task content colour. If the cached
 * config cannot be turned into an object, both items keep the text from the layout.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.home.datas.SystemConfigDatas;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;
import com.talvozo.shanyueshenghuo.utils.SpannableStringUtils;

public class ChatRuleDialog extends Dialog {

    private Context mContext;


    private TextView itemTv3;
    private TextView itemTv4;

    public ChatRuleDialog(Context context) {
        super(context, R.style.base_dialog_style);
        mContext = context;
        setContentView(R.layout.dialog_chat_rule);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer arithmetic, multiply before dividing: a display width of 1080 gives 1080 * 4 / 5
        // = 864 pixels.
        lp.width = ScreenUtils.getDisplayWidth() * 4 / 5;
        dialogWindow.setAttributes(lp);

        initView();
    }

    private void initView() {
        itemTv3 = (TextView) findViewById(R.id.item_tv3);
        itemTv4 = (TextView) findViewById(R.id.item_tv4);

        // The default "{}" is used when nothing is cached. The parsed object may then be non-null
        // while its fields are unset.
        String value = AppSPUtils.getValueFromPrefrences(mContext, "cache_main_config", "{}");
        SystemConfigDatas systemConfigDatas = JsonUtils.gsonToBean(value, SystemConfigDatas.class);
        if (systemConfigDatas != null) {

            /**
             * （3）非会员每天前N条信息免费。
             */
            SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("（3）非会员每天前")
                    .setForegroundColor(mContext.getResources().getColor(R.color.task_content_color));

            // The free message count is a separate segment, so its colour and bold style differ
            // from the text around it.
            builder.append(MacUtils.remove_OO(systemConfigDatas.getUser_send_chat_times()) + "条")
                    .setForegroundColor(mContext.getResources().getColor(R.color.title_color))
                    .setBold();
            builder.append("信息免费。")
                    .setForegroundColor(mContext.getResources().getColor(R.color.task_content_color));
            itemTv3.setText(builder.create());

            /**
             *（4）非会员每天用完前N条信息后，每发一条将消耗M金币/条。
             */
            SpannableStringUtils.Builder builder1 = SpannableStringUtils.getBuilder("（4）非会员每天用完前")
                    .setForegroundColor(mContext.getResources().getColor(R.color.task_content_color));

            // Uses the same getUser_send_chat_times value as item 3, so both sentences state the
            // same number of free messages.
            builder1.append(MacUtils.remove_OO(systemConfigDatas.getUser_send_chat_times()) + "条")
                    .setForegroundColor(mContext.getResources().getColor(R.color.title_color))
                    .setBold();

            builder1.append("信息后，每发一条将消耗")
                    .setForegroundColor(mContext.getResources().getColor(R.color.task_content_color));
            // The per-message coin cost is bolded in the same way as the count.
            builder1.append(MacUtils.remove_OO(systemConfigDatas.getCoin_chat_num()) + "金币/条")
                    .setForegroundColor(mContext.getResources().getColor(R.color.title_color))
                    .setBold();
            builder1.append("。")
                    .setForegroundColor(mContext.getResources().getColor(R.color.task_content_color));
            itemTv4.setText(builder1.create());
        }

    }

}
