/*
 * Shows a list of skill tags whose selected look follows each SkillData's select flag. Pressing
 * and changing that flag are left to the code that owns the list, which must refresh the adapter
 * for the new state to appear.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;

import java.util.List;

public class TaskSkillAdapter extends BaseQuickAdapter<SkillData, BaseViewHolder> {

    private Context mContext;

    public TaskSkillAdapter(int layoutResId, List<SkillData> data) {
        super(layoutResId, data);
    }

    public TaskSkillAdapter(Context context, List<SkillData> data){
        super(R.layout.adapter_task_skill,data);
        mContext=context;

    }

    public TaskSkillAdapter(int layoutResId) {
        super(layoutResId);

    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, SkillData item) {
        TextView textView = baseViewHolder.getView(R.id.name_tv);
        textView.setText(item.getService_skill_tag_name());

        // Both branches set the state, because a recycled row may still show the last item's
        // selection; the selected state drives any state-based background or text color in the
        // layout.
        if (item.isSelect()){
            textView.setSelected(true);
        }else {
            textView.setSelected(false);
        }
    }
}
