/*
 * Looks up the banner page's image and title views once, when the holder is created, so binding
 * can reuse them; either is null if the layout lacks its id.
 */
package com.talvozo.shanyueshenghuo.pub.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvozo.shanyueshenghuo.R;

/**
 * 轮播图的一页：图片 + 标题（布局 banner_adapter）
 */
public class ImageTitleHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView textView;

    public ImageTitleHolder(@NonNull View view) {
        super(view);
        imageView = view.findViewById(R.id.image);
        textView = view.findViewById(R.id.bannerTitle);
    }
}
