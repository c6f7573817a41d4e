/*
 * Adapter over ProblemTypeData using the reward sign-in layout. Because convert binds nothing,
 * every row shows the layout exactly as inflated, one per list entry.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.datas.ProblemTypeData;

import java.util.List;

public class RewardSigninAdapter extends BaseQuickAdapter<ProblemTypeData, BaseViewHolder> {
    /**
     * Stored by the constructor; convert does not read it.
     */
    private Context mContext;

    public RewardSigninAdapter(Context context, List<ProblemTypeData> data) {
        super(R.layout.adapter_reward_signin, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemTypeData item) {

    }
}
