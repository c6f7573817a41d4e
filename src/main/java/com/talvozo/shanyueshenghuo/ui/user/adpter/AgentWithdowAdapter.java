/*
 * Lists AgentWithdowData withdrawal records in the adapter_agent_withdow layout, writing the
 * amount, the status text from getStatausCh and the creation date into each row; no image or click
 * handling is involved.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentWithdowData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class AgentWithdowAdapter extends BaseQuickAdapter<AgentWithdowData, BaseViewHolder> {
    private Context mContext;

    public AgentWithdowAdapter(int layoutResId, List<AgentWithdowData> data) {
        super(layoutResId, data);
    }
    public AgentWithdowAdapter(Context context, List<AgentWithdowData> data) {
        super(R.layout.adapter_agent_withdow, data);
        mContext=context;
    }
    public AgentWithdowAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, AgentWithdowData item) {
        // type_tv receives the raw amount string, while money_tv below gets the same amount after
        // it passes through MacUtils.remove_OO.
        helper.setText(R.id.type_tv,item.getAmount());
        helper.setText(R.id.status_tv,item.getStatausCh());
        helper.setText(R.id.date_tv,item.getCreated_at());
        helper.setText(R.id.money_tv, MacUtils.remove_OO(item.getAmount()));
    }

}
