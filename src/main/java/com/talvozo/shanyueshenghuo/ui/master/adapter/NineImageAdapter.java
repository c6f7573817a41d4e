/*
 * Feeds image URLs to DynamicNineView through its NineGridAdapter interface, which asks for a
 * count, an item and a view for each cell. Each cell loads one URL, suffixed for size 300, with
 * Glide into an ImageView using options built once in the constructor.
 */
package com.talvozo.shanyueshenghuo.ui.master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.master.customviews.DynamicNineView;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GlideRoundTransform;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class NineImageAdapter implements DynamicNineView.NineGridAdapter<String>{

    private Context mContext;
    private LayoutInflater mInflater;

    private List<String> mImageBeans;
    private RequestOptions options;


    public NineImageAdapter(Context context, List<String> imageBeans) {
        mContext = context;
        mImageBeans = imageBeans;
        int imageWidth = (ScreenUtils.getDisplayWidth() - MacUtils.dpto(4) *2 - MacUtils.dpto(54))/3;
        mInflater = LayoutInflater.from(mContext);

        // Built once, so every cell reuses the same GlideRoundTransform (argument 10) rather than
        // creating one per bind.
        options = application.requestOptions.transform(
                new GlideRoundTransform(mContext, 10 ));

    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return mImageBeans == null ? 0 : mImageBeans.size();
    }

    @Override
    public String getItem(int i) {
        // Returns null for a null list or an index at or past the end, instead of throwing.
        return mImageBeans != null && i < mImageBeans.size() ? mImageBeans.get(i) : null;
    }

    @Override
    public View getView(int i, View convertView) {
        ImageView imageView;
        // The method returns the inner ImageView, not the inflated root, so a recycled convertView
        // arriving here is that ImageView and can be cast directly.
        if(convertView == null) {
            convertView= mInflater.inflate(R.layout.adapter_nine_image,null);
            imageView = (ImageView) convertView.findViewById(R.id.img_iv);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the image fills the cell width and
            // wraps its height.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }else {
            imageView = (ImageView)convertView;
        }
        String imagePath = mImageBeans.get(i) + StringUtils.getImageSizeSuffixStr(300);
        Glide.with(mContext)
                .load(imagePath)
                .apply(options)
                .into(imageView);

        return imageView;
    }


}
