/*
 * Binds one skill listing row from a SkillDataBean: the avatar loaded by Glide from the item's
 * image, then name, signature, hourly price, skill tag and a gender icon. Glide uses the Context
 * kept by the two-argument constructor.
 */
package com.talvozo.shanyueshenghuo.ui.home.adpter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.bean.SkillDataBean;

import java.util.List;

public class SkillAdapter extends BaseQuickAdapter<SkillDataBean, BaseViewHolder> {
    private Context con;
    public SkillAdapter(int layoutResId, @Nullable List<SkillDataBean> data) {
        super(layoutResId, data);
    }
    public SkillAdapter(Context con, @Nullable List<SkillDataBean> data) {
        super(R.layout.adpter_skill, data);
        this.con = con;
    }

    public SkillAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillDataBean item) {
        ImageView skill_img = helper.getView(R.id.skill_img);
        Glide.with(con).load(item.getImg()).into(skill_img);
        // The price is shown as money_time followed by "/小时", so a value of 50 reads "50/小时".
        helper.setText(R.id.skill_name,item.getName()).setText(R.id.skill_sign,item.getSingl()).setText(R.id.skill_money,item.getMoney_time()+"/小时").
                setText(R.id.skill_skill,item.getSkill());
        /*性别图片*/
        ImageView sex = helper.getView(R.id.sex);
        // Sex "1" loads the male icon and any other non-null value loads the female icon. A null
        // sex loads nothing and leaves the image view as it is.
        if(item.getSex()!= null){
            if(item.getSex().equals("1")){
                Glide.with(con).load(R.drawable.man_icon).into(sex);
            }else {
                Glide.with(con).load(R.drawable.nv_icon).into(sex);
            }
        }
    }
}
