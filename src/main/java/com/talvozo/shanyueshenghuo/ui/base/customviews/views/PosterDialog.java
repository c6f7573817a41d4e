/*
 * Shows a non-cancellable dialog with an MZBannerView carousel of poster pages, a close button and
 * two clickable rows. Callers pass the page data and the two row listeners through the setters
 * before the first show, because onCreate reads them only once, when it inflates dialog_poster.
 * show then sizes the window to 90% of the screen width and sets its gravity, animation and
 * padding. A tap on a banner page and a swipe to a new page both report the page index through
 * Poster_interface, which is read when each event happens.
 */
package com.talvozo.shanyueshenghuo.ui.base.customviews.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.user.adpter.Banner_poster_Adapter;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

public class PosterDialog extends Dialog {


    /**
     * Pages for the banner, read only in onCreate, so calling setDatas after the first show does
     * not change the created dialog. When this is null the banner gets no pages.
     */
    private List<Object> list_data;

    //    维护dialog的窗口，来控制对话框的布局
    private Window window;

    private MZBannerView bannerView;

    private ImageView dismiss_bt;

    /**
     * Rows found by linearLayout_weixinhaoyou and linearLayout_pengyouquan. Each gets a click
     * listener only if one was set before onCreate.
     */
    private LinearLayout linearLayout_hy, linearLayout_pyq;

    //    窗口控件所占空间比例
    private float windowsize = 0.9f;


    //    dp 转换为 px
    public int dpto(int dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, 10dp gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }


    private Context context;

    public PosterDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public PosterDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected PosterDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {

        super(context, cancelable, cancelListener);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_poster);

        dismiss_bt      = findViewById(R.id.dismiss_button);
        bannerView      = findViewById(R.id.banners);
        linearLayout_hy = findViewById(R.id.linearLayout_weixinhaoyou);
        linearLayout_pyq = findViewById(R.id.linearLayout_pengyouquan);

        if (list_data != null) {
            if (list_data.size() >= 0) {
                bannerView.setPages(list_data, new MZHolderCreator() {
                    @Override
                    public MZViewHolder createViewHolder() {
                        return new Banner_poster_Adapter();
                    }
                });
            }

        }

        bannerView.setIndicatorVisible(true);
        // This is the only place the class dismisses itself, because show turns off cancelling by
        // the back key and by outside touch.
        dismiss_bt.setOnClickListener(dismiss_onclick);

        if (onClickListener_hy != null) {
            linearLayout_hy.setOnClickListener(onClickListener_hy);
        }

        if (onClickListener_pyq != null) {
            linearLayout_pyq.setOnClickListener(onClickListener_pyq);
        }
        // Page taps here and page changes below both forward their index to poster_interface. The
        // null checks let the dialog run without a callback.
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                if (poster_interface != null) {
                    poster_interface.setposition(i);
                }
            }
        });
        bannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (poster_interface != null) {
                    poster_interface.setposition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void show() {
        // On the first call super.show runs onCreate, so the views exist before the window is
        // adjusted. The window settings below are applied again on every show.
        super.show();
//        在dialog中window被看作一个独立的活动窗口，因此需要单独设置它的属性
        window = getWindow();


//        设置点击外部不可消失
        this.setCanceledOnTouchOutside(false);

//        设置不可取消,点击其他地方不能取消，按后退也不行
        this.setCancelable(false);

//        设置他的动画
        window.setWindowAnimations(R.style.bottom_menu_animations);

//        设置窗口的内容在屏幕中央显示
        window.setGravity(Gravity.CENTER);


//        替换dialog默认的padding，只保留底部间距
        window.getDecorView().setPadding(0, 0, 0, dpto(20));

//        设置对话框的大小
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        DisplayMetrics d = context.getResources().getDisplayMetrics();
        int widthOri = d.widthPixels;

        // Width is 90% of the screen width in pixels, so a 1080 px screen gives 972 px. Height
        // follows the content.
        layoutParams.width = (int) (widthOri * windowsize);

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setCornerRadius(dpto(10));

        // Replaces the default window background with a drawable that carries only a 10dp corner
        // radius.
        window.setBackgroundDrawable(gradientDrawable);

        // The attributes object is edited in place, so it must be written back for the new size
        // and gravity to take effect.
        window.setAttributes(layoutParams);
    }

    /**
     * 取消按钮点击监听
     */
    View.OnClickListener dismiss_onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private View.OnClickListener onClickListener_hy = null;
    private View.OnClickListener onClickListener_pyq = null;

    /**
     * Must be called before the first show, because onCreate reads list_data only then. The same
     * rule holds for the two row listener setters below.
     */
    public void setDatas(List<Object> objectList) {
        this.list_data = objectList;
    }

    public void setOnclick_hy(View.OnClickListener onclick) {
        onClickListener_hy = onclick;
    }

    public void setOnclick_pyq(View.OnClickListener onclick){
        onClickListener_pyq = onclick;
    }

    /**
     * Optional. It is read at each page click or page change, so it can be set or replaced after
     * the dialog is shown.
     */
    Poster_interface poster_interface;

    public void setPoster_onclick(Poster_interface poster_onclick){
        this.poster_interface = poster_onclick;
    }

    public interface Poster_interface{
        void setposition(int position);
    }

}
