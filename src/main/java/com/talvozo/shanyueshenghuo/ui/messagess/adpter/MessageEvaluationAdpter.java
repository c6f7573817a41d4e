/*
 * Binds evaluation messages to rows. The reviewer's nickname, avatar URL and total score are read
 * from the message's extra values by key, while the date and content come from its own fields. The
 * score is shown as text and, after DimenUtil.parseFloat, as the selected amount in the custom
 * RatingBar. An unread dot is shown or removed on each bind.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.customviews.RatingBar;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.messagess.datas.MessageData;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;

import java.util.List;

/**
 * @ClassName:MessageEvaluationAdpter
 * @Description:消息--评价的adpter
 */

public class MessageEvaluationAdpter extends BaseQuickAdapter<MessageData, BaseViewHolder> {

    /**
     * Set only by the Context constructor; convert passes it to Glide.with, so rows are bound with
     * whatever that constructor stored.
     */
    private Context context;

    public MessageEvaluationAdpter(int layoutResId, @Nullable List<MessageData> data) {
        super(layoutResId, data);
    }

    public MessageEvaluationAdpter(Context context, @Nullable List<MessageData> data) {
        super(R.layout.adpter_evaluation, data);
        this.context = context;
    }

    public MessageEvaluationAdpter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageData item) {
        ShapedImageView avatar_iv = helper.getView(R.id.head_iv);
        helper.setText(R.id.name_tv, item.getExtraValue("user_nickname"));
        helper.setText(R.id.date_tv, item.getCreated_at());
        helper.setText(R.id.content_tv, item.getContent());
        // The same "total_score" string feeds both the text and, after parsing, the rating bar,
        // e.g. "4.5" is shown as text and as 4.5 selected.
        helper.setText(R.id.custrom_score_tv, item.getExtraValue("total_score"));
        RatingBar rating_bar = helper.getView(R.id.rating_bar);
        rating_bar.setSelectedNumber(DimenUtil.parseFloat(item.getExtraValue("total_score")));
        Glide.with(context).load(item.getExtraValue("user_avatar")).into(avatar_iv);
        ImageView status_iv = helper.getView(R.id.status_iv);
        if (item.isUnRead()) {
            status_iv.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the dot's space in the layout, whereas INVISIBLE would keep it.
            status_iv.setVisibility(View.GONE);
        }
    }
}
