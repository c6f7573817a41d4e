/*
 * Bottom sheet for a recharge: it shows the amount, lets the user pick one of two PayType options
 * and reports that choice to the caller. The constructor only stores the context, values and
 * listener. The views are built in onCreate, so they exist only once the dialog is shown. onClick
 * keeps the current choice in type and swaps the two check icons. The pay button closes the dialog
 * and passes type to the listener.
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
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

public class RechargeDialog  extends Dialog implements View.OnClickListener{
    /**
     * The two payment options offered by this dialog; RechargePayBackCall receives one of them.
     */
    public enum PayType{
        WECHAT, ALIPAY
    }

    private Context mContext;
    private TextView numberTv,moneyTv;
    private LinearLayout alipayLayout,wechatLayout;
    private ImageView alipayIv,wechatIv;
    private Button submitBtn;


    /**
     * WECHAT is preselected, so pressing pay without tapping either row reports WECHAT.
     */
    private PayType type = PayType.WECHAT;

    private String mNumber,mMoney;
    private RechargePayBackCall mListener;

    public RechargeDialog(Context context,String  number,String money,RechargePayBackCall listener) {
        super(context, R.style.base_dialog_style);
        mContext = context;
        mNumber = number;
        mMoney = money;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recharge,null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full display width, together with the bottom gravity below, makes the dialog span the
        // screen along its lower edge.
        params.width = ScreenUtils.getDisplayWidth();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCanceledOnTouchOutside(true);


        numberTv = view.findViewById(R.id.number_tv);
        moneyTv = view.findViewById(R.id.money_tv);

        alipayLayout = view.findViewById(R.id.alipay_layout);
        wechatLayout = view.findViewById(R.id.wechat_layout);

        alipayIv = view.findViewById(R.id.alipay_iv);
        wechatIv = view.findViewById(R.id.wechat_iv);

        submitBtn = view.findViewById(R.id.pay_btn);

        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        // The amount string is concatenated with a unit suffix, so "30" displays as "30" followed
        // by the unit; a null amount would print as "null".
        moneyTv.setText(mMoney+"元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each row sets type and marks its own icon selected and the other unselected, so
            // exactly one icon shows as selected after any tap.
            case R.id.alipay_layout:
                type = PayType.ALIPAY;
                alipayIv.setImageResource(R.drawable.icon_task_selected);
                wechatIv.setImageResource(R.drawable.icon_task_unselect);
                break;
            case R.id.wechat_layout:
                type = PayType.WECHAT;
                alipayIv.setImageResource(R.drawable.icon_task_unselect);
                wechatIv.setImageResource(R.drawable.icon_task_selected);

                break;
            case R.id.pay_btn:
                // The dialog closes first and then the listener gets the chosen type; with no
                // listener, pay only closes the dialog.
                dismiss();
                if(mListener != null){
                    mListener.onClickPay(type);
                }

                break;
        }
    }

    public interface RechargePayBackCall{
        void onClickPay(PayType type);
    }
}
