/*
 * Drives a three-column draggable album grid. The "#" item becomes an add tile with no delete
 * button, and every other string is loaded as an image with a delete button shown. The Context
 * constructor builds the shared tile size and the rounded-corner options once, and convert reuses
 * them for each bind.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

import java.util.List;

public class MAlbumAdapter  extends  BaseItemDraggableAdapter<String, BaseViewHolder>{


   private List<String > datas;
    private RequestOptions options;
    private Context mContext;
    private  FrameLayout.LayoutParams  params;


    public MAlbumAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }


    public MAlbumAdapter( Context context, List<String> data) {
        super(R.layout.adapter_album, data);
        this.mContext=context;
        this.datas = data;

        // Three tiles fit across after removing dpto(30) and dpto(14), and each is then shrunk by
        // dpto(4). With a width of 1080 and dpto giving 90, 42 and 12: (1080-90-42)/3-12 = 316-12
        // = 304.
        int width=(ScreenUtils.getDisplayWidth()-MacUtils.dpto(30)-MacUtils.dpto(14))/3- MacUtils.dpto(4);

        // All rows share this one LayoutParams object, so changing it affects every tile.
        params=new FrameLayout.LayoutParams(width,width);
        params.topMargin=MacUtils.dpto(3);

        // jiazaitupian shows while an image is loading and when it fails; jiazaishibai shows when
        // the model is null.
        options = new RequestOptions()
                .transform(new RoundedCorners(MacUtils.dpto(10)))
                .fallback(R.mipmap.jiazaishibai)
                .error(R.mipmap.jiazaitupian)
                .placeholder(R.mipmap.jiazaitupian);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {

        ShapedImageView img= baseViewHolder.getView(R.id.image_iv);
        ImageView deleteIv=baseViewHolder.getView(R.id.delete_iv);
        // The size is reapplied on each bind so recycled views keep the square size. delete_iv
        // taps are routed to the item-child click listener.
        img.setLayoutParams(params);
        //添加删除事件
        baseViewHolder.addOnClickListener(R.id.delete_iv);

        //添加
        if(TextUtils.equals("#",s)){
            // Only the exact "#" marker gets the add tile; TextUtils.equals lets a null item fall
            // to the else branch.
            deleteIv.setVisibility(View.GONE);

            // application.requestOptions is applied first and options second; Glide merges them,
            // so options wins wherever both set the same property.
            Glide.with(mContext)
                  .load(R.drawable.album_add_icon)
                  .apply( application.requestOptions)
                  .apply( options)
                  .into(img);
        }else {
            // Visibility is restored here because a recycled holder may still carry GONE from an
            // add tile.
            deleteIv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load( s )
                    .apply( options)
                    .into(img);
        }
    }


}
