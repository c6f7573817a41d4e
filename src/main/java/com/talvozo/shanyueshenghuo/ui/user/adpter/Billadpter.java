/*
 * Renders BillBean rows in the adpter_bill layout: name, type, time and money as plain text, plus
 * the item's image cropped to a circle by Glide.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.bean.BillBean;

import java.util.List;

public class Billadpter extends BaseQuickAdapter<BillBean,BaseViewHolder> {
    /**
     * Only the Context constructor sets this field, and convert needs it for the Glide load.
     */
    private Context context;

    public Billadpter(int layoutResId, List<BillBean> data) {
        super(layoutResId, data);
    }
    public Billadpter(Context context, List<BillBean>  data) {
        super(R.layout.adpter_bill, data);
        this.context=context;

    }
    public Billadpter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, BillBean item) {

        helper.setText(R.id.name,item.getName());
        helper.setText(R.id.type,item.getType());
        helper.setText(R.id.time,item.getTime());
        helper.setText(R.id.money,item.getMoney());
        // A new RequestOptions is built on every bind. Glide shows jiazaitupian while loading and
        // jiazaishibai when the load fails, and also shows jiazaishibai when getImg returns null,
        // because fallback covers a null model.
        RequestOptions requestOptions=RequestOptions.circleCropTransform();
        requestOptions.placeholder(R.mipmap.jiazaitupian).error(R.mipmap.jiazaishibai).fallback(R.mipmap.jiazaishibai);
        Glide.with(context).load(item.getImg()).apply(requestOptions).into((ImageView) helper.getView(R.id.img));
    }
}
