/*
 * Builds pages for an MZBanner carousel. createView inflates banner_poster_item and keeps its
 * image view in a field, and onBind loads the page's data into that view with rounded corners, so
 * createView must run on an instance before onBind.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GlideRoundTransform;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class Banner_poster_Adapter implements MZViewHolder<Object> {

    private ImageView imageView;
    @Override
    public View createView(Context context) {
        // With a null root, the layout params declared on the inflated layout's root are not
        // applied.
        View view= LayoutInflater.from(context).inflate(R.layout.banner_poster_item,null);
        imageView=view.findViewById(R.id.banner_images);
        return view;
    }

    @Override
    public void onBind(Context context, int position, Object data) {

        RequestOptions options = new RequestOptions();//圆角矩形
        options.transform(new GlideRoundTransform(context, 10));//圆角大小
        Glide.with(context).load(data).apply(options).into(imageView);
    }
}
