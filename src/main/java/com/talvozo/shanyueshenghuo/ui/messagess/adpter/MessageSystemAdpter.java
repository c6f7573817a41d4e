/*
 * Binds system messages to rows for MessageSystemActivity: the title, the content, a date
 * formatted by TimeUtils.getDynamicTimeCh from created_at, and an unread dot that is visible only
 * while the item reports unread. No child clicks are registered, so the activity's whole-row click
 * and long-click listeners handle every tap.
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
 * @ClassName:MessageSystemAdpter
 * @Description:消息--系统消息的adapter
 */

public class MessageSystemAdpter extends BaseQuickAdapter<MessageData, BaseViewHolder> {

    private Context context;

    public MessageSystemAdpter(int layoutResId, @Nullable List<MessageData> data) {
        super(layoutResId, data);
    }

    public MessageSystemAdpter(Context context, @Nullable List<MessageData> data) {
        super(R.layout.adpter_messagesystem, data);
        this.context = context;
    }

    public MessageSystemAdpter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageData item) {
        helper.setText(R.id.title_tv, item.getTitle());
        helper.setText(R.id.content_tv, item.getContent());
        helper.setText(R.id.time_tv, TimeUtils.getDynamicTimeCh(item.getCreated_at()));
        ImageView status_iv = helper.getView(R.id.status_iv);
        // Runs again whenever the activity calls notifyItemChanged or notifyDataSetChanged after
        // changing an item's status, so the dot follows the item's current status on each bind.
        if (item.isUnRead()) {
            status_iv.setVisibility(View.VISIBLE);
        } else {
            status_iv.setVisibility(View.GONE);
        }
    }
}
