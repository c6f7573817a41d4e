/*
 * Binds SearchBean items into rows of a BaseQuickAdapter list. Each row shows the item's image,
 * loaded as a bitmap through Glide. The image view is registered as a child click target, so taps
 * on it reach the adapter's item-child click listener.
 */
package com.talvozo.shanyueshenghuo.ui.base.adpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.bean.SearchBean;

import java.util.List;

/**
 * 技能搜索
 */
public class SearchAdapter  extends BaseQuickAdapter<SearchBean, BaseViewHolder> {
    /**
     * Only set by the context constructor. The other constructors leave it null, and convert
     * then uses the image view's context for Glide.
     */
    private Context context;
    /**
     * A layout given here must contain R.id.imageView, because convert looks that id up for every
     * row.
     */
    public SearchAdapter(int layoutResId, List<SearchBean> data) {
        super(layoutResId,data);
    }

    public SearchAdapter(Context context,List<SearchBean> list) {
        // Uses the default row layout and keeps the Context for Glide.
        super(R.layout.adapter_search,list);
        this.context = context;
    }

    public SearchAdapter(int layoutResId) {
        super(layoutResId);
    }

	@Override
	protected void convert(BaseViewHolder helper, SearchBean item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // The options are built anew on every bind. Memory and disk caching are on and the
        // transition animation is off.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false) // 使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存所有版本的图像
                .dontAnimate() // 禁用Glide的过渡动画。
                .dontTransform() // 原样显示图片
                .fitCenter();
        // thumbnail(0.1f) first loads a copy at 10% of the target size and shows it until the full
        // bitmap arrives.
        Glide.with(context != null ? context : imageView.getContext()).asBitmap().load(item.getImg()).apply(options).thumbnail(0.1f).into(imageView);
        // Without this registration, taps on the image would not reach the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.imageView);
	}
}
