/*
 * Binds Hot_QuestionBean entries to rows, writing only each question's title into custrom_title;
 * no Context is kept because nothing is loaded with Glide.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.bean.Hot_QuestionBean;

import java.util.List;

public class CustromAdapter extends BaseQuickAdapter<Hot_QuestionBean, BaseViewHolder> {
    public CustromAdapter(int layoutResId, List<Hot_QuestionBean>  data) {
        super(layoutResId, data);
    }
    /**
     * Uses the default adpter_custrom layout; the other constructors let the caller choose a
     * layout, which must still contain custrom_title.
     */
    public CustromAdapter(List<Hot_QuestionBean>  data) {
        super(R.layout.adpter_custrom, data);

    }
    public CustromAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, Hot_QuestionBean item) {

        helper.setText(R.id.custrom_title,item.getTitle());
    }
}
