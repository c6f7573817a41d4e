/*
 * Binds each comment record to one row of a comment list. Each row shows the commenter's name, a
 * creation time formatted by TimeUtils.getDynamicTimeCh, the avatar loaded through Glide with the
 * app-wide request options, a gender icon and the comment text. A reply gets a "回复 name: " prefix
 * in a different colour from its body. convert reads mContext for Glide and for colours, and only
 * the (Context, List) constructor sets that field.
 */
package com.talvozo.shanyueshenghuo.ui.master.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicCommendData;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.TimeUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

public class DynamicDetailAdapter extends BaseQuickAdapter<DynamicCommendData,BaseViewHolder> {

    /**
     * Set only by the Context constructor; convert uses it for the Glide request and for resource
     * colours.
     */
    private Context mContext;
    /**
     * The three icons are loaded once per adapter rather than once per row.
     */
    private Drawable goodDw;
    private Drawable ungoodDw;
    private Drawable appriaseDw;


    public DynamicDetailAdapter(int layoutResId, @Nullable List<DynamicCommendData> data) {
        super(layoutResId, data);
    }

    public DynamicDetailAdapter(Context context, @Nullable List<DynamicCommendData> data) {
        // Always inflates adapter_dynamic_detail_recommend for each row, whatever layout the other
        // constructors would take.
        super(R.layout.adapter_dynamic_detail_recommend, data);
        mContext = context;

        goodDw = mContext.getResources().getDrawable(R.mipmap.dianzan_icon_click);
        ungoodDw = mContext.getResources().getDrawable(R.mipmap.icon_dianzan_default);
        appriaseDw = mContext.getResources().getDrawable(R.mipmap.pinlun_icon_default);

        // setCompoundDrawables draws a drawable at its bounds, so each icon is sized here once: 12
        // x 10 for the two like icons and 13 x 12 for the comment icon, all in MacUtils.dpto
        // units.
        goodDw.setBounds(0,0, MacUtils.dpto(12),MacUtils.dpto(10));
        ungoodDw.setBounds(0,0,MacUtils.dpto(12),MacUtils.dpto(10));
        appriaseDw.setBounds(0,0,MacUtils.dpto(13),MacUtils.dpto(12));

    }

    public DynamicDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCommendData item) {
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView dateTv = helper.getView(R.id.date_tv);
        TextView contentTv = helper.getView(R.id.content_tv);
        ShapedImageView headIv = helper.getView(R.id.head_iv);
        ImageView sexIv = helper.getView(R.id.sex_iv);

        // Taps on the avatar reach the host through the base adapter's child-click listener, not
        // through this class.
        helper.addOnClickListener(R.id.head_iv);

        nameTv.setText(item.getFrom_uid_name());
        dateTv.setText(TimeUtils.getDynamicTimeCh(item.getCreated_at()));
        Glide.with(mContext).load(item.getFrom_avatar()).apply(application.requestOptions).into(headIv);

        // TextUtils.equals is null-safe: only the exact string "1" shows the man icon, and any
        // other value, null included, shows the female icon.
        if(TextUtils.equals("1",item.getFrom_gender())){
            sexIv.setImageResource(R.drawable.man_icon);
        }else{
            sexIv.setImageResource(R.drawable.female_icon);
        }

        if(item.isHasApply()){
            // Example: target "Li" with content "hi" gives name "回复 Li: " (7 chars) and recommend
            // "回复 Li: hi" (9 chars). The name colour covers [0,7) and the body colour covers
            // [7,9).
            String name = "回复 "+item.getTo_uid_name()+": ";
            String recommend = name+item.getContent();
            SpannableStringBuilder builder=new SpannableStringBuilder(recommend);
            // Both span ends are taken from the same strings that built the builder, so the two
            // spans exactly tile the text without overlap.
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_name_color)),0,name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.dynamic_recommend_color)),name.length(),recommend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentTv.setText(builder);
        }else{
            // A comment that is not a reply gets no spans and keeps the TextView's own text
            // colour.
            contentTv.setText(item.getContent());
        }


    }
}
