/*
 * Binds agent-member records to adapter_agent_member_list rows. The avatar is loaded through Glide
 * with no extra request options, and the nickname and creation date are set as text.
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

public class MemberListAdapter extends BaseQuickAdapter<AgentIncomeMemberData, BaseViewHolder> {

    private Context context;

    public MemberListAdapter(Context context, List<AgentIncomeMemberData> data) {
        super(R.layout.adapter_agent_member_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AgentIncomeMemberData item) {
        ShapedImageView headIv = helper.getView(R.id.head_iv);
        Glide.with(context)
                .load(item.getAvatar())
                .into(headIv);
        // Only the avatar is registered for child clicks; taps on the name or date are not
        // reported through the child-click listener.
        helper.addOnClickListener(R.id.head_iv);
        helper.setText(R.id.name_tv, item.getNickname());
        helper.setText(R.id.date_tv, item.getCreated_at());
    }
}
