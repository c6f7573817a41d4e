/*
 * Renders each comment as a single spanned line in a nested list. The line is the speaker's name,
 * plus " 回复 " and the target's name for a reply, followed by the content. The prefix is coloured
 * dynamic_name_color and the body dynamic_recommend_color. MasterDynamicAdapter creates one of
 * these for each post that has comments, and convert needs the mContext that only the Context
 * constructor sets.
 */
package com.talvozo.shanyueshenghuo.ui.master.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicCommendData;

import java.util.List;

public class DynamicRecommendAdapter extends BaseQuickAdapter<DynamicCommendData,BaseViewHolder> {

    private Context mContext;

    public DynamicRecommendAdapter(int layoutResId, @Nullable List<DynamicCommendData> data) {
        super(layoutResId, data);
    }

    public DynamicRecommendAdapter(Context context, @Nullable List<DynamicCommendData> data) {
        super(R.layout.adapter_dynamic_recommend, data);
        mContext = context;
    }

    public DynamicRecommendAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCommendData item) {
        TextView recommendTv = helper.getView(R.id.recommend_tv);

        // The empty start value is always replaced by one of the two branches below.
        String name = "";
        if(item.isHasApply()){
            // Example: from "A", to "B", content "ok" gives name "A 回复 B: " (8 chars) and
            // recommend "A 回复 B: ok" (10 chars). The spans are [0,8) for the name colour and
            // [8,10) for the body colour.
            name = item.getFrom_uid_name()+" 回复 "+item.getTo_uid_name()+": ";
        }else{
            name = item.getFrom_uid_name()+": ";
        }
        String recommend = name+item.getContent();
        SpannableStringBuilder builder=new SpannableStringBuilder(recommend);
        // The span boundary is name.length(), so the prefix ends exactly where the content begins
        // in both branches.
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_name_color)),0,name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_recommend_color)),name.length(),recommend.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recommendTv.setText(builder);
    }
}
