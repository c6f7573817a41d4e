/*
 * Shows one message's detail. start passes the message id in the "mid" extra. onCreate inflates
 * the layout, reads the id and requests the detail from the server with a loading dialog. On
 * success the title, content and creation time fill three text views; on failure a toast is shown.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.MessageDetailBean;
import com.talvozo.shanyueshenghuo.ui.messagess.datas.MessageData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import rx.Subscriber;

public class MessageDetailActivity extends BaseTitleActivity {

    private View view;
    private String mMid;
    private TextView titleTv, dateTv, contentTv;
    /**
     * The most recently loaded detail, kept after its fields are copied into the views.
     */
    private MessageData mData;

    public static void start(Activity activity, String mid) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        // Key "mid" must match the key read in initViewAndData.
        intent.putExtra("mid", mid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("通知详情");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1d1d1d);
        view = getLayoutInflater().inflate(R.layout.activity_message_detail, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        // getStringExtra returns null if the activity was started without the "mid" extra; that
        // value is passed unchanged to the request.
        mMid = getIntent().getStringExtra("mid");
        titleTv = (TextView) findViewById(R.id.title_tv);
        dateTv = (TextView) findViewById(R.id.date_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        requestNoticeData();
    }

    private void requestNoticeData() {
        // The dialog is closed in both onError and onNext, so it does not stay on screen after
        // either outcome.
        dailog.show();
        HttpMethods.getInstance().messageDetail(new Subscriber<MessageDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(MessageDetailBean baseResponse) {
                closeLoadDialog();
                if (baseResponse.isSuccess()) {
                    // When the data is null the views keep their layout text. Otherwise the title,
                    // content and created_at strings are copied in as given, with no reformatting.
                    if (baseResponse.getData() != null) {
                        mData = baseResponse.getData();
                        titleTv.setText(mData.getTitle());
                        contentTv.setText(mData.getContent());
                        dateTv.setText(mData.getCreated_at());
                    }
                } else {
                    // A non-success response shows the server's message text rather than the
                    // generic error string used in onError.
                    showToast(baseResponse.getInfo());
                }
            }
        }, mMid);
    }
}
