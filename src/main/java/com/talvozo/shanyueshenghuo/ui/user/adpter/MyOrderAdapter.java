/*
 * Renders the user's task rows: address with a location icon, name, status text and colour, up to
 * two skill tags, price, and up to three action buttons. The status code, mapped through
 * TaskStatus.TypeOfcode, decides which buttons appear and what they say, and flags on
 * TaskDetailData plus the current user id refine that choice. All three buttons report taps by
 * view id through the child-click listener, so the host has to work out the action from the task
 * itself. Only the Context constructor prepares the context and location drawable that convert
 * uses.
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

/**
 * 我的任务
 */
public class MyOrderAdapter extends BaseQuickAdapter<TaskDetailData, BaseViewHolder> {
    private Context mContext;

    /**
     * A single drawable is built once and set on the address view of every row.
     */
    private Drawable locationDw;

    public MyOrderAdapter( int layoutResId, List< TaskDetailData> data) {
        super(layoutResId, data);
    }

    public MyOrderAdapter(Context context, List<TaskDetailData> list) {
        super(R.layout.adapter_my_task, list);
        mContext = context;
        locationDw = mContext.getResources().getDrawable(R.drawable.dingwei_icon);
        // setCompoundDrawables draws the drawable with its current bounds, so the bounds must be
        // set first: dpto(7) wide by dpto(9) tall.
        locationDw.setBounds(0,0, MacUtils.dpto(7),MacUtils.dpto(9));
    }

    public MyOrderAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final TaskDetailData t) {



        final LinearLayout bottomLayout=  baseViewHolder.getView(R.id.bottom_layout);
        final View bottomLine=   baseViewHolder.getView(R.id.bottom_line);
        final TextView addressTv= baseViewHolder.getView(R.id.address_tv);
        addressTv.setCompoundDrawables(locationDw,null,null,null);
        // This padding of 9 is in raw pixels and is not passed through dpto.
        addressTv.setCompoundDrawablePadding(9);
        addressTv.setText(t.getAddress());
        TextView  nameTv= baseViewHolder.getView(R.id.name_tv);
        nameTv.setText(t.getName());
        TextView statusTv= baseViewHolder.getView(R.id.status_tv);
        // The status label and the colour resource both come from the TaskStatus entry for this
        // code.
        TaskStatus taskStatus =TaskStatus.TypeOfcode(t.getStatus()) ;
        statusTv.setText(taskStatus.getName());
        statusTv.setTextColor(mContext.getResources().getColor(taskStatus.getColor()));
        //技能1
        TextView skillsTv1= baseViewHolder.getView(R.id.skills_tv1);
        TextView skillsTv2= baseViewHolder.getView(R.id.skills_tv2);

        //技能展示逻辑
        if( t.isHasTags()){
            List<SkillData> tagInfo= t.getTag_info();
            skillsTv1.setVisibility(View.VISIBLE);
            skillsTv1.setText(t.getStatus());
            skillsTv2.setText(t.getStatus());
        // With exactly one tag, only the first view is shown. Otherwise the first two tags fill
        // both views, and any tags after the second are not displayed.
        if(tagInfo.size()==1){
            skillsTv1.setText(tagInfo.get(0).getService_skill_tag_name());
            skillsTv2.setVisibility(View.GONE);

        }else {
            skillsTv1.setText(tagInfo.get(0).getService_skill_tag_name());
            skillsTv2.setText(tagInfo.get(1).getService_skill_tag_name());
            skillsTv2.setVisibility(View.VISIBLE);
        }
        }else {
            // A task without tags hides both skill views.
            skillsTv1.setVisibility(View.GONE);
            skillsTv2.setVisibility(View.GONE);
        }


        TextView  priceTv= baseViewHolder.getView(R.id.price_tv);
        // The price text is shown exactly as getPriceCh returns it.
        priceTv.setText(t.getPriceCh());


        TextView operaBtn1= baseViewHolder.getView(R.id.opera_btn1);
        TextView operaBtn2= baseViewHolder.getView(R.id.opera_btn2);
        TextView operaBtn3= baseViewHolder.getView(R.id.opera_btn3);
        // All three buttons are registered on every bind, and the host tells them apart by view
        // id.
        baseViewHolder
                .addOnClickListener(R.id.opera_btn1)
                .addOnClickListener(R.id.opera_btn2)
                .addOnClickListener(R.id.opera_btn3);

        // The bottom bar is reset to visible on each bind because a recycled holder may still have
        // it GONE from the EXECUTING or default branch.
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);

        // Every case sets the visibility of each button, so a recycled row never shows buttons or
        // labels left over from another task.
        switch (TaskStatus.TypeOfcode(t.getStatus())){


            case SIGNUP://报名中
                operaBtn1.setVisibility(View.VISIBLE);
                operaBtn2.setVisibility(View.GONE);
                operaBtn3.setVisibility(View.GONE);
                operaBtn1.setText("取消报名");
                break;
            case  CONFIRM: //待确认
                operaBtn1.setVisibility(View.VISIBLE);
                operaBtn2.setVisibility(View.GONE);
                operaBtn3.setVisibility(View.GONE);
                operaBtn1.setText("接受任务");
                // The "拒绝任务" button is added only when isMasterAppoint is true.
                if(t.isMasterAppoint()) {
                    operaBtn2.setVisibility(View.VISIBLE);
                    operaBtn2.setText("拒绝任务");
                }
                break;
            case FINISH:
            case END:
                operaBtn1.setVisibility(View.VISIBLE);
                operaBtn2.setVisibility(View.GONE);
                operaBtn3.setVisibility(View.GONE);
                operaBtn1.setText("聊一聊");


                // "申诉" is offered while isFinishOverTime is false; once it turns true, only "聊一聊"
                // remains.
                if(!t.isFinishOverTime()) {
                    operaBtn3.setVisibility(View.VISIBLE);
                    operaBtn3.setText("申诉");
                }
                break;
            case   DELAY: //延约
                operaBtn1.setVisibility(View.VISIBLE);
                operaBtn2.setVisibility(View.GONE);
                operaBtn3.setVisibility(View.GONE);
                operaBtn1.setText("确认赴约");
                break;
            case  APPOINTMENT://已约定

                operaBtn1.setVisibility(View.VISIBLE);
                operaBtn2.setVisibility(View.GONE);
                operaBtn3.setVisibility(View.GONE);

                operaBtn1.setText("确认赴约");


                // If a delay is pending and someone other than the current user requested it,
                // "同意推迟" is offered. If the current user requested the delay, there is no second
                // button. With no delay pending, "推迟任务" is shown instead.
                if(t.isDelay()){
                    if(!t.getDelay_apply_user().equals(UserInfoHelper.getUserId(mContext)))  {
                        operaBtn2.setVisibility(View.VISIBLE);
                        operaBtn2.setText("同意推迟");
                    }
                }else {
                    operaBtn2.setVisibility(View.VISIBLE);
                    operaBtn2.setText("推迟任务");
                }
                break;

            case   EXECUTING ://任务执行中

                operaBtn2.setVisibility(View.GONE);
                operaBtn3.setVisibility(View.GONE);
                // Once isHasFinishTask is true, the whole bottom bar and its divider are hidden,
                // leaving the row with no actions.
                if(!t.isHasFinishTask()) {
                    operaBtn1.setVisibility(View.VISIBLE);
                    operaBtn1.setText("申请完成");


                }else {
                    operaBtn1.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.GONE);
                }

                break;

            // Any status not handled above hides the bar, the divider and all three buttons.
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
