/*
 * Shows a list of image URL strings as pages in a ViewPager, one zoomable PhotoView per page,
 * loaded through Glide with a shared placeholder, error image and centre-inside scaling. Taps and
 * long presses on a page go to the Context given to the constructor, but only if that Context
 * implements OnLookImageListener; otherwise gestures do nothing. instantiateItem adds each page to
 * the container and destroyItem removes it. isViewFromObject works because the page object handed
 * back to the pager is the view itself.
 */
package com.talvozo.shanyueshenghuo.ui.base.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvozo.shanyueshenghuo.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LookImageAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Set only when the constructor's Context implements OnLookImageListener. It stays null
     * otherwise, and every callback checks for null before use.
     */
    private OnLookImageListener imageListener;

    /**
     * Built once in the constructor and shared by every page, so a change here affects all pages.
     */
    private RequestOptions requestOptions;

    private List<String> data;

    public LookImageAdapter(Context context,List<String> data) {
        this.mContext = context;
        if(mContext instanceof OnLookImageListener){
            imageListener = (OnLookImageListener)mContext;
        }
        this.data = data;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.jiazaitupian);
        requestOptions.error(R.mipmap.jiazaishibai);
        requestOptions.centerInside();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never calls instantiateItem and data.get
        // is never reached with a null list.
        if(data!=null && data.size()>0){
            return data.size();
        }else{
            return 0;
        }
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        // The pager passes a position in [0, getCount()). A null URL skips Glide, so that page
        // stays blank and shows no placeholder.
        String url = data.get(position);
        if(url != null){
            Glide.with(mContext).load(url).apply(requestOptions).into(photoView);
        }
        container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //图片单击事件
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if(imageListener != null){
                    imageListener.onImageClick();
                }
            }
        });
        // Both the PhotoView tap listener and this plain click listener lead to onImageClick, so a
        // tap reaches the listener through either path.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageListener != null){
                    imageListener.onImageClick();
                }
            }
        });

        //图片长按事件
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(imageListener != null){
                    imageListener.onImageLongClick(position);
                }

                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the PhotoView that instantiateItem returned for this position.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Callbacks that the hosting Context implements. The long-press callback receives the page
     * position captured when the page was built.
     */
    public interface OnLookImageListener {
        void onImageClick();

        void onImageLongClick(int position);
    }
}
