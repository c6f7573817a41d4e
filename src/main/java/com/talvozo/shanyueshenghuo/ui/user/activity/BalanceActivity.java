/*
 * Recharge screen. It reads an amount, rejects an empty field or a value under 10, and hands the
 * amount to PayActivity as a RECHARGE payment under request code 17. When that screen returns
 * RESULT_OK, it broadcasts a user-info refresh, reports RESULT_OK to its own caller and closes. A
 * caller that used the request-code start therefore learns that the recharge went through.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.user.bean.PayIntent;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

//充值
public class BalanceActivity extends BaseTitleActivity {
	private Button sumbit;
	private View view;
	private EditText editText;

	/**
	 * Use this form when the caller needs to know the recharge succeeded; the other form ignores
	 * the result.
	 */
	public static void start(Activity activity,int requestCode){
		Intent intent=new Intent();
		intent.setClass(activity, BalanceActivity.class);
		activity.startActivityForResult(intent,requestCode );
	}
	public static void start(Activity activity){
		Intent intent=new Intent();
		intent.setClass(activity, BalanceActivity.class);
		activity.startActivity(intent );
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With attachToRoot true the returned view is the container itself, so the lookups below
		// search everything attached to it.
		view = LayoutInflater.from(this).inflate(R.layout.activity_balance,
				relativeLayout, true);
		init_childview();
	}

	@Override
	public void initViews() {
		super.initViews();

	}

	@Override
	public void initDatas() {
		super.initDatas();

	}

	@Override
	public void init_childview() {
		super.init_childview();
		// Views are bound only here, after inflation in onCreate; the overridden initViews and
		// initDatas add nothing.
		editText=view.findViewById(R.id.edit_money);
		sumbit=view.findViewById(R.id.sumbit);
		setSumbit();
	}

	@Override
	protected void setTitlabar() {
		super.setTitlabar();
		
		titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1A1A1A);
		titlabar.setCenterTitle("充值");

	}

	private void setSumbit() {
		sumbit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String  money=editText.getText().toString().trim();

				if(money!=null&&!money.equals("")){
					// Any amount that DimenUtil.parseInt turns into less than 10 is refused, so
					// exactly 10 is accepted.
					if(DimenUtil.parseInt(money)<10) {
						MacUtils.ToastShow(BalanceActivity.this,"哎呀，充值金额应高于10元哦");
						return;
					}
					go(money);
				}else{
					MacUtils.ToastShow(BalanceActivity.this,"哎呀，您忘记填写充值金额了哦");
				}
			}
		});
	}
	private void go(String  money){

		PayIntent payIntent = new PayIntent();
		payIntent.setPayType(PayActivity.PayType.RECHARGE);
		payIntent.setPayMoney(money);
		payIntent.setUserBalance("0");
		// The same amount is used both as the payment sum and as the "balance" request parameter.
		payIntent.putParams("balance", money);
		payIntent.putParams("device", "Android");
		payIntent.putParams("order_type", 2);
		// 17 must match the case handled in onActivityResult.
		PayActivity.start(this, payIntent, 17);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed payment leaves this screen open with the amount still entered.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 17:
					RxBus.getDefault().post(new UserInfoRefreshEvent("success"));
					setResult(RESULT_OK);
					finish();
					break;
			}
		}
	}
}
