/*
 * Shows AgentIncomeMemberData members in the adapter_agent_member_list layout: the avatar is
 * loaded with Glide, the nickname and creation date are set as text, and the avatar is registered
 * for child clicks.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeMemberData;

import java.util.List;

public class AddStatisticsAdapter extends BaseQuickAdapter<AgentIncomeMemberData, BaseViewHolder> {
    private Context context;

    public AddStatisticsAdapter(Context context, List<AgentIncomeMemberData> data) {
        super(R.layout.adapter_agent_member_list, data);
        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder helper, AgentIncomeMemberData item) {

        ShapedImageView iv=helper.getView(R.id.head_iv);
        // Glide is bound to the context passed to the constructor, so the adapter needs a live
        // Context; the avatar loads with no extra request options.
        Glide.with(context).load(item.getAvatar()).into(iv);
        helper.addOnClickListener(R.id.head_iv);
        helper.setText(R.id.name_tv,item.getNickname());
        helper.setText(R.id.date_tv,item.getCreated_at());
    }
}
