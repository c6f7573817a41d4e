/*
 * Screen for entering a new personal tag, opened with startActivityForResult. A text watcher
 * updates a counter as the user types. The save button in the title bar sends the text to the
 * server through HttpMethods. On success the screen returns the tag name and the server-assigned
 * id to the caller and closes.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.BaseStringBean;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import rx.Subscriber;

/**
 * 新增用户个性标签
 */
public class AddUserTagActivity extends BaseTitleActivity {
    private View view;
    private EditText contentEt;
    private TextView numberTv;
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, AddUserTagActivity.class);
        // The caller gets the outcome in onActivityResult under this request code; a successful
        // result carries the "result" and "id" extras.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("个性标签");
        titlabar.setRightTitle("保存");
        titlabar.setRightColor(0xff25b8f5);
        titlabar.setRightFontSize(12);
        titlabar.setPadding(0,0,MacUtils.dpto(20),0);
        titlabar.setLeftDrawable(R.mipmap.return_icon,0xff1d1d1d);
        view = getLayoutInflater().inflate(R.layout.activity_add_user_tag, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        contentEt = view.findViewById(R.id.content_et);
        numberTv = view.findViewById(R.id.number_tv);
        contentEt.addTextChangedListener(editWatcher);
        titlabar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEt.getText().toString();
                // Only an exactly empty string is rejected; whitespace-only text is still sent to
                // the server.
                if ("".equals(content)) {
                    showToast("哎呀，您忘记填写标签了哦");
                } else {
                    requestSaveData(content);
                }
            }
        });
    }

    private void requestSaveData(final String nameStr) {
        // The loading dialog opened here is closed in both onError and onNext, so it does not stay
        // on screen after a failed request.
        dailog.show();
        HttpMethods.getInstance().createUserTag(new Subscriber<BaseStringBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network error only closes the dialog; no toast is shown and the screen stays
                // open.
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseStringBean baseStringBean) {
                closeLoadDialog();
                if (baseStringBean.isSuccess()) {
                    Intent abd = new Intent();
                    abd.putExtra("result", nameStr);
                    // The id comes from the server response data, and the name is the text that
                    // was sent, captured as the final parameter.
                    abd.putExtra("id",baseStringBean.getData());
                    setResult(RESULT_OK, abd);
                    finish();
                } else {
                    showToast(baseStringBean.getInfo());
                }
            }
        }, nameStr);
    }

    TextWatcher editWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String string = editable.toString();
            // Shows the current length against 6, for example "4/6"; nothing here stops the user
            // from typing beyond 6 characters.
            numberTv.setText("" + string.length() + "/6");
        }
    };

}
