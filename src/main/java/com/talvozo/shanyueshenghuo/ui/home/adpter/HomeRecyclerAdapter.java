/*
 * Shows the same bundled image, with rounded corners, in every row; the ImageDataBean item is
 * never read. Glide loads the image through the Context kept by the two-argument constructor, the
 * only constructor that stores one.
 */
package com.talvozo.shanyueshenghuo.ui.home.adpter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.bean.ImageDataBean;

import java.util.List;

public class HomeRecyclerAdapter extends BaseQuickAdapter<ImageDataBean, BaseViewHolder> {

    private Context context;
    public HomeRecyclerAdapter(int layoutResId, @Nullable List<ImageDataBean> data) {
        super(layoutResId, data);
    }

    public HomeRecyclerAdapter(Context context,@Nullable List<ImageDataBean> data) {
        super(R.layout.adapter_recycler, data);
        this.context = context;
    }

    public HomeRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageDataBean item) {
        ImageView iv = helper.getView(R.id.Imageview_user);
        RequestOptions options = new RequestOptions();
        // Glide's RoundedCorners takes its radius in pixels, so the corners stay 10 px whatever
        // the screen density.
        RoundedCorners corners = new RoundedCorners(10);
        options.transform(corners);
        Glide.with(context).load(R.drawable.image9).apply(options).into(iv);
    }
}
