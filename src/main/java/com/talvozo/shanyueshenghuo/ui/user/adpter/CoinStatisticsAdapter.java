/*
 * Holds AgentIncomeCoinItemData rows with the adpter_aboutus layout and keeps the given Context;
 * convert binds no fields, so each row shows that layout unchanged.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCoinItemData;

import java.util.List;

public class CoinStatisticsAdapter extends BaseQuickAdapter<AgentIncomeCoinItemData, BaseViewHolder> {
    private Context context;

    public CoinStatisticsAdapter(Context context, List<AgentIncomeCoinItemData>  data) {
        // Shares its row layout with AboutusAdpter and CashStatisticsAdapter.
        super(R.layout.adpter_aboutus, data);
        this.context=context;

    }
    @Override
    protected void convert(BaseViewHolder helper, AgentIncomeCoinItemData item) {

    }
}
