/*
 * Publishes a task to one chosen master, built on CreateTaskActivity. The screen is launched with
 * a serialized CreateTaskIntent under "data", which supplies the master header and the skill list.
 * initSelfView picks the selected skill: either one preselected in the intent, with its price, or
 * the first skill in the list. setPriceView then prices the task as duration times the skill's
 * service price. updatePriceTxt keeps selectSkill and a single selection in the list in step.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.interfacess.Constants;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.CreateTaskIntent;
import com.talvozo.shanyueshenghuo.ui.tasks.customviews.TaskProcessView;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 向指定达人发布任务
 */
public class CreateTaskMasterActivity extends CreateTaskActivity {

    private TaskProcessView processView;

    private ShapedImageView headIv;
    private TextView masterNameTv;
    private TextView masterDescIv;
    private ImageView memberIv;
    private ImageView agentIv;

    /**
     * Can stay null when the intent has no preselected skill and an empty skill list; setPriceView
     * then does nothing.
     */
    private SkillData selectSkill;
    private CreateTaskIntent taskIntent;
    public static void start(Activity activity, CreateTaskIntent intent) {
        Intent startIntent = new Intent(activity, CreateTaskMasterActivity.class);
        startIntent.putExtra("data",intent);
        activity.startActivity(startIntent);
    }


    @Override
    protected void initSelfView() {
        type = "type_master";
        headIv = findViewById(R.id.head_iv);
        masterNameTv = findViewById(R.id.master_name_tv);
        masterDescIv = findViewById(R.id.master_desc_tv);
        memberIv = findViewById(R.id.member_iv);
        agentIv = findViewById(R.id.agent_iv);
        processView = findViewById(R.id.process_view);
        processView.loadView(Constants.TASK_PROCESS_MASTERS);

        // The activity must be launched through start(), since the following lines dereference
        // taskIntent without a check.
        taskIntent = (CreateTaskIntent)getIntent().getSerializableExtra("data");

        Glide.with(this).load(taskIntent.getMasterAvatar()).into(headIv);
        masterNameTv.setText(taskIntent.getMasterName());
        masterDescIv.setText(taskIntent.getSignChStr());
        // A preselected skill keeps the price carried in the intent; setPriceView is not called on
        // this branch.
        if(taskIntent.isHasSelectSkill()){
            selectSkill = taskIntent.getSelectSkill();
            priceTv.setText(taskIntent.getSelectSkillPrice());
        }else{
            List<SkillData> list = taskIntent.getSkills();
            if(list != null && list.size()>0){
                // Marks the first skill so the list shows it as chosen; a null or empty list
                // leaves selectSkill null.
                list.get(0).setSelect(true);
                selectSkill = list.get(0);
            }
            setPriceView();
        }
        updateSkillsData(taskIntent.getSkills());

        if(taskIntent.isMember()){
            memberIv.setVisibility(View.VISIBLE);
        }
        if(taskIntent.isAgent()){
            agentIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updatePriceTxt(SkillData selectData) {
        super.updatePriceTxt(selectData);
        // A null selection keeps the previous selectSkill, but the price is still recomputed
        // below.
        if(selectData != null){
            selectSkill = selectData;
        }
        if(skillDatas != null && skillDatas.size()>0 && selectData != null){
            for(SkillData skill: skillDatas){
                // Clears every skill whose tag id differs from the selection; skills sharing its
                // tag id keep their flag.
                if(!TextUtils.equals(skill.getSkill_tag_id(), selectData.getSkill_tag_id())){
                    skill.setSelect(false);
                }
            }
            skillAdapter.notifyDataSetChanged();
        }
        setPriceView();
    }

    private void setPriceView(){
        if(selectSkill == null){
            return;
        }
        // Duration text is turned into hours: "2小时" gives 2.0 and "1天" gives 24.0. Empty text, or
        // text with neither unit, keeps the 1-hour default.
        String durationStr = durationTv.getText().toString();
        double durationHour = 1.0;
        if(!"".equals(durationStr)){
            if(durationStr.contains("小时")){
                durationHour = DimenUtil.parseDouble(durationStr.replace("小时",""));
            }else if(durationStr.contains("天")){
                durationHour = DimenUtil.parseDouble(durationStr.replace("天",""))*24;
            }
        }

        // The product is truncated, not rounded: "1.5小时" with a service price of "45" gives 67.5,
        // shown as 67 and "67元".
        int price = (int)(durationHour * DimenUtil.parseDouble(selectSkill.getService_price()));
        priceTv.setText(price+"");
        totalPriceTv.setText(""+price+"元");
    }

    @Override
    protected Map<String, Object> getSubmitData() {
        Map<String, Object> map = new HashMap<>();
        // Only the master id is added here; no name, sex or anonymity fields are sent.
        map.put("master_id", taskIntent.getMasterId());
        return map;
    }

    @Override
    protected boolean checkViewData() {
        // No fields need checking here, so validation always passes.
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_task_master;
    }
}
