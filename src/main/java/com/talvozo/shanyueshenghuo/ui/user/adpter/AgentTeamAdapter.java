/*
 * Renders AgentIncomeData team entries in the adapter_agent_team layout. On each bind, convert
 * looks up the six row views and fills in nickname, date, current position and type directly. It
 * formats the amount through MacUtils.remove_OO and loads the avatar with Glide using the app-wide
 * application.requestOptions.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class AgentTeamAdapter extends BaseQuickAdapter<AgentIncomeData, BaseViewHolder> {
    /**
     * Only the Context constructor sets this field, and convert passes it to Glide, so that
     * constructor is the one to use when rows show avatars.
     */
    private Context mContext;

    public AgentTeamAdapter(int layoutResId, List<AgentIncomeData> data) {
        super(layoutResId, data);
    }
    public AgentTeamAdapter(Context context, List<AgentIncomeData> data) {
        super(R.layout.adapter_agent_team, data);
        mContext=context;
    }
    public AgentTeamAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, AgentIncomeData item) {
        ShapedImageView iv=helper.getView(R.id.head_iv);
        TextView nameTv=helper.getView(R.id.name_tv);
        TextView dateTv=helper.getView(R.id.date_tv);
        TextView descTv=helper.getView(R.id.desc_tv);
        TextView typeTv=helper.getView(R.id.type_tv);
        TextView moneyTv=helper.getView(R.id.money_tv);

        nameTv.setText(item.getNickname());
        dateTv.setText(item.getCreated_at());
        descTv.setText(item.getCurrent_position());
        typeTv.setText(item.getType());
        moneyTv.setText(MacUtils.remove_OO(item.getAmount()));
        // The avatar is loaded last, after all text is set, using the application.requestOptions
        // that other adapters here also apply.
        Glide.with(mContext).load(item.getAvatar()).apply(application.requestOptions).into(iv);
    }
}
