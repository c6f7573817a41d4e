/*
 * Lets the user edit a per-minute video price and hand it back to the calling screen. The incoming
 * "price" extra has its "元/分钟" unit removed and fills the input field. The note under the field
 * shows the coin-to-yuan rate from the cached main config. On submit, a non-empty value goes
 * straight back when the "type" extra is "select"; otherwise it is first sent to the server as
 * video_price. Only a successful update or the select path reaches success(), which returns the
 * value and closes the screen.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.home.datas.SystemConfigDatas;
import com.talvozo.shanyueshenghuo.ui.login.response.UpdateResponse;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class VideopriceActivity extends BaseTitleActivity {

    private EditText price;

    private View view;
    private String price_s;
    private TextView submit_btn;
    private TextView changeTv;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is attached to the base class's relativeLayout, and view is kept so the later
        // findViewById calls search only this content.
        view = getLayoutInflater().inflate(R.layout.activity_videoprice, relativeLayout, true);
        init_childview();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // init_childview copies price_s into the field, so this must run before it; an extra such
        // as "30元/分钟" leaves "30" after the replace below.
        price_s = getIntent().getStringExtra("price");
        if (getIntent().hasExtra("type")){
            type = getIntent().getStringExtra("type");
        }
        price_s=price_s.replace("元/分钟","");

    }

    @Override
    public void init_childview() {
        super.init_childview();
        price = (EditText) view.findViewById(R.id.price);
        price.setText(price_s);
        submit_btn = view.findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(rightOnclickListerner);
        changeTv = view.findViewById(R.id.change_tv);
        ViewUtils.setEditCursorLast(price);
        // Falls back to an empty JSON object when no config is cached, so gsonToBean still gets
        // text to parse.
        String config = AppSPUtils.getValueFromPrefrences(this, "cache_main_config", "{}");
        SystemConfigDatas datas = JsonUtils.gsonToBean(config, SystemConfigDatas.class);
        changeTv.setText(MacUtils.remove_OO(datas.getCoin_exchange_to_money())+"金币=1元");
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("视频价格");
        titlabar.setLeftDrawable(R.mipmap.return_icon, -14869219);
    }

    View.OnClickListener rightOnclickListerner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            price_s = price.getText().toString().trim();
            // price_s now holds the trimmed field text, and success() returns this same value.
            if (price_s == null  || price_s.equals("")) {
                MacUtils.ToastShow(VideopriceActivity.this, "哎呀，您忘记填写视频价格了哦", -2, 0);
            } else {
                if (type!=null&&"select".equals(type)){
                    success();
                }else {
                    http(price_s);
                }
            }
        }
    };

    private void http(final String price){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("video_price",price);
        // Both failure paths show the same toast and dismiss the dialog but keep the screen open,
        // so the user can retry.
        Subscriber subscriber = new Subscriber<UpdateResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Erro("修改失败");
                dailog.dismiss();
            }

            @Override
            public void onNext(UpdateResponse updateResponse) {
                if (updateResponse.isSuccess()){
                    success();
                }else {
                    Erro("修改失败");
                    dailog.dismiss();
                }
            }
        };
        dailog.show();
        HttpMethods.getInstance().update(subscriber,map);
    }

    public void success(){
        closeLoadDialog();
        Intent intent = new Intent();
        intent.putExtra("resulte",price_s);
        // -1 is Activity.RESULT_OK; the caller reads the new price from the "resulte" extra.
        setResult(-1,intent);
        finish();
    }
    public void Erro(String ero){
        MacUtils.ToastShow(this,  ero, -2, 0);
    }
}
