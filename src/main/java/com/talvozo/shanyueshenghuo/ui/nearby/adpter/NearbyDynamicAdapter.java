/*
 * Binds rows of the nearby-dynamic layout. For each row, convert finds the like, message and share
 * TextViews and stores them in fields, then setDrawable gives each of them an 18 dp left icon with
 * 4 dp padding. The context that setDrawable reads is set only by the Context constructor.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.bean.DynamicDataBean;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class NearbyDynamicAdapter extends BaseQuickAdapter<DynamicDataBean, BaseViewHolder> {

    private Context context;
    /**
     * These three fields are overwritten on every convert call, so they point at the row bound
     * most recently, and setDrawable has to run right after they are looked up.
     */
    private TextView like_view;
    private TextView message_view;
    private TextView shared_view;

    public NearbyDynamicAdapter(int layoutResId, List<DynamicDataBean> data) {
        super(layoutResId, data);
    }

    public NearbyDynamicAdapter(Context context, List<DynamicDataBean> dynamicDataBeans) {
        super(R.layout.adpter_nearby_dynamic, dynamicDataBeans);
        this.context = context;
    }

    public NearbyDynamicAdapter(int adpter_task) {
        super(adpter_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicDataBean item) {
        like_view = helper.getView(R.id.dynamic_like);
        message_view = helper.getView(R.id.dynamic_message);
        shared_view = helper.getView(R.id.dynamic_shared);
        setDrawable();


    }

    private void setDrawable() {
        // Three separate drawables are loaded for each bound row, so no drawable instance is
        // shared between rows.
        Drawable like = context.getResources().getDrawable(R.drawable.aixin_icon);
        Drawable message = context.getResources().getDrawable(R.drawable.pinlun_icon);
        Drawable shared = context.getResources().getDrawable(R.drawable.fenxiang_icon);
        // Bounds must be set by hand because setCompoundDrawables draws each drawable at the
        // bounds it already has.
        like.setBounds(0, 0, MacUtils.dpto(18), MacUtils.dpto(18));
        message.setBounds(0, 0, MacUtils.dpto(18), MacUtils.dpto(18));
        shared.setBounds(0, 0, MacUtils.dpto(18), MacUtils.dpto(18));
        like_view.setCompoundDrawables(like, null, null, null);
        message_view.setCompoundDrawables(message, null, null, null);
        shared_view.setCompoundDrawables(shared, null, null, null);
        // Sets a 4 dp gap between each icon and its text.
        like_view.setCompoundDrawablePadding(MacUtils.dpto(4));
        message_view.setCompoundDrawablePadding(MacUtils.dpto(4));
        shared_view.setCompoundDrawablePadding(MacUtils.dpto(4));
    }

}
