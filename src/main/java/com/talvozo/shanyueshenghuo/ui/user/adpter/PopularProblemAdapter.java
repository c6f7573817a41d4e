/*
 * Shows a list of image URLs, loading each plain string into the row's image view through Glide.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;

import java.util.List;

public class PopularProblemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * This is Glide's request context; only the Context constructor sets it, and that constructor
     * also chooses the adpter_problem layout.
     */
    private Context context;

    public PopularProblemAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public PopularProblemAdapter(Context context, List<String> data) {
        super(R.layout.adpter_problem, data);
        this.context = context;
    }

    public PopularProblemAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder item, String url) {

        ImageView popupImage = item.getView(R.id.poup_img);
        Glide.with(context).load(url).into(popupImage);


    }
}
