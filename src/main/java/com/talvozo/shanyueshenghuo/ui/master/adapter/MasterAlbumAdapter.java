/*
 * Shows album thumbnails for a list of image URL strings. The sentinel entry "#" loads the
 * add-picture icon with the app-wide request options. Every other entry gets the size suffix from
 * StringUtils.getImageSizeSuffixStr(300) appended, and is loaded with this adapter's placeholder,
 * fallback and error images.
 */
package com.talvozo.shanyueshenghuo.ui.master.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class MasterAlbumAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    private Context mContext;
    /**
     * Built once in the Context constructor and reused for every thumbnail request.
     */
    private RequestOptions options;


    public MasterAlbumAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public MasterAlbumAdapter(Context context, @Nullable List<String> date) {
        super(R.layout.adapter_master_album,date);
        mContext = context;
        // Glide shows the placeholder while loading, the fallback when the model is null, and the
        // error image when the load fails.
        options = new RequestOptions()
                .placeholder(R.mipmap.jiazaitupian)
                .fallback(R.mipmap.jiazaishibai)
                .error(R.mipmap.jiazaishibai);
    }

    public MasterAlbumAdapter(int layoutResId) {
        super(layoutResId);
    }



    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ShapedImageView imageIv = helper.getView(R.id.image);

        // Only the exact string "#" takes the add-icon branch; every other value is treated as a
        // URL.
        if(!TextUtils.equals("#",item)){
            LogUtils.show("加载图片："+item);
            // Appends the suffix for size 300 to the URL before loading, so the request goes to
            // the URL plus that suffix rather than to the bare item.
            Glide.with(mContext).load(item+ StringUtils.getImageSizeSuffixStr(300)).apply(options).into(imageIv);
        }else{
            Glide.with(mContext).load(R.drawable.album_add_icon).apply(application.requestOptions).into(imageIv);
        }


    }


}
