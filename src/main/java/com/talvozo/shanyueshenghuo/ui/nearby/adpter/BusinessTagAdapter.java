/*
 * Shows a list of strings as tags, each set as the text of name_tv. The Context constructor uses
 * the adapter_business_tag layout, while the other two take the layout id from the caller.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.adpter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;

import java.util.List;

public class BusinessTagAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    private Context mContent;
    public BusinessTagAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
    public BusinessTagAdapter(Context mContent, List<String> data) {
        super(R.layout.adapter_business_tag, data);
        this.mContent = mContent;
    }
    public BusinessTagAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView nameTv = helper.getView(R.id.name_tv);
        nameTv.setText(item);
    }
}
