/*
 * Shows a grid of image cells, one for each string in the list. The sentinel entry "#" draws an
 * add-picture icon and hides its delete button. Every other entry is loaded as an image path
 * through Glide and shows the delete button. The constructor computes the cell size once, and
 * every cell shares that one LayoutParams object.
 */
package com.talvozo.shanyueshenghuo.ui.master.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

import java.util.List;

public class DynamicImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    /**
     * One instance is shared by every cell, so changing it resizes all cells on their next bind.
     */
    private FrameLayout.LayoutParams params;

    public DynamicImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public DynamicImageAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.adapter_dynamic_image, data);
        this.mContext = context;

        // three square cells per row
        int w = (ScreenUtils.getDisplayWidth()-MacUtils.dpto(30) -MacUtils.dpto(16)-MacUtils.dpto(6))/3;
        params = new FrameLayout.LayoutParams(w,w);
        params.topMargin = MacUtils.dpto(3);
    }

    public DynamicImageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ShapedImageView imageIv = helper.getView(R.id.image_iv);
        ImageView deleteIv = helper.getView(R.id.delete_iv);

        // Registered for every cell, but a GONE view receives no taps, so the "#" cell never
        // reports a delete.
        helper.addOnClickListener(R.id.delete_iv);

        // Set on each bind because recycled cells may arrive with other layout params.
        imageIv.setLayoutParams(params);

        // Must set the delete icon's visibility on both branches, because a recycled cell can move
        // between the "#" case and the image case.
        if(TextUtils.equals("#",item)){
            deleteIv.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.album_add_icon).into(imageIv);
        }else{
            deleteIv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item).into(imageIv);
        }

    }
}
