/*
 * Binds header cards for the task-release screen. Each bind first plays an entrance animation on
 * the card box, then fills the name and detail text and loads the card image with Glide using the
 * app-wide request options. The first card slides in from the left while fading in, and every
 * later card drops in from above with a bounce. The animation is started inside convert, so it
 * replays whenever a row is bound again, for example when it scrolls back into view.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.ReleaseHeaderTaskBean;

import java.util.List;

public class ReleaseTaskHeaderAdpter extends BaseQuickAdapter<ReleaseHeaderTaskBean, BaseViewHolder> {

    /**
     * Assigned only by the (Context, List) constructor, and convert passes it to Glide for every
     * row.
     */
    private Context context;

    public ReleaseTaskHeaderAdpter(int layoutResId, @Nullable List<ReleaseHeaderTaskBean> data) {
        super(layoutResId, data);
    }

    public ReleaseTaskHeaderAdpter(Context mContext, @Nullable List<ReleaseHeaderTaskBean> data) {
        super(R.layout.adpter_release_header, data);
        this.context = mContext;
    }

    public ReleaseTaskHeaderAdpter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReleaseHeaderTaskBean data) {
        // 根据不同的位置，需要设置不同的动画
        if (holder.getAdapterPosition() == 0) {
            // At position 0 the box starts 600 px to the left and fully transparent. It reaches
            // its place and full opacity over 1000 ms on an accelerating curve.
            int offset = 600;
            ObjectAnimator objectAnimatorRole = ObjectAnimator.ofPropertyValuesHolder((RelativeLayout) holder.getView(R.id.box),
                    PropertyValuesHolder.ofFloat("translationX", -offset, 0),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
            objectAnimatorRole.setDuration(1000);
            objectAnimatorRole.setInterpolator(new AccelerateInterpolator());
            objectAnimatorRole.start();
        } else {
            // Every other position starts 400 px above its place and settles with a bounce. Alpha
            // is not animated here, so these cards stay fully opaque throughout.
            int offset = 400;
            ObjectAnimator objectAnimatorRole = ObjectAnimator.ofPropertyValuesHolder((RelativeLayout) holder.getView(R.id.box),
                    PropertyValuesHolder.ofFloat("translationY", -offset, 0));
            objectAnimatorRole.setDuration(1000);
            objectAnimatorRole.setInterpolator(new BounceInterpolator());
            objectAnimatorRole.start();
        }

        holder.setText(R.id.name, data.getName())
                .setText(R.id.details, data.getDeatil());
        ImageView img = holder.getView(R.id.img);

        Glide.with(context).load(data.getImg()).apply(application.requestOptions).into(img);
    }
}
