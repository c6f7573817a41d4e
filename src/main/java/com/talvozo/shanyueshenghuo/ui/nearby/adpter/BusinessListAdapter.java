/*
 * Binds one merchant per row: the name, highlighted when a keyword is set, the score as text and
 * as a rating bar, the distance, type and address, up to three labels, and an image grid. Tapping
 * an image opens LookImageActivity on that row's large-image list at the tapped position.
 * BusinessListActivity uses this class for both its plain list and its search list, and passes a
 * keyword only to the search instance.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.adpter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.RatingBar;
import com.talvozo.shanyueshenghuo.ui.master.adapter.NineImageAdapter;
import com.talvozo.shanyueshenghuo.ui.master.customviews.DynamicNineView;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.MerchantData;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

/**
 * 精选商家---列表展示
 */
public class BusinessListAdapter extends BaseQuickAdapter<MerchantData, BaseViewHolder> {
    private Activity mContext;
    /**
     * Null or empty means names are shown as plain text without highlighting.
     */
    private String keywordStr;//关键字搜索
    public BusinessListAdapter(Activity mContext, List<MerchantData> data) {
        super(R.layout.adapter_business_list, data);
        this.mContext = mContext;
    }
    /**
     * 设置搜索条件，用于规定关键字搜索中字段高亮显示
     * @param keywordStr
     */
    public void setKeywordStr(String keywordStr) {
        this.keywordStr = keywordStr;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MerchantData item) {
        //基本信息
        TextView nameTv = helper.getView(R.id.name_tv);
        // With a keyword set, StringUtils.setTextHighLight writes the name into nameTv with the
        // keyword highlighted; otherwise the name is set as plain text.
        if (null!=keywordStr&&keywordStr.length()>0){//关键字搜索，字段高亮显示
            StringUtils.setTextHighLight(nameTv, keywordStr,item.getName());
        }else{
            nameTv.setText(item.getName());
        }
        // The score string gets a "分" suffix for display and is parsed with DimenUtil.parseFloat
        // to set the rating bar.
        helper.setText(R.id.custrom_score_tv, item.getScore()+"分");
        helper.setText(R.id.location_tv, item.getDistance_trans());
        helper.setText(R.id.type_tv, item.getOneType());
        helper.setText(R.id.address_tv, item.getOneAddressCh());
        //评分
        RatingBar scoreRatbar = helper.getView(R.id.rating_bar);
        scoreRatbar.setSelectedNumber(DimenUtil.parseFloat(item.getScore()));
        //标签
        LinearLayout tagLayout = helper.getView(R.id.tag_layout);
        TextView tagTv1 = helper.getView(R.id.tag_tv1);
        TextView tagTv2 = helper.getView(R.id.tag_tv2);
        TextView tagTv3 = helper.getView(R.id.tag_tv3);
        // Row views are recycled, so the tag layout is made visible again first; otherwise a row
        // bound earlier with zero labels would leave it hidden.
        tagLayout.setVisibility(View.VISIBLE);
        // The label list must not be null. For more than three labels only the first three show;
        // for example, five labels fill the three tags with labels 0, 1 and 2.
        switch (item.getLabel().size()){
            case 0:
                tagLayout.setVisibility(View.GONE);
                tagTv1.setVisibility(View.GONE);
                tagTv2.setVisibility(View.GONE);
                tagTv3.setVisibility(View.GONE);
                break;
            case 1:
                tagTv1.setVisibility(View.VISIBLE);
                tagTv2.setVisibility(View.GONE);
                tagTv3.setVisibility(View.GONE);
                tagTv1.setText(item.getLabel().get(0));
                break;
            case 2:
                tagTv1.setVisibility(View.VISIBLE);
                tagTv2.setVisibility(View.VISIBLE);
                tagTv3.setVisibility(View.GONE);
                tagTv1.setText(item.getLabel().get(0));
                tagTv2.setText(item.getLabel().get(1));
                break;
            default:
                tagTv1.setVisibility(View.VISIBLE);
                tagTv2.setVisibility(View.VISIBLE);
                tagTv3.setVisibility(View.VISIBLE);
                tagTv1.setText(item.getLabel().get(0));
                tagTv2.setText(item.getLabel().get(1));
                tagTv3.setText(item.getLabel().get(2));
                break;
        }
        //九宫格
        DynamicNineView nineView = helper.getView(R.id.nine_view);
        // A new grid adapter and click listener are set on every bind, and the listener captures
        // this row's item, so taps always open the images of the row now on screen.
        nineView.setAdapter(new NineImageAdapter(mContext, item.getMaxImgList()));
        nineView.setOnImageClickListener(new DynamicNineView.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View view) {
                LookImageActivity.start(mContext, item.getMaxImgList(), position);
            }
        });
    }
}
