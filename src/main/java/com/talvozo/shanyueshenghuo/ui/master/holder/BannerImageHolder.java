/*
 * Holds one banner page and finds its image by depth-first search: the item view itself if it is
 * an ImageView, else the first ImageView met in child order, or null when there is none.
 */
package com.talvozo.shanyueshenghuo.ui.master.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播图的一页：itemView本身或其中的第一个ImageView
 */
public class BannerImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public BannerImageHolder(@NonNull View view) {
        super(view);
        imageView = findImageView(view);
    }

    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Searches each child completely before its next sibling, so an ImageView nested in
            // the first child wins over a direct ImageView in the second.
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
