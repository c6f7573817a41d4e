/*
 * Binds AboutusBean items into rows of a BaseQuickAdapter list. Each row gets the item's name and
 * its optional details, and the adpter_about view is registered for child clicks so the host's
 * item-child listener receives taps.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.bean.AboutusBean;

import java.util.List;

public class AboutusAdpter extends BaseQuickAdapter<AboutusBean,BaseViewHolder> {
    private Context context;

    public AboutusAdpter(int layoutResId, List<AboutusBean> data) {
        super(layoutResId, data);
    }
    public AboutusAdpter(Context context, List<AboutusBean>  data) {
        super(R.layout.adpter_aboutus, data);
        this.context=context;

    }
    public AboutusAdpter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, AboutusBean item) {

        helper.setText(R.id.name,item.getName());
        // Null or empty details leave the detail view untouched, so it keeps whatever text it
        // already holds.
        if(item.getDetails()!=null&&!item.getDetails().equals("")){
            helper.setText(R.id.detail,item.getDetails());
        }
        helper.addOnClickListener(R.id.adpter_about);
    }
}
