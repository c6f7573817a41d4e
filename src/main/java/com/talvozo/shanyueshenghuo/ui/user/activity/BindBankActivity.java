/*
 * Collects a card holder name, a card number and an issuing bank, and posts them to bind a bank
 * card. A submit click runs isNUll, which checks each trimmed field in turn and writes all three
 * into the shared map only when none is empty; only then does http send that map. On a successful
 * response it posts a UserInfoRefreshEvent on RxBus, sets RESULT_OK and finishes, so a caller that
 * started it for a result can refresh. initDatas reads the balance and bankBean extras into
 * fields.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.bean.SelectBankBean;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class BindBankActivity extends BaseTitleActivity {
    private View view;
    private EditText name,bank_card,bank;
    private Button sumbit;
    /**
     * Filled by isNUll when the input is valid and reused across submits, with each key
     * overwritten every time.
     */
    private Map<String,Object> map;
    //余额
    private String balances;
    private SelectBankBean bankBean;
    public static void start(Activity activity){
        Intent intent=new Intent();
        intent.setClass(activity, BindBankActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Starts for a result, so the caller receives RESULT_OK after a successful bind.
     */
    public static void start(Activity activity, int requestCode){
        Intent intent=new Intent();
        intent.setClass(activity, BindBankActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }
    /**
     *账户余额
     * @param balance
     */
    public static void start(Activity activity, int requestCode, String balance,SelectBankBean bankBean) {
        Intent intent=new Intent();
        if(balance!=null){
            intent.putExtra("balance",balance);
        }
        if(bankBean!=null){
            intent.putExtra("bankBean",bankBean);
        }
        intent.setClass(activity, BindBankActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.activity_bind_back, relativeLayout, true);
        init_childview();
    }
    @Override
    public void initViews() {
        super.initViews();
    }


    @Override
    public void initDatas() {
        super.initDatas();
        // The map is created here, so initDatas must have run before a submit reaches isNUll.
        map=new HashMap<>();
        balances=getIntent().getStringExtra("balance");
        bankBean= (SelectBankBean) getIntent().getSerializableExtra("bankBean");
    }

    @Override
    public void init_childview() {
        super.init_childview();
        name=(EditText)view.findViewById(R.id.name);
        bank_card=(EditText)view.findViewById(R.id.bank_card);
        bank=(EditText)view.findViewById(R.id.bank);
        sumbit=(Button)view.findViewById(R.id.sumbits);
        setSumbit();
    }
    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("绑定银行卡");
        titlabar.setLeftDrawable(R.mipmap.return_icon,0xff1a1a1a);

    }

    private void setSumbit(){
        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when every field passes. Otherwise isNUll has already
                // shown its own toast.
                if(isNUll()){
                    http(map);
                }
            }
        });
    }
    private void http(Map<String,Object> path){
        Subscriber subscriber=new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                dailog.dismiss();
                if(baseResponse.isSuccess()){
                    // Tells other listeners that user info changed before this screen closes.
                    RxBus.getDefault().post(new UserInfoRefreshEvent("success"));
                    setResult(Activity.RESULT_OK);
                   finish();

                }else {
                    // Shows the server's message and keeps the form open for another try.
                    showToast(baseResponse.getInfo());
                }
            }
        };
        // The loading dialog is shown before sending and is closed in both onNext and onError.
        dailog.show();
        HttpMethods.getInstance().bindBankCard(subscriber,path);
    }
    /**
     * 判断控件值是否为空
     * true  不为空
     * false  为空
     *
     */
    private Boolean isNUll(){
        // Checks stop at the first empty field, so a failed submit names only one missing value,
        // in the order name, card number, bank.
        Boolean b=false;
        String name_s=name.getText().toString().trim();
        String bank_card_s=bank_card.getText().toString().trim();
        String bank_s=bank.getText().toString().trim();
        if(name_s.equals("")||name_s==null){
            b=false;
            MacUtils.ToastShow(this,"哎呀，您忘记填写真实姓名了哦",-2,0);
        }else if(bank_card_s.equals("")||bank_card_s==null){
            b=false;
            MacUtils.ToastShow(this,"哎呀，您忘记填写银行卡号了哦",-2,0);
        }else if(bank_s.equals("")||bank_s==null){
            b=false;
            MacUtils.ToastShow(this,"哎呀，您忘记填写开户银行了哦",-2,0);
        }else {
            b=true;
            // The map is written only on this branch, so a failed check leaves the earlier values
            // in place.
            map.put("bank_card_num",bank_card_s);
            map.put("bank_user_name",name_s);
            map.put("bank_deposit",bank_s);
        }
        return b;
    }
}
