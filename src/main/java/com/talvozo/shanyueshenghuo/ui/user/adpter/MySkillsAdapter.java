/*
 * Lists the user's skills with two row kinds, chosen per item by a MultiTypeDelegate: an add row
 * when isAddType is true and a content row otherwise. A content row shows the skill name, an
 * hourly price and an on/off icon taken from isSelect. Taps on the icon, the price area and the
 * price text, and on the add row's add_btn, reach the host through the child-click listener. The
 * constructor keeps the context as an OnSkillPriceChangeBackCall when the context implements that
 * interface.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;

import java.util.List;

public class MySkillsAdapter extends BaseQuickAdapter<SkillData, BaseViewHolder> {

    /**
     * These view-type ids link getItemType to the layouts registered in the constructor; both
     * places must use the same values.
     */
    private final int TYPE_ADD = 1; //常量
    private final int TYPE_CONTENT = 2; //常量


    private Context mContext;


    /**
     * Holds the context when it implements OnSkillPriceChangeBackCall, and stays null otherwise.
     */
    private OnSkillPriceChangeBackCall mBackCall;


    public MySkillsAdapter( Context context, List<SkillData> list) {
        super(R.layout.adapter_my_skills, list);
        mContext = context;

        if(mContext instanceof OnSkillPriceChangeBackCall)
            mBackCall = (OnSkillPriceChangeBackCall) context;

        //设置不同的布局文件
        setMultiTypeDelegate(new MultiTypeDelegate<SkillData>() {
            @Override
            protected int getItemType(SkillData data) {
                //根据数据返回条目类型
                if (data.isAddType())
                {
                    return TYPE_ADD;
                }
                //data.isAddType(),注意这个是JavaBean中的方法

                return TYPE_CONTENT;
            }
        });
        // TYPE_ADD maps to adapter_my_skils_add, and TYPE_CONTENT reuses adapter_my_skills, the
        // same layout given to super.
        getMultiTypeDelegate()
                .registerItemType(TYPE_ADD, R.layout.adapter_my_skils_add)
                .registerItemType(TYPE_CONTENT, R.layout.adapter_my_skills);//设置不同类型所引用的布局
    }



    @Override
    protected void convert(BaseViewHolder baseViewHolder, SkillData skillData) {

        // The view type here is the value getItemType returned for this item, so it is either
        // TYPE_ADD or TYPE_CONTENT.
        switch (baseViewHolder.getItemViewType()) {
            case TYPE_CONTENT:
                TextView nameTv = baseViewHolder.getView(R.id.name_tv);
                TextView priceTv = baseViewHolder.getView(R.id.price_tv);
                ImageView selectIv = baseViewHolder.getView(R.id.select_iv);

                baseViewHolder
                        .addOnClickListener(R.id.select_iv)
                        .addOnClickListener(R.id.price_layout)
                        .addOnClickListener(R.id.price_tv);
                nameTv.setText(skillData.getService_skill_tag_name());
                // The price is followed by "元/小时", so a service price of 80 reads "80元/小时".
                priceTv.setText(skillData.getService_price() + "元/小时");

                // Both branches set the icon, so a recycled row never shows the previous skill's
                // state.
                if (skillData.isSelect()) {
                    selectIv.setImageResource(R.mipmap.dakai_button);
                } else {
                    selectIv.setImageResource(R.mipmap.guanbi_button);
                }

                break;

            // This branch covers TYPE_ADD rows, where only add_btn is registered for clicks.
            default:
                baseViewHolder.addOnClickListener(R.id.add_btn);
                break;
        }


    }

    /**
     * Callback contract carrying an item position and a new price as a string.
     */
    public interface OnSkillPriceChangeBackCall {
        void onItemPriceChange(int pos, String value);
    }
}
