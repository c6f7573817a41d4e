/*
 * Binds received-gift records to rows showing the sender's avatar and the gift image (both via
 * Glide), the nickname, a gift count, the date and a gender icon. Taps on the avatar, the name and
 * the box container reach the host through the adapter's child-click listener. Only the Context
 * constructor sets mContext, which convert passes to Glide.with.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.user.datas.GiftAcceptData;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class GiftAcceptAdapter extends BaseQuickAdapter<GiftAcceptData, BaseViewHolder> {



    private Context mContext;

    public GiftAcceptAdapter(int layoutId,List<GiftAcceptData> datas) {
        super(layoutId,datas);

    }


    public GiftAcceptAdapter(Context mContext, List<GiftAcceptData> datas) {
        super(R.layout.adapter_gift_accept,datas);
        this.mContext=mContext;

    }

    public GiftAcceptAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GiftAcceptData t) {


        ShapedImageView headIv= baseViewHolder.getView(R.id.head_iv);
        TextView nameTv= baseViewHolder.getView(R.id.name_tv);
        TextView numberTv= baseViewHolder.getView(R.id.number_tv);
        ImageView  giftIv= baseViewHolder.getView(R.id.gift_iv);
        ImageView sexIv= baseViewHolder.getView(R.id.sex_iv);
        LinearLayout box=   baseViewHolder.getView(R.id.box);

        // The date is shown exactly as getCreated_at returns it; no formatting happens here.
        baseViewHolder.setText(R.id.date_tv,t.getCreated_at());

        Glide.with(mContext)
                .load( t.getUser_avatar()+ StringUtils.getImageSizeSuffixStr(100))
                .apply( application.requestOptions)
                .into( headIv);
        // The gift image is loaded from its plain URL, without the size suffix that is added to
        // the avatar URL.
        Glide.with(mContext)
                .load( t.getGift_img())
                .apply( application.requestOptions)
                .into(giftIv);

        // The count gets an "x" prefix, so a gift number of 5 reads "x5".
        numberTv.setText("x"+t.getGift_num());
        nameTv.setText(t.getUser_nickname());

        // Only the exact string "1" picks man_icon. Any other value, including "0" or null
        // (TextUtils.equals handles null), shows female_icon.
        if(TextUtils.equals("1",t.getUser_gender())){
            sexIv.setImageResource(R.drawable.man_icon);
        }else {
            sexIv.setImageResource(R.drawable.female_icon);
        }
        // Three separate child ids are registered so the host's listener can tell avatar, name and
        // box taps apart by view id.
        baseViewHolder
                .addOnClickListener(R.id.head_iv)
                .addOnClickListener(R.id.name_tv).addOnClickListener(R.id.box);


    }
}
