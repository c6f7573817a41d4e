/*
 * Binds each FollowData to a row using the same adapter_fans layout as the fans list: the followed
 * user's avatar is loaded through Glide with application.requestOptions, and the nickname and
 * getSignChStr text are set. The constructor keeps the Context that convert uses for Glide.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.user.datas.FollowData;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class MyFollowAdapter extends BaseQuickAdapter<FollowData, BaseViewHolder> {

    private Context mContext;


    public MyFollowAdapter(Context context, List<FollowData> data) {
        super(R.layout.adapter_fans, data);
       mContext=context;
    }




    @Override
    protected void convert(BaseViewHolder baseViewHolder, FollowData t) {

        TextView nameTv= baseViewHolder.getView(R.id.name_tv);
        TextView descTv= baseViewHolder.getView(R.id.desc_tv);
        ShapedImageView headIv= baseViewHolder.getView(R.id.head_iv);

        // The string from getImageSizeSuffixStr(100) is appended to the followed user's avatar URL
        // before loading.
        Glide.with(mContext)
                .load( t.getFollow_avatar()+ StringUtils.getImageSizeSuffixStr(100))
                .apply( application.requestOptions)
                .into(headIv);
        nameTv.setText(t.getFollow_nickname());
        descTv.setText(t.getSignChStr());
    }

}
