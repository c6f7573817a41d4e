/*
 * Edits one profile field (nickname, signature, weight or height) on a shared screen that Intent
 * extras configure. initDatas reads the title "center" and the starting value "resulte".
 * init_childview applies the input type, hint and length limits and fills in the starting text.
 * The submit button puts the trimmed text into the field that is_type(center) picks. Depending on
 * the isSubmit extra, the value is either sent with HttpMethods.update or returned to the caller
 * as the activity result. After a successful update, a PersonalRefreshEvent is posted over RxBus
 * and the page closes.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.PersonalRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.login.response.UpdateResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 修改个人信息通用页面
 * 这是一个通用页面：
 * 其中功能包括昵称、签名、身高、体重的修改
 */
public class Pub_changeActivity extends BaseTitleActivity{
    private String center;
    private String resulte;
    private EditText editText;
    private String newValue;
    private TextView submit_btn;

    private String sign = "";
    private String nikeName = "";
    private String weight = "";
    private String height = "";
    /**
     * Defaults to true, so a caller that passes no isSubmit extra gets the server update path.
     */
    private boolean isSubmit = true;
    private View view;

    /**
     * The character limits are 20 for the 个性签名 title and 10 for every other title. The same
     * numbers drive both the input filter and the warning toast.
     */
    private int sign_length = 20;
    private int pub_Length = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.activity_pubchange, relativeLayout, true);
        init_childview();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        //获取Intent
        Bundle b = getIntent().getExtras();
        center = b.getString("center");
        resulte = b.getString("resulte");

        //若传入标题为空时赋予默认值
        if (center == null || center.equals("")) {
            center = "title";
            resulte = "恶魔与我";

        }
    }

    @Override
    public void init_childview() {
        super.init_childview();
        submit_btn = (TextView) view.findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(rightclickListener);
        editText = ((EditText) view.findViewById(R.id.result));

        if(TextUtils.equals(getIntent().getExtras().getString("inputType", ""), "number")){
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if(!getIntent().getExtras().getString("hint","").equals("")){
            editText.setHint(getIntent().getExtras().getString("hint",""));
        }
        if(getIntent().getExtras().getInt("maxLength",-1) != -1){
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getExtras().getInt("maxLength"))});
        }

        isSubmit = getIntent().getExtras().getBoolean("isSubmit",true);
        // The limit is chosen by title: 个性签名 gets sign_length and any other title gets pub_Length.
        if(center.equals("个性签名")){
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(sign_length)});
        }else{
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pub_Length)});
        }

        // Weight and height switch to number input here as well as through the "inputType" extra,
        // so either route gives numeric entry.
        if (center.equals("体重") || center.equals("身高")){
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }


        editText.setText(resulte);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast fires whenever the text reaches the limit. For example, typing the
                // 10th character of a nickname shows it, and the length filter then blocks an
                // 11th.
                if(center.equals("个性签名")) {
                    if(s.length()>=sign_length)
                        MacUtils.ToastShow(Pub_changeActivity.this,"保持神秘，不能说的再多了",-2,0);
                } else
                    if(s.length()>=pub_Length)
                        MacUtils.ToastShow(Pub_changeActivity.this,"保持神秘，不能说的再多了",-2,0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ViewUtils.setEditCursorLast(editText);
    }

    View.OnClickListener rightclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Because of the trim, input made only of whitespace counts as empty and is rejected
            // below.
            newValue = editText.getText().toString().trim();

            // Only the field that matches the title is assigned. For a title that is_type does not
            // know (-1), none of the four fields receives the new text.
            if (is_type(center)==0){
                nikeName = newValue;
            }
            else if (is_type(center)==1){
                sign = newValue;
            }
            if (is_type(center)==2){
                weight = newValue;
            }
            if (is_type(center)==3){
                height = newValue;
            }

            // The keyboard is hidden before validation, so it also goes away when the empty-value
            // toast appears.
            hideInput();
            if(newValue==null||newValue.equals("")){
                MacUtils.ToastShow(Pub_changeActivity.this,"哎呀，您忘记填写"+center+"了哦",-2,0);
                return;
            }

            if (isSubmit){
                //确认提交
                submitData();
            }else {//不需要提交就直接返回结果
                // The value goes back under the "resulte" extra with RESULT_OK, and nothing is
                // sent to the server.
                Intent intent = new Intent();
                intent.putExtra("resulte",newValue);
                setResult(RESULT_OK,intent);
                finish();
            }

        }

    };

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle(center);
        titlabar.setLeftDrawable(R.mipmap.return_icon, Color.parseColor("#1D1D1D"));
        titlabar.setPadding(0, 0, MacUtils.dpto(20), 0);

    }

    /**
     * 隐藏键盘
     */
    public  void  hideInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 提交个人资料修改
     */
    private void submitData(){
        //构造参数
        Map<String, Object> body = new HashMap <>();
        // Nickname and signature are exclusive in the body: sign is sent only when nikeName is
        // empty. Weight and height are each added on their own whenever they are non-empty.
        if(nikeName!=null&&!nikeName.equals("")){
            body.put("nickname",nikeName);
        }else if(sign!=null&&!sign.equals("")){
            body.put("sign",sign);
        }

        if(weight!=null&&!weight.equals("")){
            body.put("weight",weight);
        }

        if(height!=null&&!height.equals("")){
            body.put("height",height);
        }
        //回调
        Subscriber<UpdateResponse> subscriber = new Subscriber <UpdateResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Erro("提交失败");
                dailog.dismiss();
            }

            @Override
            public void onNext(UpdateResponse updateResponse) {
                // A response with isSuccess false is handled like a network error: a toast is
                // shown, the dialog is dismissed and the page stays open for another try.
                if (updateResponse.isSuccess()){
                    success();
                }else {
                    Erro("提交失败");
                    dailog.dismiss();
                }
            }
        };
        dailog.show();
        HttpMethods.getInstance().update(subscriber,body);
    }


    /**
     * 更新成功
     */
    public void  success(){
        dailog.dismiss();
        //RxBus 通知
        RxBus.getDefault().post(new PersonalRefreshEvent());
        finish();
    }

    /**
     * 更新失败
     */
    public void Erro(String msg){
        MacUtils.ToastShow(this,msg,-2,0);
    }

    /**
     * 判断类型
     */
    private int is_type(String value){
        if (value.equals("昵称")){
            return 0;
        }else if (value.equals("个性签名")){
            return 1;
        }else if (value.equals("体重")){
            return 2;
        }else if (value.equals("身高")){
            return 3;
        }else{
            return -1;
        }
    }
}
