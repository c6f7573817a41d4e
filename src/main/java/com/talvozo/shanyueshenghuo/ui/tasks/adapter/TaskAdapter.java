/*
 * Binds task list rows, filling each one from a single TaskData. A row shows the name, price per
 * hours unit, distance, meeting time, creator line and avatar, applicant summary, address with a
 * location icon, up to two skill tags and a new-task marker. Anonymous tasks replace the creator's
 * nickname and avatar with a fixed label and a bundled head image. The circle-crop Glide options
 * and the location drawable are built once in the context constructor and reused for every row.
 * setDisplayTime switches the meeting-time view for all rows.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.tasks.customviews.ApplyHeadLayout;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<TaskData, BaseViewHolder> {
    private Context context;
    /**
     * Location icon drawn to the left of the address. It is built once and shared by all rows.
     */
    private Drawable locationDw;
    private RequestOptions requestOptions;
    /**
     * Defaults to true. A change affects rows bound afterwards, so rows already on screen update
     * only once they are rebound, for example after notifyDataSetChanged.
     */
    private boolean displayTime = true;

    public TaskAdapter(int layoutResId, @Nullable List<TaskData> data) {
        super(layoutResId, data);
    }

    public TaskAdapter(Context mContext, @Nullable List<TaskData> data) {
        super(R.layout.adapter_task, data);
        this.context = mContext;
        locationDw = this.context.getResources().getDrawable(R.drawable.dingwei_icon);
        locationDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(9));

        requestOptions = RequestOptions.circleCropTransform();
        requestOptions.placeholder(R.mipmap.jiazaitupian).error(R.mipmap.jiazaishibai).fallback(R.mipmap.jiazaishibai);

    }

    public TaskAdapter(int layoutResId) {
        super(layoutResId);
    }

    /** Whether each row shows the task's meeting time. */
    public void setDisplayTime(boolean displayTime) {
        this.displayTime = displayTime;
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskData data) {
        holder.setText(R.id.name_tv, data.getName());
        // The price text is the price, then "元/", then the hours text. For example, price 50 with
        // hours text X gives "50元/X".
        holder.setText(R.id.price_tv, data.getPrice() + "元/" + data.getHours_num_trans());
        holder.setText(R.id.location_tv, data.getDistance_trans());
        holder.setText(R.id.time_tv, data.getMeeting_time());
        holder.setVisible(R.id.time_tv, displayTime);

        ShapedImageView headIv = holder.getView(R.id.head_iv);
        // The anonymous branch never reads getUser_info, so the creator's nickname and avatar do
        // not appear in the row.
        if (data.isTaskAnonymity()) {  // 是匿名任务
            holder.setText(R.id.creater_name_tv, "XXX/匿名发布");
            Glide.with(context).load(R.drawable.anonymous_head).apply(requestOptions).into(headIv);
        } else {
            holder.setText(R.id.creater_name_tv, data.getUser_info().getNickname() + "/发布者");
            Glide.with(context).load(data.getUser_info().getAvatar() +
                    StringUtils.getImageSizeSuffixStr(100)
            ).apply(requestOptions).into(headIv);
        }
        TextView applyNuTitlembertv = holder.getView(R.id.apply_number_title_tv);
        TextView applyNumbertv = holder.getView(R.id.apply_number_tv);
        // ApplySize is compared as a string. Exactly "0" shows the no-applicants title with an
        // empty count. Any other value, such as "3", shows the applied title and "3人".
        if ("0".equals(data.getApplySize())) {
            applyNumbertv.setText("");
            applyNuTitlembertv.setText("暂无达人报名");
        } else {
            applyNumbertv.setText(data.getApplySize() + "人");
            applyNuTitlembertv.setText("已报名人数：");
        }
        TextView locationTv = holder.getView(R.id.location_tv);
        locationTv.setText(data.getDistance_trans());
        // Long-distance tasks show the distance in the price color, and all others use the
        // location color.
        if (data.isLongDistance()) {
            locationTv.setTextColor(mContext.getResources().getColor(R.color.text_price_color));
        } else {
            locationTv.setTextColor(mContext.getResources().getColor(R.color.text_location_color));
        }
        ApplyHeadLayout applyLayout = holder.getView(R.id.apply_layout);

        // The row's applicant head strip is filled from the task's applicant list by
        // ApplyHeadLayout.
        applyLayout.setApplyData(data.getApplys_info());
        TextView address_tv = holder.getView(R.id.address_tv);
        // setCompoundDrawables relies on the drawable's own bounds, which the constructor set. The
        // padding of 9 is in pixels.
        address_tv.setCompoundDrawables(locationDw, null, null, null);
        address_tv.setCompoundDrawablePadding(9);
        address_tv.setText(data.getAddress());
        TextView skills_tv1 = holder.getView(R.id.skills_tv1);
        TextView skills_tv2 = holder.getView(R.id.skills_tv2);
        // One tag fills only the first view. Otherwise the first two tags fill both views, so this
        // branch relies on the list having at least two entries.
        if (data.isHasSkill()) {
            skills_tv1.setVisibility(View.VISIBLE);
            List<SkillData> tag_info = data.getTag_info();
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
        ImageView newTag = holder.getView(R.id.new_tag_iv);
        // GONE frees the marker's space when the task is not new. The else branch also resets
        // recycled rows that showed a new task before.
        if (data.isNewTaskTag()) {
            newTag.setVisibility(View.VISIBLE);
        } else {
            newTag.setVisibility(View.GONE);
        }
    }
}
