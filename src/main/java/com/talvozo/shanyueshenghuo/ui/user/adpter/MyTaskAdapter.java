/*
 * Binds each of the user's task records into a card. The card shows the address with a location
 * icon, the name, a status label coloured by status, up to two skill tags, the price, and a bottom
 * bar of up to three action buttons. The status code is decoded twice through
 * TaskStatus.TypeOfcode: once for the label and colour, and once to choose the buttons. The
 * buttons' labels and visibility depend on that status and on per-item flags. Taps on the three
 * buttons go out through the base adapter's child-click callback by view id, so the same id can
 * stand for different actions depending on the row's status.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskDetailData;
import com.talvozo.shanyueshenghuo.ui.tasks.pub.TaskStatus;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class MyTaskAdapter extends BaseQuickAdapter<TaskDetailData, BaseViewHolder> {
    /**
     * Used for resources, colour lookup and the current user id; only the Context constructor
     * assigns it.
     */
    private Context mContext;
    /**
     * One location icon, built once and shared by every row's address text.
     */
    private Drawable locationDw;

    public MyTaskAdapter(int layoutResId, List<TaskDetailData> data) {
        super(layoutResId, data);
    }

    /**
     * This is the constructor that picks the adapter_my_task layout and prepares the context and
     * icon that convert relies on.
     */
    public MyTaskAdapter(Context mContext, List<TaskDetailData> data) {
        super(R.layout.adapter_my_task, data);
        this.mContext = mContext;
        locationDw = mContext.getResources()
                .getDrawable(R.drawable.dingwei_icon);
        // Bounds must be set here because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws the drawable at whatever bounds it already has.
        locationDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(9));
    }

    public MyTaskAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailData item) {
        LinearLayout bottomLayout = helper.getView(R.id.bottom_layout);
        View bottomLine = helper.getView(R.id.bottom_line);

        TextView addressTv = helper.getView(R.id.address_tv);
        addressTv.setCompoundDrawables(locationDw, null, null, null);
        // The padding of 9 is passed as raw pixels, while the icon bounds go through
        // MacUtils.dpto.
        addressTv.setCompoundDrawablePadding(9);
        addressTv.setText(item.getAddress());

        TextView nameTv = helper.getView(R.id.name_tv);
        nameTv.setText(item.getName());

        TextView statusTv = helper.getView(R.id.status_tv);

        TaskStatus taskStatus = TaskStatus.TypeOfcode(item.getStatus());
        statusTv.setText(taskStatus.getName());
        // getColor on the status gives a colour resource id, which is resolved through the
        // context's resources.
        statusTv.setTextColor(mContext.getResources().getColor(taskStatus.getColor()));

        TextView skillsTv1 = helper.getView(R.id.skills_tv1);
        TextView skillsTv2 = helper.getView(R.id.skills_tv2);

        // When isHasTags is true, tag_info must hold at least one entry, because index 0 is read
        // without a size check.
        if (item.isHasTags()) {
            List<SkillData> tag_info = item.getTag_info();
            skillsTv1.setVisibility(View.VISIBLE);
            skillsTv1.setText(item.getStatus());
            skillsTv2.setText(item.getStatus());
            // Only the first two tags are ever shown: for example, 3 tags show entries 0 and 1 and
            // drop the third, and 1 tag hides the second view.
            if (tag_info.size() == 1) {
                skillsTv1.setText(tag_info.get(0).getService_skill_tag_name());
                skillsTv2.setVisibility(View.GONE);
            } else {
                skillsTv1.setText(tag_info.get(0).getService_skill_tag_name());
                skillsTv2.setText(tag_info.get(1).getService_skill_tag_name());
                skillsTv2.setVisibility(View.VISIBLE);
            }
        } else {
            skillsTv1.setVisibility(View.GONE);
            skillsTv2.setVisibility(View.GONE);
        }

        TextView priceTv = helper.getView(R.id.price_tv);
        priceTv.setText(item.getPriceCh());


        TextView operaBtn1 = helper.getView(R.id.opera_btn1);
        TextView operaBtn2 = helper.getView(R.id.opera_btn2);
        TextView operaBtn3 = helper.getView(R.id.opera_btn3);
        // Registering the three ids lets the hosting screen's child-click listener receive taps on
        // whichever buttons end up visible.
        helper.addOnClickListener(R.id.opera_btn1).addOnClickListener(R.id.opera_btn2).addOnClickListener(R.id.opera_btn3);
        // The bar and line are reset to visible on each bind because rows are recycled and the
        // default branch below hides them.
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        // Every branch sets the visibility of all three buttons explicitly, so a recycled row
        // never keeps buttons from another status.
        switch (TaskStatus.TypeOfcode(item.getStatus())) {
            case PUBLISH://发布
                operaBtn1.setVisibility(View.VISIBLE);
                operaBtn2.setVisibility(View.VISIBLE);
                operaBtn3.setVisibility(View.GONE);
                operaBtn1.setText("支付");
                operaBtn2.setText("取消任务");
                break;
            case SIGNUP://招募
            case SELECT://选择
                // With applicants, button 1 means choose and button 2 means cancel; without
                // applicants, button 1 alone carries the cancel label.
                if (item.isHasApplyPersonByList()) {
                    operaBtn1.setVisibility(View.VISIBLE);
                    operaBtn2.setVisibility(View.VISIBLE);
                    operaBtn3.setVisibility(View.GONE);

                    operaBtn1.setText("选择达人");
                    operaBtn2.setText("取消任务");
                } else {
                    operaBtn1.setVisibility(View.VISIBLE);
                    operaBtn2.setVisibility(View.GONE);
                    operaBtn3.setVisibility(View.GONE);

                    operaBtn1.setText("取消任务");
                }
                break;
            case CONFIRM://确认
                // Button 1 starts hidden and is shown only in the non-appointed case below, so
                // appointed rows show just the chat button.
                operaBtn1.setVisibility(View.GONE);
                operaBtn2.setVisibility(View.VISIBLE);
                operaBtn3.setVisibility(View.GONE);
                operaBtn2.setText("聊一聊");
                //管理员指派时不显示  取消选择
                if (!item.isMasterAppoint()) {
                    operaBtn1.setVisibility(View.VISIBLE);
                    operaBtn1.setText("取消选择");
                }
                break;
            case APPOINTMENT://赴约
                operaBtn1.setVisibility(View.VISIBLE);
                operaBtn2.setVisibility(View.GONE);
                operaBtn3.setVisibility(View.GONE);
                operaBtn1.setText("确认赴约");
                // If a delay is pending, the agree button appears only when another user requested
                // it, and the requester sees no third button. getDelay_apply_user must be non-null
                // whenever isDelay is true. With no delay, the postpone button appears instead.
                if (item.isDelay()) {
                    if (!item.getDelay_apply_user().equals(UserInfoHelper.getUserId(mContext))) {
                        operaBtn3.setVisibility(View.VISIBLE);
                        operaBtn3.setText("同意推迟");
                    }
                } else {
                    operaBtn3.setVisibility(View.VISIBLE);
                    operaBtn3.setText("推迟任务");
                }
                break;
            case DELAY:
                operaBtn1.setVisibility(View.VISIBLE);
                operaBtn2.setVisibility(View.GONE);
                operaBtn3.setVisibility(View.GONE);
                operaBtn1.setText("确认赴约");
                break;
            case EXECUTING://执行中
                operaBtn1.setVisibility(View.VISIBLE);
                operaBtn2.setVisibility(View.GONE);
                operaBtn3.setVisibility(View.GONE);
                operaBtn1.setText("完成任务");
                // The agree button needs a finish request plus a user_is_agree_finish value that
                // is neither "0" nor "1", such as null. Calling equals on the literals keeps a
                // null value from throwing.
                if (item.isHasFinishTask() && !"0".equals(item.getUser_is_agree_finish())
                        && !"1".equals(item.getUser_is_agree_finish())) {
                    operaBtn2.setVisibility(View.VISIBLE);
                    operaBtn2.setText("同意完成");
                }
                break;
            case FINISH://完成
                operaBtn1.setVisibility(View.VISIBLE);
                operaBtn2.setVisibility(View.VISIBLE);
                operaBtn3.setVisibility(View.GONE);
                operaBtn1.setText("评价");
                operaBtn2.setText("聊一聊");
                // The appeal button is offered only while isFinishOverTime is false.
                if (!item.isFinishOverTime()) {
                    operaBtn3.setVisibility(View.VISIBLE);
                    operaBtn3.setText("申诉");
                }
                break;
            case END:
                operaBtn1.setVisibility(View.VISIBLE);
                operaBtn2.setVisibility(View.GONE);
                operaBtn3.setVisibility(View.GONE);
                operaBtn1.setText("聊一聊");
                if (!item.isFinishOverTime()) {
                    operaBtn3.setVisibility(View.VISIBLE);
                    operaBtn3.setText("申诉");
                }
                break;
            // Statuses with no case, such as DELAY-like codes not listed, hide the whole action
            // bar and its divider line.
            default:
                bottomLayout.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
                operaBtn1.setVisibility(View.GONE);
                operaBtn2.setVisibility(View.GONE);
                operaBtn3.setVisibility(View.GONE);
                break;
        }
    }
}
