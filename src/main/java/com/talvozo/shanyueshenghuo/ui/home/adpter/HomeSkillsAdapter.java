/*
 * Binds skill tags into cells that each show an icon and a name, loading the icons with Glide; the
 * special "#" tag becomes a fixed "more" cell.
 */
package com.talvozo.shanyueshenghuo.ui.home.adpter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;

import java.util.List;

public class HomeSkillsAdapter extends BaseQuickAdapter<SkillData, BaseViewHolder> {

    /**
     * Set only by the constructor that takes a Context; convert passes it to Glide.with.
     */
    private Context mContent;

    public HomeSkillsAdapter(int layoutResId, List<SkillData> data) {
        super(layoutResId, data);
    }

    public HomeSkillsAdapter(Context con, List<SkillData> data) {
        super(R.layout.adapter_home_skills, data);
        mContent = con;
    }

    public HomeSkillsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillData item) {
        ShapedImageView imag = (ShapedImageView) helper.getView(R.id.image_iv);

        // A tag named "#" marks the "more" entry. It shows the bundled skill_more_icon and the
        // label 更多 in place of the item's image and name.
        if ("#".equals(item.getService_skill_tag_name())){
            Glide.with(mContent).load(Integer.valueOf(R.drawable.skill_more_icon)).into(imag);
            helper.setText(R.id.name_tv,"更多");
        } else {
            Glide.with(mContent).load(item.getImg()).into(imag);
            helper.setText(R.id.name_tv, item.getService_skill_tag_name());
        }
    }
}
