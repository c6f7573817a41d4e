/*
 * Lists bank cards, each with the bank's icon cropped to a circle by Glide, the bank name, and a
 * detail line built from the card's tail number.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.bean.SelectBankBean;

import java.util.List;

public class SelectBankCardAdapter extends BaseQuickAdapter<SelectBankBean, BaseViewHolder> {
    /**
     * Glide's request context; only the two-argument Context constructor sets it.
     */
    private Context context;

    public SelectBankCardAdapter(int layoutResId, List<SelectBankBean> data) {
        super(layoutResId, data);
    }

    public SelectBankCardAdapter(Context context, List<SelectBankBean> data) {
        super(R.layout.adpter_select_bank_card, data);
        this.context = context;
    }

    public SelectBankCardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectBankBean item) {

        ImageView img = helper.getView(R.id.img);
        RequestOptions options = RequestOptions
                .circleCropTransform();//圆形
          Glide.with(context)
                .load(item.getIcon())
                .apply(options)
                .into(img);

        // The detail line wraps the tail digits in fixed text; for example, a tail of "1234"
        // becomes "尾号1234储蓄卡".
        helper.setText(R.id.name, item.getBank_name())
                .setText(R.id.details, "尾号" + item.getBank_card_num_trans() + "储蓄卡");

    }
}
