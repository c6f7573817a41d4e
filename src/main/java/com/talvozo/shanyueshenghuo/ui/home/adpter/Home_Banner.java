/*
 * Supplies pages to a Banner carousel, each an image with a caption. onCreateHolder inflates
 * banner_adapter into an ImageTitleHolder. onBindView loads the item's image through Glide with
 * rounded corners and sets the caption from the item's name.
 */
package com.talvozo.shanyueshenghuo.ui.home.adpter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.holder.ImageTitleHolder;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GlideRoundTransform;
import com.talvozo.shanyueshenghuo.ui.base.bean.image_banner_home;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class Home_Banner extends BannerAdapter<image_banner_home,ImageTitleHolder> {
    private Context context;
    public Home_Banner(Context context ,List<image_banner_home> list){
        super(list);
       this.context=context;
    }
    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return  new ImageTitleHolder(BannerUtils.getView(parent, R.layout.banner_adapter));
    }



    @Override
    public void onBindView(ImageTitleHolder holder, image_banner_home data, int position, int size) {
        //图片加载自己实现
        ImageView imageView=holder.imageView;
        // GlideRoundTransform is given 10 for the corners. The placeholder shows while loading,
        // the error image after a failed load, and the fallback image when getRes_id() is null.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(new GlideRoundTransform(context,10));
        requestOptions.placeholder(R.mipmap.jiazaitupian2)
                .error(R.mipmap.jiazaishibai2)
                .fallback(R.mipmap.jiazaitupian2);

        // Passing the item view to Glide ties the request to that view's lifecycle.
        Glide.with(holder.itemView)
                .load(data.getRes_id())
                .apply(requestOptions)
                .into(imageView);
        holder.textView.setText(data.getName());

    }
}
