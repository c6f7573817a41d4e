/*
 * Binds each MasterData row into the adapter_master_list layout: avatar, nickname, ID, signature,
 * age with a gender badge, online and member markers, rating, score, order count, and one skill
 * with its hourly price. Two setters shape the binding: setNeedDisance decides whether the
 * distance text is filled, and setTypeId chooses which skill findSkillByType picks from the item's
 * service list. The gender drawables are loaded once in the Context constructor, so convert only
 * swaps references for each row instead of reloading resources.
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
import com.talvozo.shanyueshenghuo.ui.base.customviews.RatingBar;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class MasterListAdapter extends BaseQuickAdapter<MasterData, BaseViewHolder>{

    /**
     * Context used for the Glide requests in convert; only the Context constructor sets it.
     */
    private Context mContext;

    /**
     * When false, convert writes an empty distance, so a recycled row never keeps the previous
     * item's distance.
     */
    private boolean isNeedDisance;
    private Drawable manDw, famleDw, manTagDw, famTagleDw;
    /**
     * Skill tag id that findSkillByType matches; null or empty means the first skill is taken.
     */
    private String typeId;

    public MasterListAdapter(int layoutResId, List<MasterData> data) {
        super(layoutResId, data);
    }

    public MasterListAdapter(Context context, List<MasterData> data) {
        super(R.layout.adapter_master_list, data);
        mContext = context;
        manDw = mContext.getResources().getDrawable(R.drawable.shape_man_sex_bg);
        famleDw = mContext.getResources().getDrawable(R.drawable.shape_female_sex_bg);
        manTagDw = mContext.getResources().getDrawable(R.mipmap.icon_nanxing);
        // setCompoundDrawables draws only within bounds already set, so both tag icons get
        // MacUtils.dpto(7) on each side here, once for all rows.
        manTagDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(7));
        famTagleDw = mContext.getResources().getDrawable(R.mipmap.icon_nvxing);
        famTagleDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(7));
    }

    public MasterListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterData item) {

        ShapedImageView headIv = helper.getView(R.id.head_iv);
        TextView skillTv = helper.getView(R.id.skills_tv1);
        TextView signTv = helper.getView(R.id.sign_tv);

        TextView sexTv = helper.getView(R.id.sex_tv);
        RatingBar ratingBar =  helper.getView(R.id.rating_bar);

        //自定义评分和接单次数
        ImageView customScoreIv = helper.getView(R.id.score_iv);
        TextView customScoreTv = helper.getView(R.id.custrom_score_tv);
        TextView orderCountTv = helper.getView(R.id.order_count_tv);

        // BaseQuickAdapter routes clicks on submit_tv to its item-child click listener, separate
        // from the row click.
        helper.addOnClickListener(R.id.submit_tv);

        signTv.setText(item.getSignChStr());
        helper.setText(R.id.id_tv, "ID:" + item.getUnique_id());
        // The avatar URL gets the suffix for size 200 before Glide loads it with the app-wide
        // request options.
        Glide.with(mContext)
                .load(item.getAvatar() + StringUtils.getImageSizeSuffixStr(200))
                .apply(application.requestOptions)
                .into(headIv);
        helper.setText(R.id.name_tv, item.getNickname());
        ratingBar.setSelectedNumber(item.getScroeFloat());
        if(isNeedDisance) {
            helper.setText(R.id.disance_tv, item.getDistance_trans());
        }else {
            helper.setText(R.id.disance_tv, "");
        }

        TextView onlineTv = helper.getView(R.id.online_);

        // Any value other than "0" shows the online badge; a null is_online hides it.
        if (item.getIs_online() == null || item.getIs_online().equals("0")) {
            onlineTv.setVisibility(View.GONE);
        } else {
            onlineTv.setVisibility(View.VISIBLE);
        }

        sexTv.setText(item.getAge());
        // Only the string "1" selects the male drawables; any other gender value, including null,
        // gets the female ones.
        if ("1".equals(item.getGender())) {
            sexTv.setCompoundDrawables(manTagDw, null, null,null);
            sexTv.setBackground(manDw);
        } else {
            sexTv.setCompoundDrawables(famTagleDw, null, null, null);
            sexTv.setBackground(famleDw);
        }

        ImageView memberLevelIv = helper.getView(R.id.member_iv);

        // TextUtils.equals accepts null, so a null is_member hides the icon instead of throwing.
        if(TextUtils.equals("1", item.getIs_member())) {
            memberLevelIv.setVisibility(View.VISIBLE);
        }else {
            memberLevelIv.setVisibility(View.GONE);
        }

        //商户评分为0时隐藏
        if (!"0".equals(item.getScore()) && !"0.0".equals(item.getScore())) {
            customScoreTv.setVisibility(View.VISIBLE);
            customScoreIv.setVisibility(View.VISIBLE);
            customScoreTv.setText(item.getScore() + "分");
            // Picks the star image from the parsed score: "2.0" parses to 2 and takes
            // xingxing_icon_default, while "2.5" takes xingxing_icon.
            float scoreNum = DimenUtil.parseFloat(item.getScore());
            if (scoreNum <= 2) {
                customScoreIv.setImageResource(R.mipmap.xingxing_icon_default);
            } else {
                customScoreIv.setImageResource(R.mipmap.xingxing_icon);
            }
        } else {
            customScoreTv.setVisibility(View.GONE);
            customScoreIv.setVisibility(View.GONE);
        }

        // Uses the same zero test as the score, but INVISIBLE keeps the view's space in the row;
        // for example, "12" shows 接单12次.
        if (!"0".equals(item.getOrder_times()) &&!"0.0".equals(item.getOrder_times())) {
            orderCountTv.setVisibility(View.VISIBLE);
            orderCountTv.setText("接单" + item.getOrder_times() + "次");
        } else {
            orderCountTv.setVisibility(View.INVISIBLE);
        }

        // With no matching skill, both the tag and the price are cleared, so a recycled row shows
        // no stale skill.
        SkillData skillData = findSkillByType(item.getAll_service());
        if(skillData != null) {
            skillTv.setVisibility(View.VISIBLE);
            skillTv.setText(skillData.getService_skill_tag_name());
            helper.setText(R.id.money_tv, skillData.getService_price() + "元/小时");

        }else {
            helper.setText(R.id.money_tv, "");
            skillTv.setVisibility(View.GONE);
        }

    }

    public void setNeedDisance(boolean needDisance) {
        isNeedDisance = needDisance;
    }

    /**
     * Returns null for a null or empty list, the first skill when typeId is unset, and otherwise
     * the first skill whose skill tag id equals typeId, or null if none matches.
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
