/*
 * Shows the avatars of up to six applicants as 21 dp image views stacked against the right edge,
 * each pushed further left so that they overlap. Each setApplyData call clears the children and
 * rebuilds them from the list, with Glide loading the images into the views.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.ApplyPersonData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class ApplyHeadLayout extends FrameLayout {
    private Context mContext;
    /**
     * Sets mContext, which setApplyData passes to ShapedImageView and Glide.
     */
    public ApplyHeadLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public ApplyHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public ApplyHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.mContext = context;
    }




    public void setApplyData(List<ApplyPersonData> applyPersonDatas){
        // Clearing first makes each call replace the previous avatars; a null or empty list leaves
        // the layout empty.
        removeAllViews();
        if(null != applyPersonDatas && applyPersonDatas.size() > 0){
            // at most 6 avatars, overlapping from the right
            int size = applyPersonDatas.size() < 6 ? applyPersonDatas.size(): 6;
            for(int index = 0; index < size; index++){
                ApplyPersonData applyPersonData = applyPersonDatas.get(index);
                ShapedImageView shapedImageView = new ShapedImageView(mContext);

                shapedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LayoutParams params = new LayoutParams(MacUtils.dpto(21), MacUtils.dpto(21));
                int magin = MacUtils.dpto(21);
                // Each step is three quarters of the avatar width, so neighbours overlap by a
                // quarter. If dpto(21) returns 42, the margins for indexes 0 to 2 are 31, 63 and
                // 94, so even the first avatar sits off the edge.
                params.rightMargin = (int)(magin * 3.0 / 4.0 * (index + 1));
                params.gravity = Gravity.RIGHT;
                shapedImageView.setLayoutParams(params);

                // The load URL is the avatar value with the getImageSizeSuffixStr(100) string
                // appended; views added later are drawn above earlier ones, so further-left
                // avatars cover their right neighbours.
                Glide.with(mContext)
                        .load(applyPersonData.getAvatar() + StringUtils.getImageSizeSuffixStr(100)).into(shapedImageView);
                addView(shapedImageView);
            }
        }
    }

    private void initView(){

    }

}
