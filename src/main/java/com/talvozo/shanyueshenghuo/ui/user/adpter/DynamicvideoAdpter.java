/*
 * Shows DynamicvideoBean items as images sized to half the screen width at a 2:3 width-to-height
 * ratio. Each row also has a delete icon registered for child clicks so the host can handle
 * removal taps.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.user.bean.DynamicvideoBean;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

import java.util.List;

public class DynamicvideoAdpter extends BaseQuickAdapter<DynamicvideoBean, BaseViewHolder> {
    private Context context;
    private FrameLayout.LayoutParams params;
    public DynamicvideoAdpter(int layoutResId, List<DynamicvideoBean>  data) {
        super(layoutResId, data);
    }
    public DynamicvideoAdpter(Context context, List<DynamicvideoBean>  data) {
        super(R.layout.adpter_dynamicvi, data);
        this.context=context;

        // The size is computed once here: width is half the display width truncated to an int, and
        // height is width times 3 over 2. A 1080-pixel screen gives 540 by 810, and a 1081-pixel
        // screen also gives 540 by 810.
        double screenWidth= ScreenUtils.getDisplayWidth();

        int vidoeWidth=(int)((screenWidth/2.0));
        int vidoeHeight=(int) ((vidoeWidth*3)/2.0);
        params=new FrameLayout.LayoutParams(vidoeWidth,vidoeHeight);
    }
    public DynamicvideoAdpter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, DynamicvideoBean item) {
        ShapedImageView shapedImageView=helper.getView(R.id.img);
        // Every row's image view gets this same LayoutParams instance, which replaces the size set
        // in the layout.
        shapedImageView.setLayoutParams(params);
        Glide.with(context).load(item.getImg()).apply(application.requestOptions).into(shapedImageView);
        helper.addOnClickListener(R.id.delete_iv);
    }
}
