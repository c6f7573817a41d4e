/*
 * Lists BuyMoneyBean options in the adpter_money layout, showing each name and a yen-prefixed
 * amount; the amount view is registered for child clicks so the host handles taps on it.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.bean.BuyMoneyBean;

import java.util.List;

public class BuyMoneyAdpter extends BaseQuickAdapter<BuyMoneyBean,BaseViewHolder> {
    private Context context;

    public BuyMoneyAdpter(int layoutResId, List<BuyMoneyBean> data) {
        super(layoutResId, data);
    }
    public BuyMoneyAdpter(Context context, List<BuyMoneyBean>  data) {
        super(R.layout.adpter_money, data);
        this.context=context;

    }
    public BuyMoneyAdpter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, BuyMoneyBean item) {

        helper.setText(R.id.name,item.getName());
        // The amount is concatenated as given: a money value of "30" shows as ¥30, and a null
        // value shows as ¥null.
        helper.setText(R.id.money,"¥"+item.getMoney());
        helper.addOnClickListener(R.id.money);
    }
}
