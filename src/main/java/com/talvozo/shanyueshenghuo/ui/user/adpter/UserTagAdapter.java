/*
 * Binds UserTagData items into rows that show the tag name and mark selection. A selected tag gets
 * the title color and a visible select image, while an unselected tag gets the content color and
 * the image removed from layout. Colors are resolved through the base adapter's mContext.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.datas.UserTagData;

import java.util.List;

/**
 * 类的用途：用户标签 Adapter
 */
public class UserTagAdapter extends BaseQuickAdapter<UserTagData, BaseViewHolder> {
    private Context context;

    public UserTagAdapter(int layoutResId, List<UserTagData> data) {
        super(layoutResId, data);
    }

    /**
     * Uses the fixed adapter_user_tag layout, so rows must contain name_tv and select_iv for
     * convert to find them.
     */
    public UserTagAdapter(Context context, List<UserTagData> data) {
        super(R.layout.adapter_user_tag, data);
        this.context = context;
    }

    public UserTagAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserTagData item) {
        TextView nameTv = (TextView) helper.getView(R.id.name_tv);
        ImageView selectIv = (ImageView) helper.getView(R.id.select_iv);

        nameTv.setText(item.getName());
        // Both branches set color and visibility so that a recycled row never keeps the previous
        // item's selected look.
        if (item.isSelect()) {
            nameTv.setTextColor(mContext.getResources().getColor(R.color.task_title_color));
            selectIv.setVisibility(View.VISIBLE);
        } else {
            nameTv.setTextColor(mContext.getResources().getColor(R.color.task_content_color));
            selectIv.setVisibility(View.GONE);
        }
    }
}
