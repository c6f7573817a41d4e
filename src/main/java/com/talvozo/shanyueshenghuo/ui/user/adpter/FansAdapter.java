/*
 * Binds each FansData to an adapter_fans row: the avatar is loaded through Glide with the shared
 * application.requestOptions, and the nickname and the getSignChStr text are set on the two
 * TextViews. The constructor stores the Context that convert passes to Glide.with.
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
import com.talvozo.shanyueshenghuo.ui.user.datas.FansData;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class FansAdapter extends BaseQuickAdapter<FansData, BaseViewHolder> {

    private Context mContext;


    public FansAdapter(Context context, List<FansData> data) {
        super(R.layout.adapter_fans, data);
       mContext=context;
    }




    @Override
    protected void convert(BaseViewHolder baseViewHolder, FansData t) {

        TextView nameTv= baseViewHolder.getView(R.id.name_tv);
        TextView descTv= baseViewHolder.getView(R.id.desc_tv);
        ShapedImageView headIv= baseViewHolder.getView(R.id.head_iv);

        // The string from StringUtils.getImageSizeSuffixStr(100) is joined onto the avatar URL
        // before it is handed to Glide.
        Glide.with(mContext)
                .load( t.getFans_avatar()+ StringUtils.getImageSizeSuffixStr(100))
                .apply( application.requestOptions)
                .into(headIv);
        nameTv.setText(t.getFans_nickname());
        descTv.setText(t.getSignChStr());
    }

}
