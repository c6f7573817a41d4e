/*
 * Shows the state of a master application from a status code and reason passed in the intent.
 * Status "50" reveals the error icon, the reason text and an edit button that reopens the
 * application pages with the same ApplyUserData. Status "40" shows the display text with a
 * congratulation message, "30" shows it with the text it already holds, and any other status
 * changes no views.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.user.datas.ApplyUserData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

public class ApplyMasterResultActivity extends BaseTitleActivity {

    private View view;
    private ImageView errorIv;
    private TextView errorTv;
    private TextView displayTv;
    private TextView editBtn;

    private ApplyUserData mUserData;
    private String status;
    private String reason;

    /**
     * Status and reason travel as strings, and the status is matched as text, not as a number.
     */
    public static void start(Activity context,String status,String reason, ApplyUserData data) {
        Intent starter = new Intent(context, ApplyMasterResultActivity.class);
        starter.putExtra("data", data);
        starter.putExtra("status",status);
        starter.putExtra("reason",reason);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化状态栏
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("申请达人进度");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        view = getLayoutInflater().inflate(R.layout.activity_apply_master_result, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        status = getIntent().getStringExtra("status");
        reason = getIntent().getStringExtra("reason");
        mUserData = (ApplyUserData) getIntent().getSerializableExtra("data");
        errorIv = (ImageView) findViewById(R.id.error_iv);
        errorTv = (TextView) findViewById(R.id.error_tv);
        displayTv = (TextView) findViewById(R.id.display_tv);
        editBtn = (TextView) findViewById(R.id.edit_btn);
        // "50" is the only status that uses the reason or offers editing.
        if(TextUtils.equals("50",status)){
            errorIv.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.VISIBLE);
            errorTv.setText(reason);
            editBtn.setVisibility(View.VISIBLE);
            // Editing resumes the application pages with this application's data, as the me tab does.
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chooses where to resume. Without name authentication it goes to page 1. With
                    // step "2" already saved it goes to page 3. Otherwise it goes to page 2. For
                    // example, a name-authenticated application whose step is "2" goes straight to
                    // page 3.
                    if (!mUserData.isNameAuth()) {
                        ApplyMasterPageActivity1.start(ApplyMasterResultActivity.this, mUserData);
                    } else if ("2".equals(mUserData.getStep())) {
                        ApplyMasterPageActivity3.start(ApplyMasterResultActivity.this, mUserData);
                    } else {
                        ApplyMasterPageActivity2.start(ApplyMasterResultActivity.this, mUserData);
                    }
                    // Closing this screen means going back from the reopened page skips the old
                    // result view.
                    finish();
                }
            });
        }else{
            // For "30" the layout's own text is kept; "40" replaces it.
            if(TextUtils.equals("30",status))
                displayTv.setVisibility(View.VISIBLE);
            else if(TextUtils.equals("40",status)){
                displayTv.setVisibility(View.VISIBLE);
                displayTv.setText("恭喜您，您已成为达人");
            }
        }
    }
}
