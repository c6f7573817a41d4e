/*
 * Binds problem categories into cells, each with a name label and an image that Glide loads from
 * the item's URL. The constructor also builds a location icon with fixed bounds.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.user.datas.ProblemTypeData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class ProblemTypeAdapter extends BaseQuickAdapter<ProblemTypeData, BaseViewHolder> {
    private Context mContext;
    private Drawable locationDw;

    /**
     * The context must be non-null, because it is dereferenced at once for the icon and later
     * serves as Glide's request context.
     */
    public ProblemTypeAdapter(Context context, List<ProblemTypeData> data) {
        super(R.layout.adapter_problem_type, data);
        this.mContext = context;
        locationDw = mContext.getResources()
                .getDrawable(R.drawable.dingwei_icon);
        locationDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(9));
    }

    @Override
    protected void convert(BaseViewHolder helper, ProblemTypeData item) {

        TextView nameTv = helper.getView(R.id.name_tv);
        ShapedImageView imageIv = helper.getView(R.id.image_iv);
        // ShapedImageView is passed to Glide like any ImageView, and its shape comes from the view
        // itself, not from a Glide transform.
        Glide.with(mContext).load(item.getUrl()).into(imageIv);
        nameTv.setText(item.getName());
    }
}
