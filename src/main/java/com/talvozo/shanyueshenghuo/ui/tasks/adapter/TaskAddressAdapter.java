/*
 * Binds Baidu map POI search results as rows of name and address. When a search keyword is set, it
 * is highlighted inside the name through StringUtils.setTextHighLight.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class TaskAddressAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {

    /**
     * Set by the caller through setKeywordStr, and a null or empty value shows names without
     * highlighting. Rows already bound keep their old highlighting until they are bound again.
     */
    private String keywordStr;
    private Context mContext;

    public TaskAddressAdapter(Context mContext, @Nullable List<PoiInfo> data) {
        super(R.layout.adapter_task_address, data);
        this.mContext = mContext;
    }

    public void setKeywordStr(String keywordStr) {
        this.keywordStr = keywordStr;
    }

    @Override
    protected void convert(BaseViewHolder holder, PoiInfo data) {
        TextView name = holder.getView(R.id.name_tv);
        if (keywordStr != null && keywordStr.length() > 0) {
            StringUtils.setTextHighLight(name, keywordStr, data.getName());
        } else {
            name.setText(data.getName());
        }

        holder.setText(R.id.address_tv, data.getAddress());
    }
}
