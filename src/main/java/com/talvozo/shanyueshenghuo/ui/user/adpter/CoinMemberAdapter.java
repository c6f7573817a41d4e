/*
 * Lists AgentIncomeCashMData members in the adapter_coin_member layout. It binds the same fields
 * as CashMemberAdapter (avatar, nickname and plus-prefixed amount) and differs only in the layout
 * it inflates.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCashMData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class CoinMemberAdapter extends BaseQuickAdapter<AgentIncomeCashMData, BaseViewHolder> {
    private Context context;
    private RequestOptions options;
    public CoinMemberAdapter(Context context, List<AgentIncomeCashMData> data) {
        super(R.layout.adapter_coin_member, data);
        this.context=context;
        // The options are set once from application.requestOptions, with R.mipmap.man for the
        // placeholder, fallback and error image.
        options=application.requestOptions.placeholder(R.mipmap.man).fallback(R.mipmap.man).error(R.mipmap.man);
    }
    @Override
    protected void convert(BaseViewHolder helper, AgentIncomeCashMData item) {
        ShapedImageView iv=helper.getView(R.id.head_iv);
        Glide.with(context).load(item.getAvatar()).apply(options).into(iv);
        // Registering the avatar as a child-click target lets the host's item-child listener tell
        // avatar taps apart from taps on the rest of the row.
        helper.addOnClickListener(R.id.head_iv);
        helper.setText(R.id.name_tv,item.getNickname());
        helper.setText(R.id.money_tv,"+"+ MacUtils.remove_OO(item.getAmount()));
    }
}
