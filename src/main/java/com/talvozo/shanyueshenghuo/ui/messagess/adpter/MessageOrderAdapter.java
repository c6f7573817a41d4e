/*
 * Binds order messages to rows: the title, a date formatted by TimeUtils.getDynamicTimeCh from
 * created_at, the content, and the "task_name" extra value after a label. The task line is
 * registered as a clickable child, so the host's item-child-click listener receives taps on it
 * along with the item position. An unread dot is toggled for each item on every bind.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.messagess.datas.MessageData;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.TimeUtils;

import java.util.List;

/**
 * @ClassName:MessageOrderAdapter
 * @Description:消息--订单的adapter
 */

public class MessageOrderAdapter extends BaseQuickAdapter<MessageData, BaseViewHolder> {

    private Context context;

    public MessageOrderAdapter(int layoutResId, @Nullable List<MessageData> data) {
        super(layoutResId, data);
    }

    public MessageOrderAdapter(Context context, @Nullable List<MessageData> data) {
        super(R.layout.adpter_message_order, data);
        this.context = context;
    }

    public MessageOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageData item) {
        helper.setText(R.id.name_tv, item.getTitle());
        helper.setText(R.id.date_tv, TimeUtils.getDynamicTimeCh(item.getCreated_at()));
        helper.setText(R.id.content_tv, item.getContent());
        helper.setText(R.id.task_tv, "任务：" + item.getExtraValue("task_name"));
        // Only child views registered this way are reported to the item-child-click listener; taps
        // on the rest of the row go to the item click listener.
        helper.addOnClickListener(R.id.task_tv);
        ImageView status_iv = helper.getView(R.id.status_iv);
        if (item.isUnRead()) {
            status_iv.setVisibility(View.VISIBLE);
        } else {
            status_iv.setVisibility(View.GONE);
        }
    }
}
