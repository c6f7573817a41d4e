/*
 * Renders settings rows with a name, an optional detail text, and a back arrow shown or hidden per
 * item. Taps on the whole row id are forwarded through the base adapter's child-click callback.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.bean.SettingBean;

import java.util.List;

public class SettingAdpter extends BaseQuickAdapter<SettingBean, BaseViewHolder> {

    private Context context;

    public SettingAdpter(int layoutResId, List<SettingBean> data) {
        super(layoutResId,data);
    }

    public SettingAdpter(Context context, List<SettingBean> data) {
        super(R.layout.adpter_setting,data);
        this.context=context;
    }

    public SettingAdpter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingBean item) {

        helper.setText(R.id.name,item.getName());

        // Null or empty details skip the detail text, so the check on null must come first to
        // avoid calling equals on null.
        if (item.getDetails()!=null&&!item.getDetails().equals("")){
            helper.setText(R.id.detail,item.getDetails());
        }

        // getIs_show decides whether the back_logo arrow is visible for this row.
        if (item.getIs_show()){

            helper.setVisible(R.id.back_logo,true);
        }else
            helper.setVisible(R.id.back_logo,false);

        // The whole row is registered by its id, so the host's child-click listener tells rows
        // apart by position.
        helper.addOnClickListener(R.id.adpter_setting);


    }
}
