/*
 * Binds each MasterData into the adapter_user_list layout: avatar, nickname, ID, signature, age
 * with a gender badge, online and member markers, and a wealth icon background. It binds these
 * fields and the distance flag by the same rules as MasterListAdapter, but shows no rating, score,
 * order count or skill. The gender drawables are loaded once in the Context constructor and reused
 * for each bound row.
 */
package com.talvozo.shanyueshenghuo.ui.master.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class UserListAdapter extends BaseQuickAdapter<MasterData, BaseViewHolder>{

    private Context mContext;

    /**
     * When false, convert writes an empty distance, so a recycled row never shows an old value.
     */
    private boolean isNeedDisance;
    private Drawable manDw, famleDw, manTagDw, famTagleDw;
    /**
     * Skill tag id used by findSkillByType; null or empty selects the first skill.
     */
    private String typeId;

    public UserListAdapter(int layoutResId, List<MasterData> data) {
        super(layoutResId, data);
    }

    public UserListAdapter(Context context, List<MasterData> data) {
        super(R.layout.adapter_user_list, data);
        mContext = context;
        manDw = mContext.getResources().getDrawable(R.drawable.shape_man_sex_bg);
        famleDw = mContext.getResources().getDrawable(R.drawable.shape_female_sex_bg);
        manTagDw = mContext.getResources().getDrawable(R.mipmap.icon_nanxing);
        // setCompoundDrawables needs bounds set beforehand, so each tag icon gets MacUtils.dpto(7)
        // on each side once here.
        manTagDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(7));
        famTagleDw = mContext.getResources().getDrawable(R.mipmap.icon_nvxing);
        famTagleDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(7));
    }

    public UserListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterData item) {

        ShapedImageView headIv = helper.getView(R.id.head_iv);

        TextView sexTv = helper.getView(R.id.sex_tv);
        TextView signTv = helper.getView(R.id.sign_tv);

        // Clicks on submit_tv go to BaseQuickAdapter's item-child click listener rather than the
        // row click.
        helper.addOnClickListener(R.id.submit_tv);

        signTv.setText(item.getSignChStr());
        helper.setText(R.id.id_tv, "ID:" + item.getUnique_id());
        // The avatar URL gets the size-200 suffix and loads with the shared application request
        // options.
        Glide.with(mContext)
                .load(item.getAvatar() + StringUtils.getImageSizeSuffixStr(200))
                .apply(application.requestOptions)
                .into(headIv);

        helper.setText(R.id.name_tv, item.getNickname());
        if(isNeedDisance) {
            helper.setText(R.id.disance_tv, item.getDistance_trans());
        }else {
            helper.setText(R.id.disance_tv, "");
        }

        TextView onlineTv = helper.getView(R.id.online_);

        // "0" or a null is_online hides the online badge.
        if (item.getIs_online() == null || item.getIs_online().equals("0")) {
            onlineTv.setVisibility(View.GONE);
        } else {
            onlineTv.setVisibility(View.VISIBLE);
        }

        sexTv.setText(item.getAge());
        // Only "1" selects the male drawables; null or any other value gets the female ones.
        if ("1".equals(item.getGender())) {
            sexTv.setCompoundDrawables(manTagDw, null, null,null);
            sexTv.setBackground(manDw);
        } else {
            sexTv.setCompoundDrawables(famTagleDw, null, null, null);
            sexTv.setBackground(famleDw);
        }

        ImageView memberLevelIv = helper.getView(R.id.member_iv);

        // TextUtils.equals tolerates null, so a missing is_member hides the icon.
        if(TextUtils.equals("1", item.getIs_member())) {
            memberLevelIv.setVisibility(View.VISIBLE);
        }else {
            memberLevelIv.setVisibility(View.GONE);
        }

        // getWealthIcon is passed as a resource id, and setBackgroundRes replaces the whole
        // background of user_icon_version on each bind.
        helper.setBackgroundRes(R.id.user_icon_version, item.getWealthIcon());

    }

    public void setNeedDisance(boolean needDisance) {
        isNeedDisance = needDisance;
    }

    /**
     * Returns null for a null or empty list, the first entry when typeId is null or empty, and
     * otherwise the first skill whose skill tag id equals typeId, or null when none matches.
     */
    private SkillData findSkillByType(List<SkillData> skillDataList) {
        if(skillDataList == null || skillDataList.size() <= 0) {
            return null;
        }
        if(typeId == null || "".equals(typeId)) {
            return  skillDataList.get(0);
        }

        for(SkillData data: skillDataList) {
            if(typeId.equals(data.getSkill_tag_id())) {
                return data;
            }
        }
        return null;
    }
}
