/*
 * Binds skill tags into cells, each with the tag's name and an image that Glide loads from the
 * item's img field. The image load applies the shared request options held on the application
 * class. The constructor also builds a bounded location icon from the context.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class SelectSkillAdapter extends BaseQuickAdapter<SkillData, BaseViewHolder> {
    private Context mContext;
    private Drawable locationDw;

    public SelectSkillAdapter(int layoutResId, List<SkillData> data) {
        super(layoutResId, data);
    }

    public SelectSkillAdapter(Context context, List<SkillData> data) {
        // This is the constructor that sets mContext; Glide in convert uses that context.
        super(R.layout.adapter_select_skill, data);
        this.mContext = context;
        locationDw = mContext.getResources()
                .getDrawable(R.drawable.dingwei_icon);
        locationDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(9));
    }

    public SelectSkillAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillData item) {

        TextView nameTv = helper.getView(R.id.name_tv);
        ShapedImageView imageIv = helper.getView(R.id.image_iv);
        // application.requestOptions is one static options object used here, so every skill image
        // gets the same placeholder and transform settings defined there.
        Glide.with(mContext).load(item.getImg()).apply(application.requestOptions).into(imageIv);
        // The label shows the same field MyTaskAdapter uses for task skill tags.
        nameTv.setText(item.getService_skill_tag_name());
    }
}
