/*
 * Builds a centered popup that shows three video-chat billing rules. The constructor sizes the
 * window, then initView fills three text views from the cached system config plus the price passed
 * in. Each line is styled text: plain prefix and suffix in the content color, with the number in
 * bold title color.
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
import com.talvozo.shanyueshenghuo.utils.SpannableStringUtils.Builder;

import static com.talvozo.shanyueshenghuo.utils.SpannableStringUtils.getBuilder;

public class VideoRuleDialog extends Dialog {
    private Context mContext;
    private TextView itemTv1,itemTv2,itemTv3;
    private String videoPriceStr;
    /**
     * The layout must be set before initView runs, because initView looks up views that only exist
     * once dialog_video_rule is inflated.
     */
    public VideoRuleDialog(Context context, String videoPriceStr) {
        super(context, R.style.base_dialog_style);
        this.mContext = context;
        this.videoPriceStr = videoPriceStr;
        setContentView(R.layout.dialog_video_rule);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // The width is four fifths of the display width, so a 1080-pixel-wide screen gives
        // (int)(1080*4/5.0) = 864 pixels.
        p.width =(int) (ScreenUtils.getDisplayWidth()*4/5.0);
        window.setAttributes(p);

        initView();
    }

    private void initView() {
        itemTv1 = findViewById(R.id.item_tv1);
        itemTv2 = findViewById(R.id.item_tv2);
        itemTv3 = findViewById(R.id.item_tv3);
       // The config JSON cached under "cache_main_config" is read, with the string "5" returned
       // when nothing is stored, and then parsed by Gson into SystemConfigDatas.
       String systemConfigStr = AppSPUtils.getValueFromPrefrences(mContext, "cache_main_config", "5");
       SystemConfigDatas configDatas =  JsonUtils.gsonToBean(systemConfigStr,SystemConfigDatas.class);
       // If parsing yields null, none of the three views is set and they keep whatever text the
       // layout gives them.
       if(configDatas!=null){
           String str1 = "（1）会员每天前";
           Builder builder = getBuilder(str1)
                   .setForegroundColor(mContext.getResources().getColor(R.color.task_content_color));
           // The free-minutes value for members comes from the config's member field, which is
           // passed through MacUtils.remove_OO before "分钟" is added.
           Builder append = builder.append(MacUtils.remove_OO(configDatas.getMember_send_video_chat_minute())+"分钟")
                   .setForegroundColor(mContext.getResources().getColor(R.color.title_color)).setBold();
           append = builder.append("免费视频。");
           append.setForegroundColor(mContext.getResources().getColor(R.color.task_content_color));
           itemTv1.setText(builder.create());

           String str2 = "（2）非会员每天前";
           Builder builder2 = getBuilder(str2).setForegroundColor(mContext.getResources().getColor(R.color.task_content_color));
           // This line mirrors rule one, but it reads the non-member minutes field.
           builder2.append(MacUtils.remove_OO(configDatas.getUser_send_video_chat_minute())+"分钟")
                   .setForegroundColor(mContext.getResources().getColor(R.color.title_color)).setBold();
           append = builder2.append("免费视频。");
           append.setForegroundColor(mContext.getResources().getColor(R.color.task_content_color));
           itemTv2.setText(builder2.create());

           String str3 = "（3）每天用完免费视频时间后，每分钟将消耗";
           Builder builder3 = getBuilder(str3).setForegroundColor(mContext.getResources().getColor(R.color.task_content_color));
           // Unlike the minute values, the per-minute coin price comes from the constructor
           // argument rather than from the cached config.
           builder3.append(MacUtils.remove_OO(videoPriceStr)+"个金币")
                   .setForegroundColor(mContext.getResources().getColor(R.color.title_color)).setBold();
           append = builder3.append("，不满1分钟按1分钟收费。");
           append.setForegroundColor(mContext.getResources().getColor(R.color.task_content_color));
           itemTv3.setText(builder3.create());
       }

    }
}
