/*
 * Bottom-anchored, full-width dialog where the user enters a task price. Unlike the other dialogs
 * here, the layout is set and the views are bound in the constructor, so a previous price passed
 * in is shown as soon as the dialog exists. The hint takes the lowest allowed price from the main
 * config JSON cached in preferences, and the rule text opens a web page. Confirm passes the raw
 * text to the callback and dismisses, while empty input shows a toast and keeps the dialog open.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.WebViewActivity;
import com.talvozo.shanyueshenghuo.ui.home.datas.SystemConfigDatas;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;
import com.talvozo.shanyueshenghuo.utils.SpannableStringUtils;
import com.talvozo.shanyueshenghuo.utils.ViewUtils;

public class TaskPriceDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private EditText priceEt;
    private TextView cancelTv;
    private TextView sureTv;
    private TextView ruleTv;
    private PriceDialogBackCall mListener;

    public TaskPriceDialog(Activity context, String aprice, PriceDialogBackCall listener) {
        super(context, R.style.base_dialog_style);
        this.mContext = context;
        this.mListener = listener;

        this.setContentView(R.layout.dialog_task_price);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//底部显示dialog
        setCanceledOnTouchOutside(true);//表示点击对话框外面是否取消对话框
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ScreenUtils.getDisplayWidth();
        window.setAttributes(lp);//设置位置，宽度
        initView(aprice);
    }

    private void initView(String aprice) {
        priceEt = findViewById(R.id.price_et);
        cancelTv = findViewById(R.id.cancel_tv);
        sureTv = findViewById(R.id.sure_tv);
        ruleTv = findViewById(R.id.rule_tv);

        sureTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        ruleTv.setOnClickListener(this);

        // Falls back to an empty JSON object when nothing is cached, and the hint is updated only
        // when parsing returns an object.
        String mainConfig = AppSPUtils.getValueFromPrefrences(mContext, "cache_main_config", "{}");
        SystemConfigDatas datas = JsonUtils.gsonToBean(mainConfig, SystemConfigDatas.class);
        if (datas != null) {
            priceEt.setHint("请填写金额（不低于" + datas.getAppoint_lowest_price() + "元）");
        }
        // Builds the rule text in two colors: the lead-in uses the rule color and the bracketed
        // title uses the price color.
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder("具体查看");
        builder.setForegroundColor(mContext.getResources().getColor(R.color.task_rule_color));
        builder.append("《交易规则》").setForegroundColor(mContext.getResources().getColor(R.color.task_price_color));

        ruleTv.setText(builder.create());

        // A null or empty previous price leaves the field empty, so the hint stays visible.
        if (aprice != null && !"".equals(aprice)) {
            priceEt.setText(aprice);
            ViewUtils.setEditCursorLast(priceEt);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.rule_tv:
                // Opening the rules page leaves the dialog showing, so the user comes back to it
                // with their input intact.
                WebViewActivity.start(mContext, "https://admin.example/publishingrules");
                break;
            case R.id.sure_tv:
                String priceStr = priceEt.getText().toString();
                // Only the exact empty string is rejected. The text is not trimmed or parsed, so
                // whitespace or a value below the hinted minimum still reaches the callback.
                if ("".equals(priceStr)) {
                    MacUtils.ToastShow(mContext, "哎呀，您忘记填写金额了哦");
                    return;
                }
                if (mListener != null) {
                    mListener.onSurePrice(priceStr);
                }

                dismiss();
                break;
        }
    }

    public interface PriceDialogBackCall {
        /**
         * 金额回调
         * @param price
         */
        void onSurePrice(String price);
    }
}
