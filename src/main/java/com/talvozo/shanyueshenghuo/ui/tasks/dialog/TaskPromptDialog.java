/*
 * Shows a centered trade confirmation with two avatars, up to two titles and two content lines,
 * and caller-defined confirm and cancel labels. Callers fill it through setAvatar, setDisplayStr,
 * setDysplayTextStyle and setOperaStr before it is first shown. onCreate then reads these fields
 * once, showing each text view only when its string is non-empty and preferring a styled version
 * over the plain string. Confirm calls the listener before dismissing, cancel only dismisses, and
 * touches outside the dialog do nothing.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

/**
 * 交易确认弹窗
 */

public class TaskPromptDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private ImageView userHeadIv;
    private ImageView masterHeadIv;
    private TextView titleTv;
    private TextView titleTv2;
    private TextView contentTv;
    private TextView contentTv2;
    private TextView sureTv;
    private TextView cancelTv;

    private String titleStr;
    private String titleStr2;
    private String contentStr;
    private String contentStr2;
    private String userAvatar;
    private String masterAvatar;

    /**
     * Optional colored versions of the four texts; onCreate uses one in place of its plain string
     * whenever it is non-null.
     */
    private SpannableStringBuilder textStyle1;
    private SpannableStringBuilder textStyle2;
    private SpannableStringBuilder textStyle3;
    private SpannableStringBuilder textStyle4;
    private String sureStr;
    private String cancelStr;

    private OnPromptSureListener mListener;
    private View view;

    public TaskPromptDialog(Context context, OnPromptSureListener listener) {
        super(context, R.style.base_dialog_style);

        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Either URL may be null or empty, and onCreate then loads the bundled placeholder head image
     * for that view instead.
     */
    public void setAvatar(String userHead, String masterHead) {
        this.userAvatar = userHead;
        this.masterAvatar = masterHead;
    }

    /**
     * Maps array positions in order: 0 is the title, 1 the second title, 2 the content and 3 the
     * second content. Missing positions and empty strings leave the field as it was, so repeated
     * calls only overwrite with non-empty values, and a null array changes nothing.
     */
    public void setDisplayStr(String[] strs) {
        if (strs != null) {
            if (strs.length > 0 && !"".equals(strs[0])) {
                this.titleStr = strs[0];
            }
            if (strs.length > 1 && !"".equals(strs[1])) {
                this.titleStr2 = strs[1];
            }
            if (strs.length > 2 && !"".equals(strs[2])) {
                this.contentStr = strs[2];
            }
            if (strs.length > 3 && !"".equals(strs[3])) {
                this.contentStr2 = strs[3];
            }
        }
    }

    /**
     * Builds a colored copy of one content line with the first occurrence of the given substring
     * in red and the rest in the content color. An i of 2 targets the first content line, 3
     * targets the second, and any other value does nothing. The matching content string must
     * already be set through setDisplayStr, because it is read here.
     */
    public void setDysplayTextStyle(int i, String content) {
        if (i == 2) {
            textStyle3 = new SpannableStringBuilder(contentStr);
            // indexOf finds only the first match. For example, content "Pay 50 now" with "50"
            // gives index 4, so the spans cover 0–4, 4–6 in red, and 6–10.
            int startIndex = contentStr.indexOf(content);
            if (startIndex != -1) {
                textStyle3.setSpan(
                        new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.task_dialog_content_color)),
                        0,
                        startIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textStyle3.setSpan(
                        new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.red)),
                        startIndex,
                        startIndex + content.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textStyle3.setSpan(
                        new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.task_dialog_content_color)),
                        startIndex + content.length(),
                        contentStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // When there is no match, the whole line gets the content color and nothing is
                // red.
                textStyle3.setSpan(
                        new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.task_dialog_content_color)),
                        0,
                        contentStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else if (i == 3) {
            textStyle4 = new SpannableStringBuilder(contentStr2);
            // Same three-span split as above, applied to the second content line.
            int startIndex = contentStr2.indexOf(content);
            if (startIndex != -1) {
                textStyle4.setSpan(
                        new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.task_dialog_content_color)),
                        0,
                        startIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textStyle4.setSpan(
                        new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.red)),
                        startIndex,
                        startIndex + content.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textStyle4.setSpan(
                        new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.task_dialog_content_color)),
                        startIndex + content.length(),
                        contentStr2.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                textStyle4.setSpan(
                        new ForegroundColorSpan(
                                mContext.getResources().getColor(R.color.task_dialog_content_color)),
                        0,
                        contentStr2.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }

    public void setOperaStr(String sureStr, String cancelStr) {
        this.sureStr = sureStr;
        this.cancelStr = cancelStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);//表示点击对话框外面是否取消对话框
        // Width is 70% of the display plus 40 px, so 1080 px gives 756 + 40 = 796 px, and the
        // height wraps the content. Passing these params together with the inflated view sets the
        // size, because the window attributes are not changed here.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                (int) (ScreenUtils.getDisplayWidth() * 7 / 10d) + 40,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        view = getLayoutInflater().inflate(R.layout.dialog_task_prompt, null);
        setContentView(view, params);
        userHeadIv = findViewById(R.id.user_head_iv);
        masterHeadIv = findViewById(R.id.master_head_iv);
        titleTv = findViewById(R.id.title_tv);
        titleTv2 = findViewById(R.id.title_tv2);
        contentTv = findViewById(R.id.content_tv);
        contentTv2 = findViewById(R.id.content_tv2);
        sureTv = findViewById(R.id.sure_tv);
        cancelTv = findViewById(R.id.cancel_tv);

        sureTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        sureTv.setText(sureStr);
        cancelTv.setText(cancelStr);

        // Views whose strings are empty are not touched, so their visibility stays as the layout
        // defines it.
        if (contentStr != null && contentStr.length() > 0) {
            contentTv.setVisibility(View.VISIBLE);
            if (textStyle3 != null) {
                contentTv.setText(textStyle3);
            } else {
                contentTv.setText(contentStr);
            }
        }
        if (contentStr2 != null && contentStr2.length() > 0) {
            contentTv2.setVisibility(View.VISIBLE);
            if (textStyle4 != null) {
                contentTv2.setText(textStyle4);
            } else {
                contentTv2.setText(contentStr2);
            }
        }

        if (titleStr != null && titleStr.length() > 0) {
            titleTv.setVisibility(View.VISIBLE);
            if (textStyle1 != null) {
                titleTv.setText(textStyle1);
            } else {
                titleTv.setText(titleStr);
            }
        }
        if (titleStr2 != null && titleStr2.length() > 0) {
            titleTv2.setVisibility(View.VISIBLE);
            if (textStyle2 != null) {
                titleTv2.setText(textStyle2);
            } else {
                titleTv2.setText(titleStr2);
            }
        }

        // Appends the suffix StringUtils builds for size 100 to the avatar URL before Glide loads
        // it into the view.
        if (userAvatar != null && !"".equals(userAvatar)) {
            Glide.with(mContext).load(userAvatar + StringUtils.getImageSizeSuffixStr(100)).into(userHeadIv);
        } else {
            Glide.with(mContext).load(R.drawable.test_head).into(userHeadIv);
        }
        if (masterAvatar != null && !"".equals(masterAvatar)) {
            Glide.with(mContext).load(masterAvatar + StringUtils.getImageSizeSuffixStr(100)).into(masterHeadIv);
        } else {
            Glide.with(mContext).load(R.drawable.test_head).into(masterHeadIv);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.sure_tv:
                // The listener runs before dismiss, so the dialog is still showing when the
                // callback executes.
                if (mListener != null) {
                    mListener.OnPromptSureClick();
                }

                dismiss();
                break;
        }
    }

    public interface OnPromptSureListener {

        void OnPromptSureClick();
    }
}
