// Stand-in for the EaseUI chat kit (com.hyphenate:ease-im-kit, as this app modified it): the row of an image message.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;

public class EaseChatRowImage extends EaseChatRow {

    private ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter, String User, String user_head) {
        super(context, message, position, adapter, User, user_head);
    }

    @Override
    protected void onInflateView() {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addBubbleLine(imageView);
        imageView.getLayoutParams().width = dp(120);
        imageView.getLayoutParams().height = dp(120);
    }

    @Override
    protected void onFindViewById() {
        // the views are made in onInflateView
    }

    /** Shows the local file when it is on this device, else the remote URL. */
    @Override
    protected void onSetUpView() {
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        String local = body.getLocalUrl();
        Object source = !TextUtils.isEmpty(local) && new File(local).exists() ? new File(local) : body.getRemoteUrl();
        Glide.with(context).load(source).placeholder(new ColorDrawable(0xffdddddd)).into(imageView);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
    }
}
