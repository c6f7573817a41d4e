// Stand-in for the EaseUI chat kit (com.hyphenate:ease-im-kit, as this app modified it): base of a chat-list row.
// A subclass inflates or builds its views in onInflateView, finds them in onFindViewById and binds the
// message in onSetUpView; this class adds the time stamp, the avatar, the send status and the clicks.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.util.DateUtils;

import java.util.Date;

/**
 * Builds a vertical row in code with a hidden time stamp on top, followed by whatever the subclass
 * adds in onInflateView, usually through addBubbleLine. The constructor fixes the sender's nick
 * and avatar, and setUpView must run before the row is shown. setUpView binds the message again,
 * shows the time stamp only when the previous message is not close enough in time, loads the
 * avatar with Glide, sets the send-status marks and wires the clicks to the listener.
 */
public abstract class EaseChatRow extends LinearLayout {

    protected static final String TAG = "EaseChatRow";

    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;

    /** The message's "message_type" attribute (null when it has none). */
    protected String type;
    /** The message's "is_send" attribute (null when it has none). */
    protected String is_send;
    /** Nick name and avatar URL of the sender. */
    protected String userName;
    protected String userHead;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected TextView statusView;

    protected EaseChatMessageList.MessageListItemClickListener itemClickListener;

    /**
     * User and user_head are the sender's nick and avatar URL; null takes the message's
     * "userName" and "userPic" attributes.
     */
    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter, String User, String user_head) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        this.userName = User != null ? User : message.getStringAttribute("userName", message.getFrom());
        this.userHead = user_head != null ? user_head : message.getStringAttribute("userPic", "");
        readAttributes();
        initView();
    }

    private void readAttributes() {
        type = message.getStringAttribute("message_type", null);
        is_send = message.getStringAttribute("is_send", null);
    }

    private void initView() {
        setOrientation(VERTICAL);
        setPadding(dp(10), dp(6), dp(10), dp(6));
        timeStampView = new TextView(context);
        timeStampView.setGravity(Gravity.CENTER);
        timeStampView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeStampView.setTextColor(0xff999999);
        timeStampView.setPadding(0, dp(4), 0, dp(6));
        timeStampView.setVisibility(GONE);
        addView(timeStampView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onInflateView();
        onFindViewById();
    }

    /** Binds the row to a message (the row view may be reused for another message). */
    public void setUpView(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        this.userName = message.getStringAttribute("userName", userName);
        this.userHead = message.getStringAttribute("userPic", userHead);
        readAttributes();
        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

    private void setUpBaseView() {
        EMMessage previous = position > 0 && position - 1 < adapter.getCount() ? (EMMessage) adapter.getItem(position - 1) : null;
        if (previous != null && DateUtils.isCloseEnough(message.getMsgTime(), previous.getMsgTime())) {
            timeStampView.setVisibility(GONE);
        } else {
            timeStampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            timeStampView.setVisibility(VISIBLE);
        }
        if (userAvatarView != null) {
            if (!TextUtils.isEmpty(userHead)) {
                Glide.with(context).load(userHead).placeholder(new ColorDrawable(0xffcccccc)).into(userAvatarView);
            } else {
                userAvatarView.setImageDrawable(new ColorDrawable(0xffcccccc));
            }
        }
        updateStatusViews();
    }

    private void updateStatusViews() {
        boolean sending = message.direct() == EMMessage.Direct.SEND;
        if (progressBar != null) {
            progressBar.setVisibility(sending && (message.status() == EMMessage.Status.INPROGRESS
                    || message.status() == EMMessage.Status.CREATE) ? VISIBLE : GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(sending && message.status() == EMMessage.Status.FAIL ? VISIBLE : GONE);
        }
    }

    private void setClickListener() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleClick(message);
                    }
                }
            });
            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    return true;
                }
            });
        }
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
            userAvatarView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarLongClick(message.getFrom());
                    }
                    return true;
                }
            });
        }
        if (statusView != null) {
            statusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onResendClick(message);
                    }
                }
            });
        }
    }

    /** Refreshes the send status and lets the subclass update, on the row's thread. */
    public void updateView(final EMMessage msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (msg == message) {
                    updateStatusViews();
                }
                onViewUpdate(msg);
            }
        });
    }

    /**
     * For rows built in code: lays out the avatar and the bubble (with the send progress and the
     * failed mark for sent messages) on the sender's side, and adds them to the row.
     */
    protected void addBubbleLine(View bubble) {
        boolean send = message.direct() == EMMessage.Direct.SEND;
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        line.setGravity(send ? Gravity.END | Gravity.TOP : Gravity.START | Gravity.TOP);
        userAvatarView = new EaseImageView(context);
        LayoutParams avatarParams = new LayoutParams(dp(40), dp(40));
        bubbleLayout = bubble;
        LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubbleParams.leftMargin = dp(8);
        bubbleParams.rightMargin = dp(8);
        if (send) {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            statusView = new TextView(context);
            statusView.setText("!");
            statusView.setTextColor(Color.WHITE);
            statusView.setGravity(Gravity.CENTER);
            statusView.setBackgroundColor(0xffe53935);
            LayoutParams markParams = new LayoutParams(dp(20), dp(20));
            markParams.gravity = Gravity.CENTER_VERTICAL;
            line.addView(progressBar, new LayoutParams(markParams));
            line.addView(statusView, markParams);
            line.addView(bubble, bubbleParams);
            line.addView(userAvatarView, avatarParams);
        } else {
            line.addView(userAvatarView, avatarParams);
            line.addView(bubble, bubbleParams);
        }
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onViewUpdate(EMMessage msg);
}
