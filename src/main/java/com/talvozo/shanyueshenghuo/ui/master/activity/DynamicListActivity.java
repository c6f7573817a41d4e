/*
 * Shows a two-tab screen whose pages are two fragments in a pager, with the tab strip and the
 * pager kept in step in both directions. onCreate sets up the window and title bar, inflates the
 * layout into the base class's container, then builds the fragment list, the tabs and finally the
 * pager adapter. Picking a tab moves the pager and restyles the tab text, while page changes reach
 * the tabs through the library relay listener. The field curtaion is written by both the tab
 * listener and the pager's scroll callback.
 */
package com.talvozo.shanyueshenghuo.ui.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.NoScrollViewPager;
import com.talvozo.shanyueshenghuo.ui.dynamics.dapter.DynamicsAdpter;
import com.talvozo.shanyueshenghuo.ui.master.fragment.DynamicAllFragment;
import com.talvozo.shanyueshenghuo.ui.master.fragment.DynamicFollowFragment;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;

import java.util.ArrayList;
import java.util.List;

//动态列表 （同城/关注）
public class DynamicListActivity extends BaseTitleActivity {
    private View view;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<Fragment> list_fragment;
    private DynamicsAdpter pageAdapter;
    /**
     * Position of the current page or tab, starting at the first one.
     */
    private int curtaion = 0;

    public static void start(Activity context) {
        Intent intent = new Intent(context, DynamicListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, 0xffffffff, false, null, true);
        titlabar.setCenterTitle("动态列表");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1d1d1d);
        // Inflating with attachToRoot true puts the layout inside relativeLayout, so the
        // findViewById calls below can only find the tab and pager views after this line.
        view = getLayoutInflater().inflate(R.layout.activity_dynamic_list, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        // Fragment order fixes page order: index 0 pairs with the first tab title and index 1 with
        // the second, which the login check on position 1 relies on.
        list_fragment = new ArrayList<>();
        list_fragment.add(new DynamicAllFragment());
        list_fragment.add(new DynamicFollowFragment());

        setTabLayout();
        setViewPager();
    }

    /**
     * 同城与关注两个标签
     */
    private void setTabLayout() {
        String[] tab_titles = new String[]{"同城", "关注"};
        for (int i = 0; i < tab_titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            tab.setCustomView(R.layout.view_tab_text);

            View tabView = tab.getCustomView();
            if (tabView != null) {
                TextView tab_text = (TextView) tabView.findViewById(R.id.tab_text);
                tab_text.setText(tab_titles[i]);
                // TabLayout auto-selects the first tab added to an empty strip before any listener
                // exists, so that tab's selected style is applied by hand here.
                if (i == 0) {
                    tab_text.setTextAppearance(this, R.style.tablayout_select_tab);
                } else {
                    tab_text.setTextAppearance(this, R.style.tablayout_normal_tab);
                }
            }

        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                curtaion = tab.getPosition();
                // Recreates the custom view if it is missing, so the text lookup below has a view
                // to search.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.view_tab_text);
                }
                TextView tabView = tab.getCustomView().findViewById(R.id.tab_text);
                tabView.setTextAppearance(DynamicListActivity.this, R.style.tablayout_select_tab);

                // Skipping when the pager is already on this page avoids a second move when the
                // selection came from a swipe relayed to the tabs.
                if (curtaion != viewPager.getCurrentItem()) {
                    viewPager.setCurrentItem(curtaion);
                }
                //游客访问
                if (curtaion == 1 && !UserInfoHelper.isLogin()) {
                    // Only the second tab is gated, and selecting it without a login hands off to
                    // go_Login.
                    TouristUtils.go_Login(DynamicListActivity.this);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.view_tab_text);
                }
                TextView tabView = tab.getCustomView().findViewById(R.id.tab_text);
                tabView.setTextAppearance(DynamicListActivity.this, R.style.tablayout_normal_tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setViewPager() {
        pageAdapter = new DynamicsAdpter(getSupportFragmentManager(), list_fragment);
        viewPager.setAdapter(pageAdapter);
        // Relays pager scrolls and selections to the tabs, which then fire onTabSelected and close
        // the two-way sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // ViewPager keeps this single listener apart from the ones added above, so both run on
        // each page event.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled reports the leftmost visible page, so while swiping from page 0
                // to page 1 curtaion stays 0 until the scroll settles on 1.
                curtaion = i;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }
}
