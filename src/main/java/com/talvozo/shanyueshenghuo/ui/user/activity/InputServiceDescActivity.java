/*
 * Lets the user edit a service description and returns it to the screen that opened this one.
 * start launches it for a result, passing the current text as "default_str". The text is
 * prefilled, the cursor moved to its end, and a watcher shows a live character count. Submit
 * refuses empty input with a toast, and otherwise returns the text under "result" with RESULT_OK.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ViewUtils;

public class InputServiceDescActivity extends BaseTitleActivity {

    private View view;

    /**
     * requestCode comes back in the caller's onActivityResult. A null or empty desc opens an empty
     * box.
     */
    public static void start(Activity activity, String desc, int requestCode) {
        Intent intent = new Intent(activity, InputServiceDescActivity.class);
        intent.putExtra("default_str", desc);
        activity.startActivityForResult(intent, requestCode);
    }

    private EditText contentEt;

    private TextView sumbit_btn;
    private TextView numberTv;
    private String defaultStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);

        titlabar.setCenterTitle("服务介绍");
        titlabar.setPadding(0, 0, MacUtils.dpto(20), 0);
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);
        view = getLayoutInflater().inflate(R.layout.activity_input_service_desc, relativeLayout, true);

        initViewAndData();
    }

    private void initViewAndData() {
        defaultStr = getIntent().getStringExtra("default_str");

        sumbit_btn = (TextView) view.findViewById(R.id.submit_btn);
        // The listener is set before contentEt is assigned; this works because contentEt is only
        // read on a click, after initViewAndData has finished.
        sumbit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = contentEt.getText().toString();
                // Only an exactly empty string is refused; text made only of spaces passes and is
                // returned.
                if ("".equals(string)) {
                    showToast("哎呀，您忘记填写服务介绍了哦");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("result", string);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        contentEt = (EditText) view.findViewById(R.id.content_et);
        numberTv = (TextView) view.findViewById(R.id.number_tv);
        // The watcher is added only after setText, so prefilled text does not trigger it, and
        // numberTv keeps its layout text until the first edit.
        if (defaultStr != null && !"".equals(defaultStr)) {
            contentEt.setText(defaultStr);
        }
        ViewUtils.setEditCursorLast(contentEt);
        contentEt.addTextChangedListener(editWatcher);

        // The right side of the title bar gets a listener that does nothing.
        titlabar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    TextWatcher editWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            int len = str.length();
            // For example, 12 characters show as "12/250". This is only a label; nothing here caps
            // the length.
            numberTv.setText(len + "/250");

        }
    };

}
