/*
 * Holds AgentIncomeCashItemData rows with the adpter_aboutus layout and stores the given Context;
 * convert writes nothing, so every row shows the layout exactly as inflated.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCashItemData;

import java.util.List;

public class CashStatisticsAdapter extends BaseQuickAdapter<AgentIncomeCashItemData, BaseViewHolder> {
    private Context context;

    public CashStatisticsAdapter(Context context, List<AgentIncomeCashItemData> data) {
        // Reuses the row layout of the about-us list instead of a layout of its own.
        super(R.layout.adpter_aboutus, data);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, AgentIncomeCashItemData item) {

    }
}
