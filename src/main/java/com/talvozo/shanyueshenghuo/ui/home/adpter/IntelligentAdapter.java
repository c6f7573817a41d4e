/*
 * Binds a list of cards through BaseQuickAdapter. Each card shows a cover image, sex and member
 * badges, an online label, up to two skill classes with hourly prices, a follower count and a like
 * toggle. The image options and the two like icons are built once in the constructor and reused by
 * every convert call. Taps on the like and sumbit views are registered as child clicks and go to
 * whichever item-child-click listener is set on the adapter. onViewRecycled cancels cover loads
 * for cards that leave the screen.
 */
package com.talvozo.shanyueshenghuo.ui.home.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.bean.IntelligentBean;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntelligentAdapter extends BaseQuickAdapter<IntelligentBean ,BaseViewHolder>{
  private Context con;
  final Map<Integer,ImageView> imageMap= new HashMap<>();
  RequestOptions requestOptions;
  ImageView imageView,sex,memberIv;
  TextView likeTv;
  private  Drawable likeDrawable,nolikeDrawable;
    public IntelligentAdapter(Context context, List<IntelligentBean> list){
        super(R.layout.adpter_intelligent_change, list);
        con=context;
        // Covers skip the memory cache but keep both source and transformed images on disk, are
        // resized to 200×200 and appear without an animation.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.jiazaitupian)
        .error(R.mipmap.jiazaishibai)
        .fallback(R.mipmap.jiazaitupian)
                .skipMemoryCache(true)// 不使用内存缓存
        .diskCacheStrategy(DiskCacheStrategy.ALL)// 磁盘缓存原图和转换后的图片
        .override(200, 200)
        .dontAnimate();
      // Bounds are set here because setCompoundDrawables uses the drawable's own bounds. The
      // minimum width and height give the icon its natural size.
      likeDrawable = con.getResources().getDrawable(R.mipmap.dianzan_icon_click);
      likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
      nolikeDrawable = con.getResources().getDrawable(R.mipmap.icon_dianzan_default);
      nolikeDrawable.setBounds(0, 0, nolikeDrawable.getMinimumWidth(), nolikeDrawable.getMinimumHeight());
    }
    @Override
    protected void convert(BaseViewHolder helper, IntelligentBean item){
         imageView=(ImageView) helper.getView(R.id.cover);
         sex=(ImageView) helper.getView(R.id.sex);
         memberIv=(ImageView) helper.getView(R.id.member_iv);
         likeTv=(TextView) helper.getView(R.id.like);
        helper.addOnClickListener(R.id.like);
        // thumbnail(0.4f) first shows the image at 40 percent of its size while the full image
        // loads.
        Glide.with(con).load(item.getImg()).apply(requestOptions).thumbnail(0.4f).into(imageView);
        // The like icon follows isFollow: the clicked icon when true, the default icon otherwise.
        if(item.isFollow()){
            likeTv.setCompoundDrawables(likeDrawable, null, null, null);
        }else {
            likeTv.setCompoundDrawables(nolikeDrawable, null, null, null);
        }
        Drawable drawable ;
        String onlinestr ;
        // An is_online value of "0" gives the huidian dot and the label 隐身; any other value gives
        // the lvdian dot and 在线.
        if(item.getIs_online().equals("0")){
            drawable = con.getResources().getDrawable(R.mipmap.huidian);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            onlinestr="隐身";
        }else {
            drawable = con.getResources().getDrawable(R.mipmap.lvdian);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            onlinestr="在线";
        }
       // A sex of "1" shows man_icon and any other non-null value shows nv_icon. A null sex leaves
       // the view unchanged.
       if(item.getSex()!=null){
           if(item.getSex().equals("1")){
               Glide.with(con).load(Integer.valueOf(R.drawable.man_icon)).into(sex);
           }else {
               Glide.with(con).load(Integer.valueOf(R.drawable.nv_icon)).into(sex);
           }
       }
        if (TextUtils.equals("1",item.getIs_member())){
            //会员标识
            memberIv.setVisibility(View.VISIBLE);
        }else {
            memberIv.setVisibility(View.GONE);
        }
      // A price is shown only when present: its text is remove_OO of the value followed by 元/小时. A
      // missing or empty price shows as empty text.
      String  skill_money1=item.getMoney1()!=null&&!"".equals(item.getMoney1())? MacUtils.remove_OO(item.getMoney1())+"元/小时":"";
        String  skill_money2=item.getMoney2()!=null&&!"".equals(item.getMoney2())? MacUtils.remove_OO(item.getMoney2())+"元/小时":"";
        String get_class1=item.get_class1()!=null&&item.get_class1()!= ""? item.get_class1()
                :"";
        String get_class2=item.get_class2()!=null&&item.get_class2()!= ""? item.get_class2()
                :"";
        helper
                .setText(R.id.name,item.getTitle())
                .setText(R.id.skill_class1,get_class1)
                .setText(R.id.skill_class2,get_class2)
                .setText(R.id.skill_money1,skill_money1)
                .setText(R.id.skill_money2,skill_money2)
                .setText(R.id.like,item.getFensi())
                .setText(R.id.outline_lable,onlinestr);
        ((TextView) helper.getView(R.id.outline_lable)).setCompoundDrawables(drawable, null, null, null);
        // Registers sumbit as a child click, in the same way as like above.
        helper.addOnClickListener(R.id.sumbit);
    }
    @Override
    public void onViewRecycled(BaseViewHolder holder){
        // Clears this holder's cover image view so Glide stops loading into a view that is
        // leaving the screen.
        ImageView cover=(ImageView) holder.getView(R.id.cover);
        if(cover!=null){
            Glide.with(con).clear(cover);
        }
        super.onViewRecycled(holder);
    }



}
