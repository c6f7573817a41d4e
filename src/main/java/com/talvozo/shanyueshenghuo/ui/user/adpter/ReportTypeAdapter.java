/*
 * Lists report reasons as text cells, each showing the reason's name with a selected state taken
 * from the item's select flag. The constructor also prepares a bounded location icon from the
 * context.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.datas.ReportTypeData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class ReportTypeAdapter extends BaseQuickAdapter<ReportTypeData, BaseViewHolder> {
    private Context mContext;
    private Drawable locationDw;

    public ReportTypeAdapter(Context context, List<ReportTypeData> data) {
        super(R.layout.adapter_report_type, data);
        this.mContext = context;
        locationDw = mContext.getResources()
                .getDrawable(R.drawable.dingwei_icon);
        locationDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(9));
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportTypeData item) {

        TextView nameTv = helper.getView(R.id.name_tv);
        nameTv.setText(item.getName());
        // The selected state lets state_selected drawables or colours in the layout mark the
        // chosen reason. A change shows only after the item's flag is updated and the row is
        // rebound.
        nameTv.setSelected(item.isSelect());
    }
}
