/*
 * Shows membership price options as fixed-width cells, three per row, and highlights the selected
 * one. The selection is read from each item's isSelect, and nothing here changes it, so the host
 * must update the items and refresh the list to move the highlight.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.datas.MemberPriceData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

import java.util.List;

public class MemberPriceAdapter extends BaseItemDraggableAdapter<MemberPriceData, BaseViewHolder>{




    private Context mContext;
    private  LinearLayout.LayoutParams params;


    public MemberPriceAdapter(int layoutResId, List<MemberPriceData> data) {
        super(layoutResId, data);
    }


    public MemberPriceAdapter( Context context, List<MemberPriceData> data) {
        super(R.layout.adapter_member_price, data);
        this.mContext=context;
        // The width left after removing dpto(44) and dpto(30) is split into thirds. With 1080 and
        // dpto giving 132 and 90: (1080-132-90)/3 = 286.
        int width=(ScreenUtils.getDisplayWidth()-MacUtils.dpto(44)-MacUtils.dpto(30))/3;
        // Height wraps its content. This single instance is shared by every cell.
        params=new LinearLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MemberPriceData times) {


        LinearLayout layout=baseViewHolder.getView(R.id.root_layout);
        TextView timeTv=baseViewHolder.getView(R.id.time_tv);
        TextView priceTv=baseViewHolder.getView(R.id.price_tv);
        layout.setLayoutParams(params);
        // Puts root_layout in the selected state, which any state-aware drawable on it can react
        // to.
        layout.setSelected(times.isSelect());

        // Both branches set both colours, so a recycled cell never keeps the colour of its
        // previous item.
        if(times.isSelect()){
            timeTv.setTextColor(mContext.getResources().getColor(R.color.text_select_color));
            priceTv.setTextColor(mContext.getResources().getColor(R.color.text_select_color));
        }else {
            timeTv.setTextColor(mContext.getResources().getColor(R.color.task_title_color));
            priceTv.setTextColor(mContext.getResources().getColor(R.color.task_title_color));
        }

        timeTv.setText(times.getMember_ship());
        // The price goes through MacUtils.remove_OO and is then prefixed with "￥".
        priceTv.setText("￥"+ MacUtils.remove_OO(times.getPrice()));

    }
}
