/*
 * Edits a skill price as free text and hands it back to the caller. start passes the current
 * value, which prefills the field. The save action returns the trimmed text under the "result"
 * extra with RESULT_OK and closes the screen. An empty field only shows a toast and keeps the
 * screen open.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ViewUtils;

public class ChangeSkillPriceActivity extends BaseTitleActivity {

    private EditText priceEt;
    private View view;

    public static void start(Activity activity, String defaultStr, int requestCode) {
        Intent intent = new Intent(activity, ChangeSkillPriceActivity.class);
        intent.putExtra("defaultStr", defaultStr);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        // attachToRoot is true, so the layout is already under the base container and the
        // activity's own findViewById below can find price_et.
        view = getLayoutInflater().inflate(R.layout.activity_change_skill_price, relativeLayout,true);
        initViewAndData();
    }

    private void initViewAndData() {
        titlabar.setCenterTitle("技能价格");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);
        titlabar.setRightTitle("保存");
        titlabar.setRightColor(0xFF25B8F5);
        titlabar.setRightFontSize(12);
        titlabar.setRightMargin(0, 0, MacUtils.dpto(15), 0);
        // rightOnclickListerner is an instance field initializer, so it is assigned during
        // construction and is not null when onCreate runs.
        titlabar.setOnClickListener(rightOnclickListerner);

        // A missing extra gives null, and setText(null) leaves the field empty.
        String defaultStr = getIntent().getStringExtra("defaultStr");
        priceEt = (EditText) findViewById(R.id.price_et);
        priceEt.setText(defaultStr);

        // Called after setText so that it works on the prefilled value.
        ViewUtils.setEditCursorLast(priceEt);
    }

    View.OnClickListener rightOnclickListerner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The trimmed text is what gets returned, so "  50 " comes back as "50".
            String dataStr = priceEt.getText().toString().trim();
            // Input made only of spaces counts as empty after trimming.
            if (dataStr==null||dataStr.equals("")){
                MacUtils.ToastShow(ChangeSkillPriceActivity.this,"哎呀，您忘记填写技能价格了哦", -2,0);
            }
            else {
                Intent intent = new Intent();
                intent.putExtra("result",dataStr);
                ChangeSkillPriceActivity.this.setResult(RESULT_OK, intent);
                ChangeSkillPriceActivity.this.finish();
            }
        }
    };
}
