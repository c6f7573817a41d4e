/*
 * Binds section cards for the task-release screen. The first four positions get an entrance
 * animation from a different side before the name, detail and image are filled. Each animated card
 * travels 600 px and fades from transparent to opaque over 1000 ms on an accelerating curve:
 * position 0 comes from the left, 1 from above, 2 from below and 3 from the right. Later positions
 * appear without animation. The item count captured at construction also limits which positions
 * animate, and because convert starts the animation it replays on each rebind.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.ReleaseSectionTaskBean;

import java.util.List;

public class ReleaseTaskSectionAdpter extends BaseQuickAdapter<ReleaseSectionTaskBean, BaseViewHolder> {

    private Context context;
    /**
     * Holds the item count from the list passed to the context constructor, and the int-only
     * constructors leave it at 0. Each branch in convert also requires position <= this value.
     * With 0, only position 0 can animate; with four items, positions 0 to 3 all pass (3 <= 4).
     */
    private int sectionCount;

    public ReleaseTaskSectionAdpter(int layoutResId, @Nullable List<ReleaseSectionTaskBean> data) {
        super(layoutResId, data);
    }

    public ReleaseTaskSectionAdpter(Context mContext, @Nullable List<ReleaseSectionTaskBean> data) {
        super(R.layout.adpter_release_section, data);
        this.context = mContext;
        // Read once, here. If the list starts with one item and grows later, positions 2 and 3
        // exceed this count and are not animated.
        sectionCount = data.size();
    }

    public ReleaseTaskSectionAdpter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReleaseSectionTaskBean data) {
        // 根据不同的位置，需要设置不同的动画
        if (holder.getAdapterPosition() == 0 && holder.getAdapterPosition()<= sectionCount) {
            // Position 0 uses a negative translationX, so the box starts 600 px left of its place.
            int offset = 600;
            ObjectAnimator objectAnimatorRole = ObjectAnimator.ofPropertyValuesHolder((LinearLayout) holder.getView(R.id.box),
                    PropertyValuesHolder.ofFloat("translationX", -offset, 0),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
            objectAnimatorRole.setDuration(1000);
            objectAnimatorRole.setInterpolator(new AccelerateInterpolator());
            objectAnimatorRole.start();
        } else if (holder.getAdapterPosition() == 1 && holder.getAdapterPosition()<= sectionCount) {
            // Position 1 uses a negative translationY, so the box starts 600 px above.
            int offset = 600;
            ObjectAnimator objectAnimatorRole = ObjectAnimator.ofPropertyValuesHolder((LinearLayout) holder.getView(R.id.box),
                    PropertyValuesHolder.ofFloat("translationY", -offset, 0),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
            objectAnimatorRole.setDuration(1000);
            objectAnimatorRole.setInterpolator(new AccelerateInterpolator());
            objectAnimatorRole.start();
        } else if (holder.getAdapterPosition() == 2 && holder.getAdapterPosition()<= sectionCount) {
            // Position 2 uses a positive translationY, so the box rises from 600 px below.
            int offset = 600;
            ObjectAnimator objectAnimatorRole = ObjectAnimator.ofPropertyValuesHolder((LinearLayout) holder.getView(R.id.box),
                    PropertyValuesHolder.ofFloat("translationY", offset, 0),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
            objectAnimatorRole.setDuration(1000);
            objectAnimatorRole.setInterpolator(new AccelerateInterpolator());
            objectAnimatorRole.start();
        } else if (holder.getAdapterPosition() == 3 && holder.getAdapterPosition()<= sectionCount) {
            // Position 3 uses a positive translationX, so the box enters from 600 px to the right.
            int offset = 600;
            ObjectAnimator objectAnimatorRole = ObjectAnimator.ofPropertyValuesHolder((LinearLayout) holder.getView(R.id.box),
                    PropertyValuesHolder.ofFloat("translationX", offset, 0),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
            objectAnimatorRole.setDuration(1000);
            objectAnimatorRole.setInterpolator(new AccelerateInterpolator());
            objectAnimatorRole.start();
        }

        // Text and image are filled for every position, whether or not it was animated.
        holder.setText(R.id.name, data.getName())
                .setText(R.id.details, data.getDeatil());
        ImageView img = holder.getView(R.id.img);

        Glide.with(context).load(data.getImg()).apply(application.requestOptions).into(img);
    }
}
