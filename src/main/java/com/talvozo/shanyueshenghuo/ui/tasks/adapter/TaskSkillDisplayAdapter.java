/*
 * Shows skill tags read-only: each row gets the tag name and is always drawn in its selected
 * state, whatever the item's select flag is. Only the Context constructor fixes the layout to
 * adapter_task_skill_display.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;

import java.util.List;

public class TaskSkillDisplayAdapter extends BaseQuickAdapter<SkillData, BaseViewHolder> {

    private Context mContext;

    public TaskSkillDisplayAdapter(int layoutResId, List<SkillData> data) {
        super(layoutResId, data);
    }

    public TaskSkillDisplayAdapter(Context context, List<SkillData> data){
        super(R.layout.adapter_task_skill_display,data);
        mContext=context;

    }

    public TaskSkillDisplayAdapter(int layoutResId) {
        super(layoutResId);

    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, SkillData item) {
        TextView textView = baseViewHolder.getView(R.id.name_tv);
        textView.setText(item.getService_skill_tag_name());
        // Set on every bind, so no recycled row can appear unselected.
        textView.setSelected(true);
    }
}
