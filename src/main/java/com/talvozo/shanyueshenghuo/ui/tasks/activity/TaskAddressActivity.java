/*
 * Lets the user pick a task location from two tabs, nearby addresses and nearby businesses, each a
 * fragment in a pager that cannot be swiped. The search field sends its keyword to whichever
 * fragment curPosition names, and clearing the field resets that fragment's search. Tab taps move
 * the pager, and pager moves select the tab. The city label starts from LocationUtils and is
 * replaced by the result of CityPickerActivity under request code 17; the address search falls
 * back to a default city when none is set.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.NoScrollViewPager;
import com.talvozo.shanyueshenghuo.ui.home.activity.CityPickerActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.TaskFragmentAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.fragment.TaskAddressFragment;
import com.talvozo.shanyueshenghuo.ui.tasks.fragment.TaskBusinessFragment;
import com.talvozo.shanyueshenghuo.utils.IndicatorLineUtil;
import com.talvozo.shanyueshenghuo.utils.LocationUtils;
import com.talvozo.shanyueshenghuo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskAddressActivity extends BaseTitleActivity implements View.OnClickListener {
    private TextView cancelTv, cityTv;
    private TabLayout tabLayout;
    private EditText searchEt;
    private NoScrollViewPager viewPager;
    private TaskFragmentAdapter viewpagerAdapter;
    private TaskAddressFragment addressFragment;
    private TaskBusinessFragment businessFragment;
    private View view;
    private String cityStr;
    /**
     * 0 means the address tab; any other value means the business tab. It is updated from the
     * pager's scroll callback.
     */
    private int curPosition = 0;

    /**
     * The caller's requestCode comes back in the caller's onActivityResult when this screen
     * closes.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TaskAddressActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideTitle();
        // attachToRoot is true, so the returned view is relativeLayout itself and the lookups
        // below search the whole inflated content.
        view = getLayoutInflater().inflate(R.layout.activity_task_address, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.view_pager);
        searchEt = (EditText) view.findViewById(R.id.search_et);
        cityTv = (TextView) view.findViewById(R.id.city_tv);
        cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        cityTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        cityStr = LocationUtils.getInstance().getCity();
        cityTv.setText(cityStr);
        // The search listeners are installed before setViewPager creates the fragments; they only
        // run on user input, by which time both fragments exist.
        setSearchEdit();
        setTabLayout();
        setViewPager();
    }

    private void setSearchEdit() {
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    ViewUtils.hideSoftInput(TaskAddressActivity.this, searchEt);
                    // An empty submit sends an empty keyword; for the address tab the city is also
                    // empty, not the fallback from getCityStr.
                    if (!"".equals(v.getText().toString())) {
                        if (curPosition == 0) {
                            addressFragment.searchKeyword(getCityStr(), v.getText().toString());
                        } else {
                            businessFragment.searchKeyword(v.getText().toString());
                        }
                    } else {
                        if (curPosition == 0) {
                            addressFragment.searchKeyword("", "");
                        } else {
                            businessFragment.searchKeyword("");
                        }
                    }
                    // Returning true consumes the search action so the default IME handling does
                    // not also run.
                    return true;
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field triggers a search here; typed text waits for the search
                // key.
                if ("".equals(s.toString())) {
                    if (curPosition == 0) {
                        addressFragment.searchKeyword("", "");
                    } else {
                        businessFragment.searchKeyword("");
                    }
                }

            }
        });
    }

    private void setTabLayout() {
        //设置tabLayout的指示器
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the TabLayout has been laid out and its tab views exist.
                IndicatorLineUtil.setIndicator(tabLayout, 50, 50);
            }
        });
        //添加tab
        String[] tabTitles = {"附近地址", "附近商家"};
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[i]);
            tabLayout.addTab(tab);
        }
        // This covers only tab-to-pager; the TabLayoutOnPageChangeListener added in setViewPager
        // covers pager-to-tab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setViewPager() {
        List<Fragment> listFragment = new ArrayList<>();
        addressFragment = new TaskAddressFragment();
        businessFragment = new TaskBusinessFragment();

        listFragment.add(addressFragment);
        listFragment.add(businessFragment);
        viewpagerAdapter = new TaskFragmentAdapter(getSupportFragmentManager(), listFragment);
        // Swiping is turned off, so pages change only through tab taps.
        viewPager.setScanScroll(false);//禁止左右滑动
        viewPager.setAdapter(viewpagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // ViewPager keeps this single listener separately from those added with
        // addOnPageChangeListener, so both this one and the tab sync run.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The first argument is the position of the leftmost visible page, so curPosition
                // follows the pager during a scroll. The field is then refilled with that
                // fragment's stored keyword; if that is empty, afterTextChanged fires an empty
                // search on the same fragment.
                curPosition = i;
                if (i == 0) {
                    searchEt.setText(addressFragment.getKeywordStr());
                } else {
                    searchEt.setText(businessFragment.getKeywordStr());
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.city_tv:
                // Request code 17 is the value matched in onActivityResult below.
                CityPickerActivity.start(this, "task", 17);
                break;
        }
    }

    /**
     * Public so other components can reset the field; the emptied text goes through
     * afterTextChanged, which resets the current tab's search.
     */
    public void clearSearchEt() {
        searchEt.setText("");
    }

    private String getCityStr() {
        // A null or empty city, for example when location or the picker returned none, uses the
        // fixed fallback city instead.
        if (cityStr != null && !"".equals(cityStr)) {
            return cityStr;
        } else {
            return "长沙";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled city pick leaves the current city unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case 17:
                    // If the result has no "city" extra, cityStr becomes null and later searches
                    // use the fallback from getCityStr.
                    cityStr = data.getStringExtra("city");
                    cityTv.setText(cityStr);
                    break;
            }
        }
    }
}
