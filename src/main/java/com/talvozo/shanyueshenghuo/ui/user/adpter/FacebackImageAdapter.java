/*
 * Shows a draggable grid of images in which each item string is either an image location loaded
 * with Glide or the marker "#", which draws an add tile with no delete button. The Context
 * constructor works out one square tile size and one rounded-corner RequestOptions at the start.
 * convert then reuses both for every row it binds.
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
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

import java.util.List;

public class FacebackImageAdapter extends  BaseItemDraggableAdapter<String, BaseViewHolder>{


    private List<String > datas;
    private RequestOptions options;
    private Context mContext;
    private FrameLayout.LayoutParams  params;


    public FacebackImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }


    public FacebackImageAdapter( Context context,List<String> data) {
        super(R.layout.adapter_album, data);
        this.mContext=context;
        this.datas = data;

        // Four tiles fit across the width left after removing dpto(30) and dpto(21), and each tile
        // is then shrunk by dpto(4). With a display width of 1080 and dpto returning 90, 63 and
        // 12, the integer division gives (1080-90-63)/4-12 = 231-12 = 219.
        int width=(ScreenUtils.getDisplayWidth()-MacUtils.dpto(30)-MacUtils.dpto(21))/4- MacUtils.dpto(4);

        // Every row's image shares this single LayoutParams instance, so any later change to it
        // resizes all tiles at once.
        params=new FrameLayout.LayoutParams(width,width);
        params.topMargin= MacUtils.dpto(3);

        // error_icon appears both when a load fails and when the model is null, which is the case
        // Glide's fallback covers.
        options = new RequestOptions()
                .transform(new RoundedCorners(MacUtils.dpto(10)))
                .fallback(R.drawable.error_icon)
                .error(R.drawable.error_icon);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {

        ShapedImageView img= baseViewHolder.getView(R.id.image_iv);
        ImageView deleteIv= baseViewHolder.getView(R.id.delete_iv);
        // The params are applied on every bind so that recycled views keep the computed size.
        // Clicks on delete_iv go to the adapter's item-child click listener; the listener is
        // registered for every row, but the add tile hides the button.
        img.setLayoutParams(params);
        //添加删除事件
        baseViewHolder.addOnClickListener(R.id.delete_iv);

//添加
        if(TextUtils.equals("#",s)){
            // TextUtils.equals handles null, so only the exact string "#" reaches this branch and
            // a null item falls through to the else branch.
            deleteIv.setVisibility(View.GONE);

            Glide.with(mContext)
                    .load(R.drawable.faceback_add_icon)
                    .apply( options)
                    .into(img);
        }else {
            // The delete button is made visible again because a recycled holder may still have it
            // hidden from an earlier "#" tile.
            deleteIv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load( s )
                    .apply( options)
                    .into(img);
        }
    }


}
