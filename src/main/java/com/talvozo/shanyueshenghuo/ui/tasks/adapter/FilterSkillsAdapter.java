/*
 * Binds each SkillData to a row with one text view. The row shows the skill tag name, and the
 * item's select flag is copied into the view's selected state so the layout can style chosen tags.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;

import java.util.List;

public class FilterSkillsAdapter extends BaseQuickAdapter<SkillData, BaseViewHolder> {
    private Context mContext;

    public FilterSkillsAdapter(int layoutResId, @Nullable List<SkillData> data) {
        super(layoutResId, data);
    }

    /**
     * Only this constructor uses the fixed filter-skills layout and keeps the context. The other
     * two take a layout id from the caller.
     */
    public FilterSkillsAdapter(Context mContext, @Nullable List<SkillData> data) {
        super(R.layout.adapter_task_filter_skills, data);
        this.mContext = mContext;
    }

    public FilterSkillsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, SkillData item) {
        TextView tag = holder.getView(R.id.text);
        tag.setText(item.getService_skill_tag_name());
        // Both branches are needed because a recycled row keeps the selected state of whatever
        // item it showed before.
        if (item.isSelect()) {
            tag.setSelected(true);
        } else {
            tag.setSelected(false);
        }
    }
}
