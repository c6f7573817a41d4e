/*
 * Shows AgentIncomeCashItemData cash-income records in the adapter_cash_detail layout. Each row
 * has a clickable Glide-loaded avatar, with the man image shown when an avatar is missing or
 * fails, plus the nickname, introduce text, a plus-signed amount and the creation date.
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
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCashItemData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class CashDetailAdapter extends BaseQuickAdapter<AgentIncomeCashItemData, BaseViewHolder> {
    private Context context;
    private RequestOptions options;

    public CashDetailAdapter(Context mContext, List<AgentIncomeCashItemData> data) {
        super(R.layout.adapter_cash_detail, data);
        this.context=mContext;
        // The options are built once in the constructor from application.requestOptions, with
        // R.mipmap.man as the placeholder, fallback and error image, and are reused for every row.
        options=application.requestOptions.placeholder(R.mipmap.man).fallback(R.mipmap.man).error(R.mipmap.man);
    }
    @Override
    protected void convert(BaseViewHolder helper, AgentIncomeCashItemData item) {
        ShapedImageView iv=helper.getView(R.id.head_iv);
        Glide.with(context).load(item.getAvatar()).apply(options).into(iv);
        helper.addOnClickListener(R.id.head_iv);
        helper.setText(R.id.name_tv,item.getNickname());
        helper.setText(R.id.content_tv,item.getIntroduce());
        // The amount goes through MacUtils.remove_OO and then gets a plus sign in front, so every
        // row reads as income.
        helper.setText(R.id.money_tv,"+"+ MacUtils.remove_OO(item.getAmount()));
        helper.setText(R.id.date_tv,item.getCreated_at());
    }
}
