/*
 * Binds selectable master rows. Each row loads the master's avatar through Glide and shows the
 * nickname, a select marker, an online or hidden status label and up to two skill tags. Taps on
 * the avatar are registered as child-view clicks and are delivered through the adapter's
 * item-child click listener, separately from row clicks. The context constructor also prepares a
 * location drawable sized with MacUtils.dpto.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class SelectMasterAdapter extends BaseQuickAdapter<MasterData, BaseViewHolder> {
    private Context context;
    private Drawable locationDw;

    public SelectMasterAdapter(int layoutResId, @Nullable List<MasterData> data) {
        super(layoutResId, data);
    }

    public SelectMasterAdapter(Context mContext, @Nullable List<MasterData> data) {
        super(R.layout.adapter_select_master, data);
        this.context = mContext;
        locationDw = this.context.getResources().getDrawable(R.drawable.dingwei_icon);
        locationDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(9));
    }

    public SelectMasterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MasterData data) {
        ShapedImageView headIv = holder.getView(R.id.head_iv);
        ImageView selectIv = holder.getView(R.id.select_iv);
        TextView name = holder.getView(R.id.name_tv);
        TextView status = holder.getView(R.id.status_tv);

        // The suffix returned by StringUtils.getImageSizeSuffixStr(100) is appended to the avatar
        // URL before loading.
        Glide.with(context).load(data.getAvatar() +
                StringUtils.getImageSizeSuffixStr(100)
        ).into(headIv);

        holder.addOnClickListener(R.id.head_iv);
        name.setText(data.getNickname());
        // The marker uses INVISIBLE rather than GONE, so it keeps its space and rows line up
        // whether or not they are selected.
        if (data.isSelect()) {
            selectIv.setVisibility(View.VISIBLE);
        } else {
            selectIv.setVisibility(View.INVISIBLE);
        }
        //0:隐身,1:在线
        if ("1".equals(data.getIs_online()  )) {
            // Only the string "1" counts as online. Any other value, including null, falls to the
            // hidden label, and calling equals on the literal avoids dereferencing null.
            status.setText("在线");
        } else {
            status.setText("隐身");
        }
        TextView skills_tv1 = holder.getView(R.id.skills_tv1);
        TextView skills_tv2 = holder.getView(R.id.skills_tv2);
        // With one tag, only the first view is filled. Otherwise the first two tags fill both
        // views, so this branch expects at least two entries, and any tags after the second are
        // not shown.
        if (data.isHasSkill()) {
            skills_tv1.setVisibility(View.VISIBLE);
            List<SkillData> tag_info = data.getAll_service();
            if (tag_info.size() == 1) {
                skills_tv2.setVisibility(View.GONE);
                skills_tv1.setText(tag_info.get(0).getService_skill_tag_name());
            } else {
                skills_tv2.setVisibility(View.VISIBLE);
                skills_tv1.setText(tag_info.get(0).getService_skill_tag_name());
                skills_tv2.setText(tag_info.get(1).getService_skill_tag_name());
            }
        } else {
            skills_tv1.setVisibility(View.GONE);
            skills_tv2.setVisibility(View.GONE);
        }
    }
}
