/*
 * Pages a fixed list of prebuilt Views in a ViewPager. instantiateItem adds the view at the given
 * position and returns that same view as the page key, and destroyItem removes it again.
 * isViewFromObject then matches pages by identity. The list is stored without copying, and
 * getCount reads its size on every call.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.adpter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * @ClassName:GiftPageAdapter
 * @Description:礼物页面的Adapter
 */

public class GiftPageAdapter extends PagerAdapter {

    private List<View> views = null;

    public GiftPageAdapter(List<View> data) {
        this.views = data;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
