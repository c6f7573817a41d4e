/*
 * Binds each post in a feed. A row shows the author's avatar, name, location and time, an age
 * badge coloured by gender, the text, a member tag, a chat button, a liker line, comment and like
 * counts, a nine-image grid and a nested comment list. User actions go to a
 * DynamicAdapterBackCall, which init takes from the Context when the Context implements it, or
 * which setDynamicAdapterBackCall supplies. isCanOpear gates the more menu, comment-count clicks
 * and comment-item clicks, while like clicks are always forwarded. The more button opens a popup
 * with delete for the user's own posts or report for other posts.
 */
package com.talvozo.shanyueshenghuo.ui.master.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.master.customviews.CommonPopupwindow;
import com.talvozo.shanyueshenghuo.ui.master.customviews.DynamicNineView;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicCommendData;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicData;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodPersonClickListener;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodTextMovementMethod;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.TimeUtils;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class MasterDynamicAdapter extends BaseQuickAdapter<DynamicData, BaseViewHolder> {
    private Context mContext;
    /**
     * All drawables are loaded once in init and shared by every row, so their bounds are set once
     * there rather than on each bind.
     */
    private Drawable goodDw;
    private Drawable ungoodDw;
    private Drawable appriaseDw;
    private Drawable manDw;
    private Drawable famleDw;
    private Drawable manTagDw;
    private Drawable famTagleDw;
    /**
     * Stays true unless the three-argument constructor passes false; constructors without a
     * Context never call init.
     */
    private boolean isCanOpear = true;
    private GoodPersonClickListener goodPersonClickListener;

    public MasterDynamicAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MasterDynamicAdapter(int layoutResId, @Nullable List<DynamicData> data) {
        super(layoutResId, data);
    }

    public MasterDynamicAdapter(Context context,@Nullable List<DynamicData> data, boolean isCanOpear) {
        super(R.layout.adapter_master_dynamic, data);
        init(context,data,isCanOpear);
    }

    /**
     * Same as the three-argument constructor with operations enabled.
     */
    public MasterDynamicAdapter(Context context,@Nullable List<DynamicData> data) {
        super(R.layout.adapter_master_dynamic, data);
        init(context,data,true);
    }

    /**
     * Stores the context, adopts callbacks the context already implements, then loads and sizes
     * the drawables and records isCanOpear.
     */
    private void init(Context context,@Nullable List<DynamicData> data, boolean isCanOpear) {
        this.mContext = context;

        // An Activity that implements the interface gets callbacks with no setter call; a later
        // setDynamicAdapterBackCall replaces it.
        if(context instanceof DynamicAdapterBackCall){
            dynamicBackCall = (DynamicAdapterBackCall) context;
        }

        if(context instanceof GoodPersonClickListener){
            goodPersonClickListener = (GoodPersonClickListener) context;
        }

        goodDw = mContext.getResources().getDrawable(R.mipmap.dongtai_icon_dianzan2);
        ungoodDw = mContext.getResources().getDrawable(R.mipmap.dongtai_icon_dianzan);
        appriaseDw = mContext.getResources().getDrawable(R.mipmap.dpngtai_icon_pinglun);

        manDw = context.getResources().getDrawable(R.drawable.shape_man_sex_bg);
        famleDw = context.getResources().getDrawable(R.drawable.shape_female_sex_bg);

        manTagDw = context.getResources().getDrawable(R.mipmap.icon_nanxing);
        famTagleDw = context.getResources().getDrawable(R.mipmap.icon_nvxing);




        // setCompoundDrawables draws at these bounds: 12 x 10 for the like icons, 13 x 12 for
        // comments and 7 x 7 for the gender tags.
        goodDw.setBounds(0,0, MacUtils.dpto(12),MacUtils.dpto(10));
        ungoodDw.setBounds(0,0,MacUtils.dpto(12),MacUtils.dpto(10));
        appriaseDw.setBounds(0,0,MacUtils.dpto(13),MacUtils.dpto(12));

        manTagDw.setBounds(0,0,MacUtils.dpto(7),MacUtils.dpto(7));
        famTagleDw.setBounds(0,0,MacUtils.dpto(7),MacUtils.dpto(7));

        this.isCanOpear = isCanOpear;
    }

    /**
     * Every forwarding call null-checks this field, so with no callback the taps do nothing.
     */
    private DynamicAdapterBackCall dynamicBackCall;

    /**
     * Listeners read this field when they fire, so the new callback also applies to rows that are
     * already bound.
     */
    public void setDynamicAdapterBackCall(DynamicAdapterBackCall dynamicBackCall){
        this.dynamicBackCall = dynamicBackCall;
    }

    /**
     * convert passes this value into getGoodSpan during the bind, so the change only reaches rows
     * bound afterwards.
     */
    public void setGoodPersonClickListener(GoodPersonClickListener listener){
        goodPersonClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicData item) {
        ShapedImageView headIv = helper.getView(R.id.head_iv);
        DynamicNineView nineGridView = helper.getView(R.id.nine_view);
        TextView contentTv = helper.getView(R.id.content_tv);
        TextView sexTv = helper.getView(R.id.sex_tv);
        TextView appraiseTv = helper.getView(R.id.appriase_tv);
        TextView goodTv = helper.getView(R.id.good_tv);
        TextView allCommentTv = helper.getView(R.id.all_comment_tv);
        ImageView moreIv = helper.getView(R.id.more_iv);
        TextView goodPersonTv = helper.getView(R.id.good_person_tv);
        ImageView memberTagIv = helper.getView(R.id.member_tag_iv);
        TextView chatTv = helper.getView(R.id.chat_tv);

        helper.setText(R.id.name_tv,item.getUser_info().getNickname());

        helper.setText(R.id.location_tv,item.getCity_and_district());
        helper.setText(R.id.time_tv, TimeUtils.getDynamicTimeCh(item.getCreated_at()));


        // Requests the avatar at the size given by getImageSizeSuffixStr(100), appended to the
        // URL.
        String imageUrl = item.getUser_info().getAvatar()+StringUtils.getImageSizeSuffixStr(100);
        Glide.with(mContext).load(imageUrl).apply(application.requestOptions).into(headIv);

        // The age is the badge text. Gender "1" picks the man tag and background; any other value,
        // null included, picks the female ones.
        sexTv.setText(item.getUser_info().getAge());
        if("1".equals(item.getUser_info().getGender())){
            sexTv.setCompoundDrawables(manTagDw,null,null,null);
            sexTv.setBackground(manDw);
        }else{
            sexTv.setCompoundDrawables(famTagleDw,null,null,null);
            sexTv.setBackground(famleDw);
        }

        // Only an exact empty string hides the text view.
        if(!"".equals(item.getWords())){
            contentTv.setText(item.getWords());
            contentTv.setVisibility(View.VISIBLE);
        }else{
            contentTv.setVisibility(View.GONE);
        }

        if(item.isMaster()){
            memberTagIv.setVisibility(View.VISIBLE);
        }else{
            memberTagIv.setVisibility(View.GONE);
        }

        // no chat button on the user's own posts
        if(TextUtils.equals(item.getUser_id(),UserInfoHelper.getUserId(mContext))){
            chatTv.setVisibility(View.GONE);
        }else{
            chatTv.setVisibility(View.VISIBLE);
        }

        if(item.isHasGood()){
            // The liker span from getGoodSpan needs this movement method before its clickable
            // parts respond to taps.
            goodPersonTv.setMovementMethod(new GoodTextMovementMethod());
            goodPersonTv.setText(item.getGoodSpan(mContext,goodPersonClickListener,false));
            goodPersonTv.setVisibility(View.VISIBLE);
        }else{
            goodPersonTv.setVisibility(View.GONE);
        }



        appraiseTv.setCompoundDrawables(appriaseDw,null,null,null);
        appraiseTv.setCompoundDrawablePadding(MacUtils.dpto(7));
        appraiseTv.setText(item.getComment_num());

        // The icon is goodDw when item.isGood() is true and ungoodDw otherwise; both branches set
        // it, because a recycled row may carry the other state.
        if(item.isGood()){
            goodTv.setCompoundDrawables(goodDw,null,null,null);
        }else{
            goodTv.setCompoundDrawables(ungoodDw,null,null,null);
        }

        goodTv.setCompoundDrawablePadding(MacUtils.dpto(3));
        goodTv.setText(item.getIslike_num());

        if(item.isHasImg()){
            nineGridView.setVisibility(View.VISIBLE);
            // A new NineImageAdapter is built on each bind, since a recycled row may now show a
            // different post's images.
            nineGridView.setAdapter(new NineImageAdapter(mContext,item.getImg()));
            nineGridView.setOnImageClickListener(new DynamicNineView.OnImageClickListener() {
                @Override
                public void onImageClick(int position, View view) {
                    if(dynamicBackCall != null){
                        // Passes the tapped index and view together with every grid ImageView and
                        // the full URL list, so the callback has the whole set of images.
                        dynamicBackCall.OnImageClick(position, (ImageView) view,nineGridView.getImageViews(),item.getImg());
                    }
                }
            });
        }else{
            nineGridView.setVisibility(View.GONE);
        }

        RecyclerView recommendRv = (RecyclerView) helper.getView(R.id.recommend_rv);
        // The inner list does not scroll on its own inside the outer feed.
        recommendRv.setNestedScrollingEnabled(false);
        if(item.isHasReComment()){
            // Example: 9 comments hide the all-comments link, and 10 or more show it.
            if(item.getComment_info().size()>=10){
                allCommentTv.setVisibility(View.VISIBLE);
            }else{
                allCommentTv.setVisibility(View.GONE);
            }
            recommendRv.setVisibility(View.VISIBLE);
            // A fresh layout manager and DynamicRecommendAdapter are attached on each bind,
            // because the row view may have held another post's comments.
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recommendRv.setLayoutManager(layoutManager);

            DynamicRecommendAdapter commendAdapter = new DynamicRecommendAdapter(mContext,item.getComment_info());
            recommendRv.setAdapter(commendAdapter);
            commendAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(dynamicBackCall != null && isCanOpear){
                        // getLayoutPosition is read when the click happens, so groupPosition is
                        // the post's current row. childPosition indexes the post's comment_info
                        // list.
                        dynamicBackCall.OnCommendItemClick(helper.getLayoutPosition(),position,item.getComment_info().get(position));
                    }
                }
            });

        }else{
            allCommentTv.setVisibility(View.GONE);
            recommendRv.setVisibility(View.GONE);
        }


        // The listeners are only attached here, so with isCanOpear false the more button is hidden
        // and the comment count gets no click handler.
        if(isCanOpear){
            moreIv.setVisibility(View.VISIBLE);

            moreIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the tapped view as the anchor and the post's current row
                    // position.
                    showPopupWindow(v,goodTv,goodPersonTv,helper.getLayoutPosition(),item);
                }
            });

            appraiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dynamicBackCall != null){
                        dynamicBackCall.OnAppraiseClick(helper.getLayoutPosition(),item);
                    }
                }
            });

        }else{
            moreIv.setVisibility(View.GONE);
        }

        // Like clicks ignore isCanOpear. Both views are passed, so the callback can update the
        // icon and the liker line in place.
        goodTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dynamicBackCall != null){
                    dynamicBackCall.OnGoodClick(goodTv,goodPersonTv,helper.getLayoutPosition(),item);
                }
            }
        });


        // Avatar and chat taps go out through the base adapter's child-click listener instead of
        // the DynamicAdapterBackCall.
        helper.addOnClickListener(R.id.head_iv).addOnClickListener(R.id.chat_tv);
    }

    /**
     * Holds the most recently created popup, so a second one cannot open while it is showing.
     */
    private CommonPopupwindow popupWindow;

    public void showPopupWindow(View view, final View goodTv, final View goodPersonTv, final int position, final DynamicData item){

        // A tap while a popup is already visible is ignored rather than stacking another popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }


        // own posts offer delete, others offer report
        int viewid = R.layout.view_dynamic_popup_report;
        // Same user-id comparison as the chat button: the user's own post gets the delete layout.
        if(TextUtils.equals(item.getUser_id(),UserInfoHelper.getUserId(mContext))){
             viewid = R.layout.view_dynamic_popup_delete;
        }

        popupWindow = new CommonPopupwindow.Builder(mContext)
                .setView(viewid)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_right_anim)
                .setViewOnclickListener(new CommonPopupwindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        // Each lookup is null-checked, so whichever of tv_delete or tv_report the
                        // inflated layout contains gets a listener. No listener is attached when
                        // there is no callback.
                        if(dynamicBackCall != null){
                            TextView deleteTv = view.findViewById(R.id.tv_delete);
                            if(deleteTv != null){
                                deleteTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Dismisses first, then forwards with the position and
                                        // item captured when the popup was opened.
                                        dismissPopupWindow();
                                        dynamicBackCall.OnDeleteClick(position,item);
                                    }
                                });
                            }

                            TextView reportTv = view.findViewById(R.id.tv_report);
                            if(reportTv != null){
                                reportTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissPopupWindow();
                                        dynamicBackCall.OnReportClick(position,item);
                                    }
                                });
                            }

                        }
                    }
                })
                .create();
        // Shifts the popup left by its own width and up by half of both heights, so its centre
        // lines up with the anchor's centre. Example: with a 60-high anchor and an 80-high popup,
        // yoff = -(40+30) = -70, so the popup spans -10 to 70 from the anchor's top, centred at
        // 30.
        popupWindow.showAsDropDown(view,-popupWindow.getWidth(),-(popupWindow.getHeight()/2+view.getHeight()/2));
    }

    private void dismissPopupWindow() {
        // Safe to call before any popup exists; it does nothing then.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * Positions are adapter layout positions read when the click happens. OnGoodClick's nameTv
     * argument receives the liker-line view, and OnCommendItemClick's childPosition indexes the
     * post's comment list.
     */
    public interface DynamicAdapterBackCall{
        void OnGoodClick(View goodTv, View nameTv,int position, DynamicData item);
        void OnCommendItemClick(int groupPosition, int childPosition, DynamicCommendData item);
        void OnAppraiseClick(int position, DynamicData item);
        void OnImageClick(int position, ImageView imageView, List<ImageView> views, List<String> images);
        void OnReportClick(int position, DynamicData item);
        void OnDeleteClick(int position, DynamicData item);
    }

}
