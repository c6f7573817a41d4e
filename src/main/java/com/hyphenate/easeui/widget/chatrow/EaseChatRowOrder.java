/*
 * Builds one chat row for a custom message, which is either the result of a video call or a task
 * card, and chooses between them from the message's string attributes. onInflateView,
 * onFindViewById and onSetUpView branch on the message type in the same way: empty, missing or
 * accept_task goes to the task card, and the four video-call results go to the call row. A video
 * row shows a status text and then resets the message direction to match is_send, which picks the
 * sent or received box. A task row reads the tag list from JSON and wires the ok button to the
 * item click listener.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class EaseChatRowOrder extends EaseChatRow {

    private Button ok;
    private Button cancel;
    /**
     * Filled in processing_task; the ok button's click handler reads it when clicked, so it sends
     * the value from the latest setup.
     */
    String task_id;
    String task_name;
    String task_detail;
    private TextView tv_title, tv_details, skills_tv1, skills_tv2,
            task_address_v;
    /**
     * Holds the result of inflating with this row as root, which is the row itself.
     */
    View send_inflates;
    View received_inflates;

    //视频相关属性
    private TextView contentvView;
    private RelativeLayout rl_picture;
    private RelativeLayout box, box1;
    private TextView contentvView1;
    private RelativeLayout rl_picture1;
    EaseImageView easeImageView;


    private
    Order_interface order_interface;

    /**
     * Passes acknowledgement updates on to onAckUserUpdate, giving only the list size.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = new EaseDingMessageHelper.IAckUserUpdateListener() {
        @Override
        public void onUpdate(List<String> updateOperatorList) {
            onAckUserUpdate(updateOperatorList.size());
        }
    };

    public EaseChatRowOrder(Context context, EMMessage message, int position, BaseAdapter adapter, String User, String user_head) {
        super(context, message, position, adapter, User, user_head);
    }

    @Override
    protected void onInflateView() {
        try {
            // Empty, missing and accept_task types get the task layout; the four video-call types
            // get the call layout; any other type inflates nothing here.
            if (type != null && !type.equals("accept_task") && !type.equals("")) {
                if (type.equals("refuse_video_call") || type.equals("no_reply_video_call") ||
                        type.equals("cancel_video_call") || type.equals("hand_up_video_call")) {
                    String is_send = message.getStringAttribute("is_send");
                    Log.e("环信字段is_sendss", is_send);
                    // Both arms of the direction check name the same layout, so both directions
                    // inflate the same views and processing_video later picks which box is
                    // visible.
                    send_inflates = inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                            R.layout.ease_row_sent_video_call : R.layout.ease_row_sent_video_call, this);
                }
            } else {
                inflater.inflate(R.layout.ease_row_received_order, this);
            }

        } catch (HyphenateException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onFindViewById() {
        try {
            // Reads the message_type attribute, whereas onInflateView branches on the inherited
            // type field.
            String message_type = message.getStringAttribute("message_type");
            if (message_type != null && !message_type.equals("accept_task") && !message_type.equals("")) {
                if (message_type.equals("refuse_video_call") || message_type.equals("no_reply_video_call") ||
                        message_type.equals("cancel_video_call") || message_type.equals("hand_up_video_call")) {
                    loadview_video();
                }
            } else {
                loadview_task();
            }

        } catch (HyphenateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views of both boxes because either one may be shown. is_send goes into an
     * inherited field.
     */
    private void loadview_video() throws HyphenateException {
        contentvView = findViewById(R.id.tv_chatcontent);
        contentvView1 = findViewById(R.id.tv_chatcontent1);
        box = findViewById(R.id.box);
        box1 = findViewById(R.id.box1);
        rl_picture = findViewById(R.id.rl_picture);
        rl_picture1 = findViewById(R.id.rl_picture1);
        is_send = message.getStringAttribute("is_send");
        // For any value other than accept_id (the value for which processing_video sets direction
        // SEND), the avatar is rebound to the one inside box1.
        if (!is_send.equals("accept_id")) {
            userAvatarView = findViewById(R.id.iv_userhead1);
        }
    }

    private void loadview_task() {
        tv_title = findViewById(R.id.order_title);
        tv_details = findViewById(R.id.order_details);
        skills_tv1 = findViewById(R.id.skills_tv1);
        skills_tv2 = findViewById(R.id.skills_tv2);
        task_address_v = findViewById(R.id.task_address);
        ok = findViewById(R.id.ok);
    }


    /**
     * The click handlers in this class call itemClickListener, not this stored callback.
     */
    public void setOnclickListener(Order_interface order_interface) {
        this.order_interface = order_interface;
    }

    @Override
    protected void onSetUpView() {
        try {
            String message_type = message.getStringAttribute("message_type");
            if (message_type != null && !message_type.equals("accept_task") && !message_type.equals("")) {
                if (message_type.equals("refuse_video_call") || message_type.equals("no_reply_video_call") ||
                        message_type.equals("cancel_video_call") || message_type.equals("hand_up_video_call")) {
                    processing_video();
                }
            } else {
                processing_task();
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }


    }

    //处理视频
    private void processing_video() throws HyphenateException {
        // Both attributes are read again from the message on each call, so onAckUserUpdate can run
        // this again to refresh the text.
        String is_send = message.getStringAttribute("is_send");
        String message_type = message.getStringAttribute("message_type");
        // accept_id writes to contentvView; inside this branch the nested is_send checks always
        // take their first arm, so refuse shows 对方拒绝 and cancel shows 已取消.
        if (is_send.equals("accept_id")) {
            if (contentvView != null) {
                if (message_type.equals("refuse_video_call")) {
                    if (is_send.equals("accept_id")) {
                        contentvView.setText("对方拒绝");
                    } else {
                        contentvView.setText("已拒绝");
                    }
                } else if (message_type.equals("no_reply_video_call")) {
                    contentvView.setText("对方无应答");
                } else if (message_type.equals("cancel_video_call")) {
                    if (is_send.equals("accept_id")) {
                        contentvView.setText("已取消");
                    } else {
                        contentvView.setText("对方已取消");
                    }
                } else if (message_type.equals("hand_up_video_call")) {
                    try {
                        // The duration is shown as stored after two spaces: "05:12" becomes "通话时长
                        // 05:12".
                        String duration = message.getStringAttribute("duration");
                        contentvView.setText("通话时长" + "  " + duration);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }

                }
            }
        } else {
            // In this branch is_send is never accept_id, so refuse shows 已拒绝 and cancel shows
            // 对方已取消.
            if (contentvView1 != null) {
                if (message_type.equals("refuse_video_call")) {
                    if (is_send.equals("accept_id")) {
                        contentvView1.setText("对方拒绝");
                    } else {
                        contentvView1.setText("已拒绝");
                    }
                } else if (message_type.equals("no_reply_video_call")) {
                    contentvView1.setText("对方无应答");
                } else if (message_type.equals("cancel_video_call")) {
                    if (is_send.equals("accept_id")) {
                        contentvView1.setText("已取消");
                    } else {
                        contentvView1.setText("对方已取消");
                    }
                } else if (message_type.equals("hand_up_video_call")) {
                    try {
                        String duration = message.getStringAttribute("duration");
                        contentvView1.setText("通话时长" + "  " + duration);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    } catch (NullPointerException p) {
                    }
                }
            }
        }

        // The direction is overwritten from is_send rather than kept from the message. box and
        // box1 are bound only by loadview_video, which must run first.
        if (is_send.equals("accept_id")) {
            message.setDirection(EMMessage.Direct.SEND);
            box.setVisibility(View.VISIBLE);
            box1.setVisibility(View.GONE);
        } else {
            message.setDirection(EMMessage.Direct.RECEIVE);
            box1.setVisibility(View.VISIBLE);
            box.setVisibility(View.GONE);
        }
        try {
            // These attributes are read but not applied. If either one cannot be read, the
            // exception skips both setOnClickListener calls.
            String userPic_2 = message.getStringAttribute("userPic_2");
            String userPic = message.getStringAttribute("userPic");
            Log.e("环信字段userPic_2", userPic_2);
            rl_picture.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both boxes forward to the same onChatOnclick with no argument that
                    // identifies the message.
                    itemClickListener.onChatOnclick();
                }
            });
            rl_picture1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onChatOnclick();
                }
            });
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    //处理任务
    private void processing_task() {
        try {
            // Each attribute here must be readable; the first one that fails stops the rest,
            // leaving the card unfilled and the ok button without a listener.
            task_id = message.getStringAttribute("task_id");
            task_name = message.getStringAttribute("task_name");
            String is_send=message.getStringAttribute("is_send");
            task_detail = message.getStringAttribute("task_detail");
            String task_price = message.getStringAttribute("task_price");
            String task_address = message.getStringAttribute("task_address");
            String task_tag_id = message.getStringAttribute("task_tag_id");
            Gson gson = new Gson();
            // task_tag_id holds a JSON array of Task_info; Gson returns null for a null or empty
            // string, and the null checks below cover that case.
            List<Task_info> task_infos = gson.fromJson(task_tag_id, new TypeToken<List<Task_info>>() {
            }.getType());

            Log.e("环信字段message_type", message.getStringAttribute("message_type"));
            Log.e("环信字段id", task_id);
            Log.e("环信字段name", task_name);
            Log.e("环信字段send", is_send);
            if (task_name != null) {
                tv_title.setText(task_name);

            }
            if (task_address != null&&!task_address.equals("")) {
                task_address_v.setText(task_address);
            }
            if (task_price != null&&!task_price.equals("")) {
                tv_details.setText(task_price);
            }
            // Only the first two tags are shown: three tags fill skills_tv1 and skills_tv2 and
            // drop the third, and a single tag leaves skills_tv2 as inflated.
            if (task_infos != null && task_infos.size() > 0 && task_infos.get(0) != null && task_infos.get(0).getTag_name() != null) {
                skills_tv1.setText(task_infos.get(0).getTag_name());
            }
            if (task_infos != null && task_infos.size() > 1 && task_infos.get(1) != null && task_infos.get(1).getTag_name() != null) {
                skills_tv2.setText(task_infos.get(1).getTag_name());
            }
            ok.setVisibility(View.VISIBLE);
            ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onOrderOnlick(task_id);
                }
            });
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Declares onClick again from OnClickListener and adds setOrder_id, so an implementer supplies
     * both.
     */
    public interface Order_interface extends OnClickListener {
        void onClick(View v);

        void setOrder_id(String order_id);
    }


    /**
     * Left empty, so updates that come through this hook change nothing in the row.
     */
    @Override
    protected void onViewUpdate(EMMessage msg) {

    }

    /**
     * After the superclass update, notifyDataSetChanged redraws the whole list, not just this row.
     */
    @Override
    public void updateView(EMMessage msg) {
        super.updateView(msg);
        adapter.notifyDataSetChanged();
    }

    /**
     * The count is not used. Only rows bound by loadview_video have contentvView, so task rows do
     * nothing here; post moves the refresh onto the view's UI-thread queue.
     */
    public void onAckUserUpdate(int i) {
        if (contentvView != null) {
            contentvView.post(new Runnable() {
                public void run() {
                    contentvView.setVisibility(VISIBLE);
                    try {
                        processing_video();
                        adapter.notifyDataSetChanged();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
