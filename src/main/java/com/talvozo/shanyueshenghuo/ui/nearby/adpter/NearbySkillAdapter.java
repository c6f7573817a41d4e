/*
 * Binds each NearSkillBean into a nearby-skill row: the avatar and a gender icon are loaded
 * through Glide, and the nickname, sign, recommended service price and skill tag name are set as
 * text. Glide uses the context that is set only by the Context constructor.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.adpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.nearby.bean.NearSkillBean;

import java.util.List;

public class NearbySkillAdapter extends BaseQuickAdapter<NearSkillBean, BaseViewHolder> {

    private Context context;

    public NearbySkillAdapter(int layoutResId, List<NearSkillBean> data) {
        super(layoutResId, data);
    }

    public NearbySkillAdapter(Context context, List<NearSkillBean> nearSkillBeans) {
        super(R.layout.adpter_nearby_skill, nearSkillBeans);
        this.context = context;
    }

    public NearbySkillAdapter(int adpter_task) {
        super(adpter_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearSkillBean item) {

        ImageView imageView = helper.getView(R.id.skill_img);
        // Loads the avatar asynchronously into the row's image view, tied to the adapter's
        // context.
        Glide.with(context).load(item.getAvatar()).into(imageView);
        helper.setText(R.id.skill_name, item.getNickname())
                .setText(R.id.skill_sign, item.getSign())
                .setText(R.id.skill_money, item.getHomepage_recommend_service().getService_price() + "/小时")
                .setText(R.id.skill_skill, item.getHomepage_recommend_service().getService_skill_tag_name());
        ImageView imageg = (ImageView) helper.getView(R.id.sex);
        // A gender of "1" loads man_icon and any other non-null value loads nv_icon; a null gender
        // skips loading, so the view keeps whatever image it had.
        if (item.getGender() != null) {
            if (item.getGender().equals("1")) {
                Glide.with(context).load(R.drawable.man_icon).into(imageg);
            } else {
                Glide.with(context).load(R.drawable.nv_icon).into(imageg);
            }
        }

    }

}
