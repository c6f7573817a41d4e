/*
 * Fills each utility row with a name, an optional per-minute coin detail and an image loaded by
 * Glide. It also registers the box view for child clicks. Glide is given the adapter's own context
 * field, which only the Context constructor assigns.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.bean.UtilsBean;

import java.util.List;

public class UtilsAdpter extends BaseQuickAdapter<UtilsBean, BaseViewHolder> {
    private Context context;

    public UtilsAdpter(int layoutResId, List<UtilsBean> data) {
        super(layoutResId, data);
    }

    /**
     * Only this constructor sets the context that convert hands to Glide.with, and it fixes the
     * layout to adpter_user_util.
     */
    public UtilsAdpter(Context context, List<UtilsBean> data) {
        super(R.layout.adpter_user_util, data);
        this.context = context;
    }

    public UtilsAdpter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UtilsBean item) {
        // A detail of "5" is shown as "5金币/分钟".
        helper.setText(R.id.name, item.getName());
        // Detail is set only when non-empty; otherwise it is cleared so a recycled row shows no
        // stale text.
        if (item.getDetails() != null && !item.getDetails().equals(""))
            helper.setText(R.id.detail, item.getDetails() + "金币/分钟");
        else
            helper.setText(R.id.detail, "");

        // Whatever getObject returns is passed to Glide as the load source for the img view.
        Glide.with(context).load(item.getObject()).into((ImageView) helper.getView(R.id.img));
        // Taps on box reach the adapter's item-child click listener rather than the plain item
        // click.
        helper.addOnClickListener(R.id.box);
    }
}
