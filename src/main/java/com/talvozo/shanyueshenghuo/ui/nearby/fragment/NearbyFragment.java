/*
 * Hosts the nearby section as a scrollable tab strip above a ViewPager of six child fragments.
 * initData builds the child list and reads the start page from the "two_show" argument, clamping
 * it into range. initUI needs the view from loadView and the list and curPage from initData; it
 * builds the custom tabs, binds the pager and opens that page. curPage is shared state: the start
 * argument, tab taps and pager swipes all write it, and Refresh reads it to choose which child to
 * reload. The order of TABS, the list in initData and the cases in Refresh must stay aligned.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RefreshEvent;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.TaskFragmentAdapter;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近栏：同城达人、全国达人、附近的人、同城动态、附近商家、附近技能六个子页。
 * 参数 "two_show" 选中打开时的子页（0 起），下拉刷新只刷新当前子页。
 */
public class NearbyFragment extends Basefragment {

    /** 子页顺序，须与 initData 里加入的顺序和 Refresh 里的类型一致 */
    private static final String[] TABS = new String[]{"同城达人", "全国达人", "附近的人", "同城动态", "附近商家", "附近技能"};

    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> list_fragment;
    /**
     * Index into both TABS and list_fragment; initData clamps it to 0..5 and the listeners only
     * write valid positions.
     */
    private int curPage = 0;

    public static NearbyFragment newInstance() {
        Bundle args = new Bundle();
        NearbyFragment fragment = new NearbyFragment();
        // The bundle starts empty, so getArguments is non-null and "two_show" reads as 0 unless a
        // caller adds it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View loadView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_nearby, null);
        // 没有父布局时填满所在容器
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void initData() {
        list_fragment = new ArrayList<>();
        list_fragment.add(new NearbyPortionFragment());
        list_fragment.add(new NearbyWholeFragment());
        list_fragment.add(new NearbyUserFragment());
        list_fragment.add(new NearbyDynamicFrament());
        list_fragment.add(new NearbyBusinessFragment());
        list_fragment.add(new NearbySkillfragment());
        if (getArguments() != null) {
            curPage = getArguments().getInt("two_show", 0);
        }
        // Out-of-range starts fall back to the first tab, e.g. two_show 9 or -1 gives curPage 0.
        if (curPage < 0 || curPage >= list_fragment.size()) {
            curPage = 0;
        }
    }

    @Override
    public void initUI() {
        tabLayout = view.findViewById(R.id.nearby_tablayout);
        viewPager = view.findViewById(R.id.nearby_viewpager);
        setTabLayout();
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        viewPager.setAdapter(new TaskFragmentAdapter(getChildFragmentManager(), list_fragment));
        // A limit of size - 1 (5) keeps all six pages alive once created, so switching tabs does
        // not tear them down.
        viewPager.setOffscreenPageLimit(list_fragment.size() - 1);
        // The first listener moves the tab indicator as the pager swipes; the second records the
        // new page in curPage for Refresh.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPage = position;
            }
        });
        // Jumps to the start page without animation; selecting the matching tab keeps the strip
        // and the pager in step.
        viewPager.setCurrentItem(curPage, false);
        TabLayout.Tab tab = tabLayout.getTabAt(curPage);
        if (tab != null) {
            tab.select();
        }
    }

    private void setTabLayout() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < TABS.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.view_tab_text);
            View tabView = tab.getCustomView();
            if (tabView != null) {
                TextView text = tabView.findViewById(R.id.tab_text);
                text.setText(TABS[i]);
                // The style is set by hand here because the tab listener is only added after the
                // loop, so onTabSelected never runs for these first tabs.
                text.setTextAppearance(getActivity(), i == curPage ? R.style.tablayout_select_tab : R.style.tablayout_normal_tab);
            }
            // Only the tab at curPage is added as selected, e.g. two_show 3 leaves "同城动态" selected
            // and all others in the normal style.
            tabLayout.addTab(tab, i == curPage);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                curPage = tab.getPosition();
                // Tab taps drive the pager; a swipe comes back through
                // TabLayoutOnPageChangeListener, which selects the tab and lands here again.
                viewPager.setCurrentItem(tab.getPosition());
                setTabStyle(tab, R.style.tablayout_select_tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabStyle(tab, R.style.tablayout_normal_tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setTabStyle(TabLayout.Tab tab, int style) {
        // A missing custom view is inflated again, so the text lookup below always has a target.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.view_tab_text);
        }
        TextView text = tab.getCustomView().findViewById(R.id.tab_text);
        text.setTextAppearance(getActivity(), style);
    }

    /**
     * 刷新当前子页；技能页通过 RefreshEvent(4) 刷新
     */
    public void Refresh() {
        // Calls made before initData or initUI have run find nothing to refresh and return.
        if (list_fragment == null || viewPager == null) return;
        // 子页还没建好界面时没有可刷新的内容
        if (list_fragment.get(curPage).getView() == null) return;
        // Cases 0 to 4 cast by position, so each cast depends on the order in initData. Case 5
        // posts event type 4, a number that differs from the tab index 5.
        switch (curPage) {
            case 0:
                ((NearbyPortionFragment) list_fragment.get(0)).refresh();
                break;
            case 1:
                ((NearbyWholeFragment) list_fragment.get(1)).refresh();
                break;
            case 2:
                ((NearbyUserFragment) list_fragment.get(2)).refresh();
                break;
            case 3:
                ((NearbyDynamicFrament) list_fragment.get(3)).refresh();
                break;
            case 4:
                ((NearbyBusinessFragment) list_fragment.get(4)).refresh();
                break;
            case 5:
                RxBus.getDefault().post(new RefreshEvent(4));
                break;
        }
    }

    /**
     * 处理状态栏：白底深色文字
     */
    public void changeStatus() {
        if (getActivity() != null) {
            MacUtils.initWindows(getActivity(), Color.WHITE, false, null, true);
        }
    }
}
