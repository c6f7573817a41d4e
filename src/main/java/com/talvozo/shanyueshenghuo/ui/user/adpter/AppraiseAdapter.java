/*
 * Shows AppraiseData reviews in the adapter_appraise layout. Each bind chooses one of two
 * identities for the name and avatar based on the item's anonymous flag. It then writes the date
 * and review content, which appear in both cases.
 */
package com.talvozo.shanyueshenghuo.ui.user.adpter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.user.datas.AppraiseData;

import java.util.List;

public class AppraiseAdapter extends BaseQuickAdapter<AppraiseData, BaseViewHolder> {
    private Context mContext;

    public AppraiseAdapter(int layoutResId, List<AppraiseData> data) {
        super(layoutResId, data);
    }
    public AppraiseAdapter(Context context, List<AppraiseData> data) {
        super(R.layout.adapter_appraise, data);
        mContext=context;
    }
    public AppraiseAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, AppraiseData item) {
        ShapedImageView iv=helper.getView(R.id.head_iv);
        // Anonymous reviews replace the real nickname and avatar with a fixed name and the bundled
        // anonymous_head drawable; the else branch uses the item's own nickname and avatar. Both
        // branches apply application.requestOptions.
        if(item.isAnonvmous()){
            helper.setText(R.id.name_tv,"XXX");
            Glide.with(mContext).load(R.drawable.anonymous_head).apply(application.requestOptions).into(iv);
        }else{
            helper.setText(R.id.name_tv,item.getNickname());
            Glide.with(mContext).load(item.getAvatar()).apply(application.requestOptions).into(iv);
        }
        helper.setText(R.id.date_tv,item.getCreated_at());
        helper.setText(R.id.desc_tv,item.getContent());
    }
}
