/*
 * Shows a list of image URL strings as rounded images. Each one is loaded through Glide from the
 * URL with StringUtils' size suffix for 300 appended, using the app-wide request options.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.adpter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class BusinessAlbumAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    /**
     * convert passes con to Glide.with, and only the Context constructor sets it.
     */
    private Context con;
    public BusinessAlbumAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
    public BusinessAlbumAdapter(Context con, List<String> data) {
        super(R.layout.adapter_business_album, data);
        this.con = con;
    }
    public BusinessAlbumAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //圆角矩形图片
        ShapedImageView image = helper.getView(R.id.image_iv);
        // The final URL is the item string with the suffix string joined onto its end.
        Glide.with(con).load(item + StringUtils.getImageSizeSuffixStr(300)).apply(application.requestOptions).into(image);
    }
}
