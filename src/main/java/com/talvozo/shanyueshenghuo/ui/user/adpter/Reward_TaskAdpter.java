/*
 * Renders reward tasks as rows with a name, an "x"-prefixed award count, and a go button. The
 * button's text, colour and background depend on whether the status is "0" or "1". Only rows in
 * the "0" state register the button for child-click callbacks.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.bean.Reward_TaskBean;

import java.util.List;

public class Reward_TaskAdpter extends BaseQuickAdapter<Reward_TaskBean, BaseViewHolder> {
    private Context context;

    public Reward_TaskAdpter(int layoutResId, List<Reward_TaskBean> data) {
        super(layoutResId, data);
    }

    public Reward_TaskAdpter(Context context, List<Reward_TaskBean> data) {
        super(R.layout.adpter_reward_task, data);
        this.context = context;
    }

    public Reward_TaskAdpter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Reward_TaskBean item) {
        helper
                .setText(R.id.name, item.getName())
                .setText(R.id.count, "x" + item.getAwards());

        // getStatus must be non-null, since equals is called on it directly.
        if (item.getStatus().equals("0")) {//0 未完成 1已完成

            helper.setText(R.id.go, "去完成");
            // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
            helper.setTextColor(R.id.go, -1);
            helper.setBackgroundRes(R.id.go, R.drawable.reward_center_select);
            // Only incomplete tasks register the go button, so the host's child-click listener
            // fires only for tasks that can still be done.
            helper.addOnClickListener(R.id.go);
        } else if (item.getStatus().equals("1")) {
            helper.setText(R.id.go, "已完成");
            helper.setBackgroundRes(R.id.go, R.drawable.reward_center_no_select);
            // 0xff999999 is an opaque grey for the completed label.
            helper.setTextColor(R.id.go, 0xff999999);

        }

    }
}
