/*
 * Gives each feed row's like, comment and share text views an 18 dp icon to the left of the text;
 * the item's data is not read. convert stores the three views of the row being bound in shared
 * fields, and setDrawable then decorates them, so setDrawable depends on convert having filled
 * those fields first. The icons are loaded through the Context kept by the constructor that takes
 * one; the other two constructors leave it unset.
 */
package com.talvozo.shanyueshenghuo.ui.home.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.bean.DynamicDataBean;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class DynamicAdapter extends BaseQuickAdapter<DynamicDataBean, BaseViewHolder> {

    /**
     * Hold the views of whichever row is currently being bound; every convert call overwrites them
     * before setDrawable reads them.
     */
    private TextView like_view,message_view,shared_view;
    private Context con;
    public DynamicAdapter(int layoutResId, @Nullable List<DynamicDataBean> data) {
        super(layoutResId, data);
    }
    public DynamicAdapter(Context con, @Nullable List<DynamicDataBean> data) {
        super(R.layout.adpter_dynamic, data);
        this.con = con;
    }

    public DynamicAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicDataBean item) {
        like_view = helper.getView(R.id.dynamic_like);
        message_view = helper.getView(R.id.dynamic_message);
        shared_view = helper.getView(R.id.dynamic_shared);
        setDrawable();

    }

    /**
     * Each call loads the three icons again and gives each one bounds of 18 dp square.
     * setCompoundDrawables draws them with those bounds, unlike the intrinsic-size variant. Each
     * icon sits at the left of its text with a 4 dp gap.
     */
    private void setDrawable(){
        Drawable like_img = con.getResources().getDrawable(R.drawable.aixin_icon);
        Drawable message_img = con.getResources().getDrawable(R.drawable.pinlun_icon);
        Drawable shared_img = con.getResources().getDrawable(R.drawable.fenxiang_icon);

        like_img.setBounds(0,0, MacUtils.dpto(18),MacUtils.dpto(18));
        message_img.setBounds(0,0,MacUtils.dpto(18),MacUtils.dpto(18));
        shared_img.setBounds(0,0,MacUtils.dpto(18),MacUtils.dpto(18));
        like_view.setCompoundDrawables(like_img,null,null,null);
        message_view.setCompoundDrawables(message_img,null,null,null);
        shared_view.setCompoundDrawables(shared_img,null,null,null);
        like_view.setCompoundDrawablePadding(MacUtils.dpto(4));
        message_view.setCompoundDrawablePadding(MacUtils.dpto(4));
        shared_view.setCompoundDrawablePadding(MacUtils.dpto(4));
    }
}
