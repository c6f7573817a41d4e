/*
 * Lays out sign-in reward days as equal-width cells, seven across. Each cell shows "第N天", the coin
 * amount followed by "金币", and colours, background and coin icon that depend on whether the day is
 * signed. The width is computed once in the constructor and held in a single LayoutParams object
 * shared by every cell.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.bean.SignBean;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

import java.util.List;

public class Sign_adpter extends BaseQuickAdapter<SignBean, BaseViewHolder> {
    private Context context;
    /**
     * One LayoutParams instance is applied to every bound cell, so all cells get the same width.
     */
    private LinearLayout.LayoutParams params;

    public Sign_adpter(int layoutResId, List<SignBean> data) {
        super(layoutResId,data);
    }

    public Sign_adpter(Context context, List<SignBean> data) {
        super(R.layout.adpter_reward_days,data);
        this.context=context;
        // The width divides what is left after MacUtils.dpto(20) and dpto(56) by 7. For example, a
        // display width of 1080 with dpto giving 60 and 168 yields 852/7 = 121 after integer
        // truncation.
        int width=(ScreenUtils.getDisplayWidth() - MacUtils.dpto(20)- MacUtils.dpto(56))/7;
        params=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public Sign_adpter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignBean item) {
        LinearLayout box = helper.getView(R.id.box);
        // Setting the params on each bind makes recycled cells keep the computed width, whatever
        // the layout file declares.
        box.setLayoutParams(params);

        // For example, day 3 with 10 coins shows "第3天" and "10金币".
        helper.setText(R.id.titles,"第"+item.getDays()+"天").setText(R.id.count,item.getCoin()+"金币");
        // getIs_sign must be non-null. "0" gets grey text, the "no" background and the jinbi3
        // icon; any other value gets white text, the filled background and the jinbi icon.
        if (item.getIs_sign().equals("0")){
            helper.setTextColor(R.id.titles, Color.parseColor("#999999"))
                    .setTextColor(R.id.count, Color.parseColor("#999999"));
            helper.setBackgroundRes(R.id.box,R.drawable.shape_reward_days_no);
            helper.setImageResource(R.id.money,R.mipmap.jinbi3);
        }else {
            helper.setTextColor(R.id.titles, Color.WHITE).setTextColor(R.id.count, Color.WHITE);
            helper.setBackgroundRes(R.id.box,R.drawable.shape_reward_days);
            helper.setImageResource(R.id.money,R.mipmap.jinbi);
        }



    }
}
