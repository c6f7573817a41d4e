/*
 * Presents a task not yet accepted and lets the user accept it, refuse it, open its details or
 * close the dialog. onCreate inflates the layout and binds the four click targets. onClick routes
 * accept and refuse to the listener and then dismisses, while tapping the task area opens the
 * detail screen for the task passed to the constructor. Touches outside the dialog do not close
 * it.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.home.datas.HomeNosureTaskData;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskDetailActivity;

/**
 * 未接收任务
 */

public class TaskSureDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private View view;
    private TextView acceptBtn;
    private TextView refuseBtn;
    private LinearLayout taskLayout;
    private ImageView cancelIv;
    private OnPromptSureListener mListener;
    /**
     * Used only when the task area is tapped, where its task id selects the detail screen; no view
     * here displays it.
     */
    private HomeNosureTaskData taskData;

    public TaskSureDialog(Context context, HomeNosureTaskData data, OnPromptSureListener listener) {
        super(context, R.style.base_dialog_style);

        this.mContext = context;
        this.mListener = listener;
        this.taskData = data;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);//表示点击对话框外面是否取消对话框
        view = getLayoutInflater().inflate(R.layout.dialog_task_sure, null);
        setContentView(view);
        refuseBtn = view.findViewById(R.id.refuse_btn);
        acceptBtn = view.findViewById(R.id.accept_btn);
        taskLayout = view.findViewById(R.id.task_layout);
        cancelIv = view.findViewById(R.id.cancel_iv);

        refuseBtn.setOnClickListener(this);
        acceptBtn.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        cancelIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon dismisses without calling the listener, so neither accept nor refuse
            // is reported.
            case R.id.cancel_iv:
                dismiss();
                break;
            case R.id.refuse_btn:
                if (mListener != null) {
                    mListener.OnTaskRefushClick();
                }

                dismiss();
                break;
            case R.id.accept_btn:
                if (mListener != null) {
                    mListener.OnTaskSureClick();
                }

                dismiss();
                break;
            case R.id.task_layout:
                // Opens the task details and dismisses without calling the listener.
                TaskDetailActivity.start(mContext,taskData.getTask_id());
                dismiss();
                break;
        }
    }

    public interface OnPromptSureListener {

        void OnTaskSureClick();
        void OnTaskRefushClick();
    }
}
