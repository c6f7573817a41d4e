/*
 * Binds Material items into list rows. Each row shows the item's time as text and an image loaded
 * from the item's file path through Glide, using the shared options in application.requestOptions.
 */
package com.talvozo.shanyueshenghuo.ui.base.adpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.bean.Material;

import java.util.List;

public class Search_videoAdapter extends BaseQuickAdapter<Material, BaseViewHolder> {
    /**
     * Only the Context constructor sets this. With the other constructors it stays null, and Glide
     * then uses the image view's context.
     */
    private Context context;
    public Search_videoAdapter(int layoutResId, List<Material> data) {
        super(layoutResId,data);
    }

    public Search_videoAdapter(Context context,List<Material> list) {
        // The default layout must provide R.id.time and R.id.imageView, which convert looks up.
        super(R.layout.adapter_search_video,list);
        this.context = context;
    }

    public Search_videoAdapter(int layoutResId) {
        super(layoutResId);
    }

	@Override
	protected void convert(BaseViewHolder helper, Material item) {
        ImageView imageView = helper.getView(R.id.imageView);

        helper.setText(R.id.time, item.getTime());
        // Because the options come from application.requestOptions, any change to them affects
        // every place that uses them.
        Glide.with(context != null ? context : imageView.getContext()).load(item.getFilePath()).apply(application.requestOptions).into(imageView);
	}
}
