/*
 * Shows AgentIncomeCoinItemData coin records in the adapter_coin_detail layout: a Glide-loaded
 * avatar with a child click, the nickname, the pay type as the content line, a plus-signed amount
 * and the creation date.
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
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCoinItemData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class CoinDetailAdapter extends BaseQuickAdapter<AgentIncomeCoinItemData, BaseViewHolder> {
    private Context context;
    private RequestOptions options;

    public CoinDetailAdapter(Context mContext, List<AgentIncomeCoinItemData> data) {
        super(R.layout.adapter_coin_detail, data);
        this.context=mContext;
        // The options are built once from application.requestOptions, with R.mipmap.man as the
        // placeholder, fallback and error image, and applied to every avatar load.
        options=application.requestOptions.placeholder(R.mipmap.man).fallback(R.mipmap.man).error(R.mipmap.man);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentIncomeCoinItemData item) {
        ShapedImageView iv=helper.getView(R.id.head_iv);
        Glide.with(context).load(item.getAvatar()).apply(options).into(iv);
        helper.addOnClickListener(R.id.head_iv);
        helper.setText(R.id.name_tv,item.getNickname());
        // Here content_tv holds the pay type, where CashDetailAdapter rows show the introduce text
        // instead.
        helper.setText(R.id.content_tv,item.getPay_type());
        // The amount passes through MacUtils.remove_OO and then gets a plus prefix.
        helper.setText(R.id.money_tv,"+"+ MacUtils.remove_OO(item.getAmount()));
        helper.setText(R.id.date_tv,item.getCreated_at());
    }
}
