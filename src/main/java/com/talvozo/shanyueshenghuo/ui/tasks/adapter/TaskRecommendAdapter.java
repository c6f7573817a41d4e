/*
 * Binds one recommended task per row: the publisher's name and circular avatar, the applicant
 * count, the title, the price per hours, the address with a location icon, and up to two skill
 * tags. The Context constructor prepares the icon and the image options once. convert then reuses
 * them for every row, so rows built through that constructor share one drawable and one
 * RequestOptions.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskDetailData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class TaskRecommendAdapter extends BaseQuickAdapter<TaskDetailData, BaseViewHolder> {

    /**
     * Used by convert for every Glide load, so a row can only be bound when this was set.
     */
    private Context mContext;
    /**
     * Location icon shared by all rows; its bounds are fixed once in the constructor.
     */
    private Drawable  locationDw;
    private RequestOptions requestOptions;

    public TaskRecommendAdapter(int layoutResId, List<TaskDetailData> data) {
        super(layoutResId, data);
    }

    /**
     * Of the three constructors, only this one assigns mContext, locationDw and requestOptions,
     * which convert reads; it also fixes the layout to adapter_task_recommend.
     */
    public TaskRecommendAdapter(Context context, List<TaskDetailData> data){
        super(R.layout.adapter_task_recommend,data);
        mContext=context;

        locationDw= mContext.getResources().getDrawable(R.drawable.dingwei_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so these must be set before
        // address_tv uses it: 7 by 9 dp, passed through MacUtils.dpto.
        locationDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(9));

        // Circle-crop transform shared by both avatar branches, so anonymous and named publishers
        // look the same.
        requestOptions = RequestOptions.circleCropTransform();
    }

    public TaskRecommendAdapter(int layoutResId) {
        super(layoutResId);
    }


    /**
     * Rows are recycled, so every view whose state depends on the item is set on both branches.
     * The skill views follow this as well.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskDetailData item) {
        //头像
        ShapedImageView head_iv = baseViewHolder.getView(R.id.head_iv);
        TextView name_tv = baseViewHolder.getView(R.id.name_tv);
        if (item.isTaskAnonymity()){//匿名
            name_tv.setText("XXX/匿名发布");

            Glide.with(mContext).load(R.drawable.anonymous_head).apply(requestOptions).into(head_iv);
        }else {
            name_tv.setText(item.getUser_info().getNickname() + "/发布者");

            // The size suffix from StringUtils.getImageSizeSuffixStr(100) is appended straight
            // after the avatar URL.
            Glide.with(mContext).load(item.getUser_info().getAvatar() + StringUtils.getImageSizeSuffixStr(100)).apply(requestOptions).into(head_iv);
        }

        TextView apply_number_title_tv = baseViewHolder.getView(R.id.apply_number_title_tv);
        TextView apply_number_tv = baseViewHolder.getView(R.id.apply_number_tv);
        // Matches the exact string "0"; any other value, such as "3", gives "3人" with the "已报名人数："
        // title.
        if ("0".equals(item.getApplys_num())){
            apply_number_tv.setText("");
            apply_number_title_tv.setText("暂无达人报名");
        }else {
            apply_number_tv.setText(item.getApplys_num() + "人");

            apply_number_title_tv.setText("已报名人数：");
        }

        ((TextView)baseViewHolder.getView(R.id.title_tv)).setText(item.getName());

        ((TextView)baseViewHolder.getView(R.id.price_tv)).setText(item.getPrice() + "元/" + item.getHours_num() + "小时");

        TextView address_tv = baseViewHolder.getView(R.id.address_tv);
        address_tv.setCompoundDrawables(locationDw, null, null, null);
        // This value is in pixels, not dp, unlike the icon size.
        address_tv.setCompoundDrawablePadding(9);
        address_tv.setText(item.getAddress());

        TextView skills_tv1 = baseViewHolder.getView(R.id.skills_tv1);
        TextView skills_tv2 = baseViewHolder.getView(R.id.skills_tv2);
        if (item.isHasSkill()){
            List<SkillData> tag_info = item.getTag_info();
            skills_tv1.setVisibility(View.VISIBLE);
            // A list with one tag hides the second view; any list with two or more shows only the
            // first two tag names.
            if (tag_info.size() == 1){
                skills_tv2.setVisibility(View.GONE);
                skills_tv1.setText(tag_info.get(0).getService_skill_tag_name());
            }else {
                skills_tv2.setVisibility(View.VISIBLE);
                skills_tv1.setText(tag_info.get(0).getService_skill_tag_name());
                skills_tv2.setText(tag_info.get(1).getService_skill_tag_name());
            }
        }else {
            // Hidden here; the branch above makes them visible again when a recycled row
            // is bound to a task with skills.
            skills_tv1.setVisibility(View.GONE);
            skills_tv2.setVisibility(View.GONE);
        }
    }
}
