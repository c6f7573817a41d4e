/*
 * Shows image URLs full screen in a black pager, with a page counter overlaid at the bottom. All
 * start overloads end in a LookImageIntent sent as the "data" extra. onCreate builds the views in
 * code and repairs a missing intent or list, and initView binds the adapter, clamps the start page
 * and keeps the counter in step with swipes. The adapter reports taps back through
 * OnLookImageListener, and a single tap closes the page.
 */
package com.talvozo.shanyueshenghuo.ui.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvozo.shanyueshenghuo.ui.base.adpter.LookImageAdapter;
import com.talvozo.shanyueshenghuo.ui.base.bean.LookImageIntent;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看大图：左右滑动切换，可缩放，单击关闭
 */
public class LookImageActivity extends BaseActivity implements LookImageAdapter.OnLookImageListener {

    private ViewPager viewPager;
    private TextView indexTv;
    private LookImageIntent lookImageIntent;

    public static void start(Context context, LookImageIntent intentInfo) {
        Intent intent = new Intent(context, LookImageActivity.class);
        intent.putExtra("data", intentInfo);
        // Starting from a non-Activity context, such as the Application, needs a new task, or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, List<String> urls, int position) {
        LookImageIntent intentInfo = new LookImageIntent();
        // A copy, so the viewer never changes the caller's list.
        intentInfo.setUrlDatas(urls == null ? null : new ArrayList<>(urls));
        intentInfo.setCurPosition(position);
        start(context, intentInfo);
    }

    public static void start(Context context, String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        start(context, urls, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MacUtils.initWindow(this);
        super.onCreate(savedInstanceState);
        lookImageIntent = (LookImageIntent) getIntent().getSerializableExtra("data");
        // A missing extra or list becomes an empty list, so initView and the adapter never see
        // null.
        if (lookImageIntent == null) {
            lookImageIntent = new LookImageIntent();
        }
        if (lookImageIntent.getUrlDatas() == null) {
            lookImageIntent.setUrlDatas(new ArrayList<>());
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        indexTv = new TextView(this);
        indexTv.setTextColor(Color.WHITE);
        indexTv.setTextSize(16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        indexParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indexParams.bottomMargin = MacUtils.dpto(30);
        root.addView(indexTv, indexParams);
        setContentView(root);
        initView();
    }

    @Override
    public void initView() {
        final List<String> urls = lookImageIntent.getUrlDatas();
        viewPager.setAdapter(new LookImageAdapter(this, urls));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // urls is the same list handed to the adapter, so its size is the page count.
                showIndex(position, urls.size());
            }
        });
        // This clamps an out-of-range position: 5 with 3 URLs gives min(5, 2) = 2. With no URLs,
        // min(x, -1) = -1 and max(0, -1) = 0.
        int position = Math.max(0, Math.min(lookImageIntent.getCurPosition(), urls.size() - 1));
        viewPager.setCurrentItem(position);
        // The counter is set directly here instead of relying on the page listener for the first
        // page.
        showIndex(position, urls.size());
    }

    private void showIndex(int position, int count) {
        // The counter shows only for more than one image: 3 images on page 0 read "1/3", and a
        // single image shows nothing.
        indexTv.setText(count > 1 ? (position + 1) + "/" + count : "");
    }

    @Override
    public void onImageClick() {
        finish();
    }

    @Override
    public void onImageLongClick(int position) {
        // Long press has no action in the viewer.
    }
}
