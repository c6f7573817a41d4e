/*
 * Lets the user file an appeal against one task. start passes the task id; onCreate inflates the
 * form and initViewAndData shows the id and wires the submit button. The button checks the reason
 * text and then calls requestAppeal, which posts task_id and detail. On success it posts
 * RefreshTaskListEvent, returns RESULT_OK and closes; on a failed reply the form stays open for
 * another try.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RefreshTaskListEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import rx.Subscriber;

/**
 * 任务申诉：填写申诉原因后提交（tasks/appeal），成功后任务和订单列表刷新
 */
public class TaskAppealActivity extends BaseTitleActivity {

    private View view;
    private TextView taskTv;
    private EditText contentEt;
    private TextView submitBtn;

    /**
     * Read once from the "task_id" extra; it is both shown on screen and sent with the appeal.
     */
    private String mTaskId;

    public static void start(Activity activity, String taskId) {
        Intent intent = new Intent(activity, TaskAppealActivity.class);
        intent.putExtra("task_id", taskId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("申诉");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        view = getLayoutInflater().inflate(R.layout.activity_task_appeal, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        mTaskId = getIntent().getStringExtra("task_id");
        taskTv = view.findViewById(R.id.task_tv);
        contentEt = view.findViewById(R.id.content_et);
        submitBtn = view.findViewById(R.id.submit_btn);
        // A missing id is shown as an empty number rather than the text "null".
        taskTv.setText("任务编号：" + (mTaskId == null ? "" : mTaskId));
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a reason of only spaces, e.g. "   ", counts as empty and
                // is blocked.
                String info = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    showToast("哎呀，您忘记填写申诉原因了哦");
                    return;
                }
                requestAppeal(info);
            }
        });
    }

    private void requestAppeal(String info) {
        // The request carries mTaskId exactly as it arrived, even when it is null.
        RequestParam param = new RequestParam.Builder()
                .putParam("task_id", mTaskId)
                .putParam("detail", info)
                .build();
        // The loading dialog is closed in both onError and onNext; onCompleted does nothing.
        dailog.show();
        HttpMethods.getInstance().taskAppeal(new Subscriber<BaseResponse>() {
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
                closeLoadDialog();
                if (baseResponse.isSuccess()) {
                    showToast("嗨，申诉已提交，请耐心等待处理");
                    // The event is posted before finish so the task and order lists listening for
                    // it reload with the new appeal state.
                    RxBus.getDefault().post(new RefreshTaskListEvent());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(baseResponse.getInfo());
                }
            }
        }, param.getRequestMap());
    }
}
