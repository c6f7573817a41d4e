/*
 * Bottom sheet for paying a task order. It shows the order number and amount, and lets the user
 * pick ACCOUNT, WECHAT or ALIPAY. As in the other pay dialog, the views are built in onCreate,
 * onClick stores the current choice in type, and the pay button closes the dialog before passing
 * type to the listener. The ACCOUNT row is hidden when the parsed balance is below the parsed
 * amount. Selection is shown through each icon's selected state.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

public class TaskPayDialog extends Dialog implements View.OnClickListener{
    public enum PayType{
        ACCOUNT, WECHAT, ALIPAY
    }

    private Context mContext;
    private TextView ordernoTv,moneyTv;
    private LinearLayout accountLayout, alipayLayout,wechatLayout;
    private ImageView accountIv,   alipayIv,wechatIv;
    private Button submitBtn;


    /**
     * WECHAT is the preselected default; hiding the ACCOUNT row never changes type.
     */
    private PayType type = PayType.WECHAT;

    /**
     * Order number, amount and balance arrive as strings; the amount and balance are parsed only
     * for the balance comparison in initView.
     */
    private String mOrderno,mMoney,mBlance;
    private PayDialogBackCall mListener;

    public TaskPayDialog(Context context, String orderno, String money,String blance, PayDialogBackCall listener) {
        super(context, R.style.base_dialog_style);
        mContext = context;
        mOrderno = orderno;
        mMoney = money;
        mBlance = blance;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_pay,null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getDisplayWidth();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCanceledOnTouchOutside(true);


        ordernoTv = view.findViewById(R.id.orderno_tv);
        moneyTv = view.findViewById(R.id.money_tv);

        accountLayout = view.findViewById(R.id.account_pay_layout);
        alipayLayout = view.findViewById(R.id.alipay_pay_layout);
        wechatLayout = view.findViewById(R.id.wechat_pay_layout);

        accountIv = view.findViewById(R.id.account_pay_iv);
        alipayIv = view.findViewById(R.id.alipay_pay_iv);
        wechatIv = view.findViewById(R.id.wechat_pay_iv);

        submitBtn = view.findViewById(R.id.pay_btn);

        accountLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        ordernoTv.setText(mOrderno);
        // With a balance of "20.5" and an amount of "30", 20.5 < 30 hides the ACCOUNT row. Equal
        // values keep it visible.
        moneyTv.setText(mMoney+" 元");

        // balance-based payment is only offered when it covers the amount
        if (DimenUtil.parseFloat(mBlance) < DimenUtil.parseFloat(mMoney))
            accountLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_pay_layout:
                type = PayType.ACCOUNT;
                // Each branch sets all three icons, so exactly one is selected after any tap; the
                // icons' look depends on their selected state.
                accountIv.setSelected(true);
                alipayIv.setSelected(false);
                wechatIv.setSelected(false);

                break;
            case R.id.alipay_pay_layout:
                type = PayType.ALIPAY;
                accountIv.setSelected(false);
                alipayIv.setSelected(true);
                wechatIv.setSelected(false);

                break;
            case R.id.wechat_pay_layout:
                type = PayType.WECHAT;
                accountIv.setSelected(false);
                alipayIv.setSelected(false);
                wechatIv.setSelected(true);

                break;
            case R.id.pay_btn:
                // Dismissing first means the listener runs after the sheet closes; with no
                // listener, pay only closes it.
                dismiss();
                if (mListener != null) {
                    mListener.onClickPay(type);
                }

                break;
        }
    }

    /**
     * Implemented by the caller to receive the chosen PayType when pay is pressed.
     */
    public interface PayDialogBackCall{
        void onClickPay(PayType type);
    }
}
