/*
 * Shows a home-screen page with three tabs (同城, 全部, 关注), each backed by one child fragment in a
 * paging view, and refreshes the child behind the current tab when asked. onCreateView runs
 * initData, initUI and initSubscriber in that order, because the UI setup reads the child-fragment
 * list and the subscription can call refresh, which reads that list. The tab-selection listener
 * and the page-scroll listener both write the shared index curtaion, and refresh reads it to
 * choose which child to reload. A RefreshEvent of type 2 on the bus triggers that refresh, and the
 * subscription is ended in onDestroyView. The class also serves adapter, image-loader and
 * input-panel callbacks: image clicks open a full-screen viewer and load fetches bitmaps with
 * Glide, while the remaining callbacks have empty bodies.
 */
package com.talvozo.shanyueshenghuo.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.MySupportFragment;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.AutoHeightViewPager;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.NoScrollViewPager;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.dynamics.dapter.DynamicsAdpter;
import com.talvozo.shanyueshenghuo.ui.dynamics.fragment.NationwideFragement;
import com.talvozo.shanyueshenghuo.ui.dynamics.fragment.SamecityFragement;
import com.talvozo.shanyueshenghuo.ui.dynamics.fragment.attentionFragement;
import com.talvozo.shanyueshenghuo.ui.master.adapter.MasterDynamicAdapter;
import com.talvozo.shanyueshenghuo.ui.master.customviews.inputpanel.DyanmicAppriasePanel;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicCommendData;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicData;
import com.talvozo.shanyueshenghuo.ui.master.pub.GlideSimpleTarget;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class DynamicFrament extends  MySupportFragment implements MasterDynamicAdapter.DynamicAdapterBackCall,
        ImageWatcher.Loader, DyanmicAppriasePanel.OnSendBackCall {
    private TabLayout m_tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Child fragments in tab order; index 0, 1 and 2 must match the tab titles and the casts in
     * refresh.
     */
    private List<Fragment> list_fragment;
    private DynamicsAdpter dynamics;
    private View view;
    /**
     * Backing list handed to dynamicAdapter; setData replaces its contents rather than the
     * reference, so the adapter keeps reading the same object.
     */
    private List<DynamicData> list;
    private  int pageNo = 1;
    private ListEmptyView emptyView;
    private MasterDynamicAdapter dynamicAdapter;
    /**
     * Outer pager from the second constructor; when it is set, the inflated view is registered
     * with it at position 1.
     */
    private  AutoHeightViewPager pager;
    private Subscription refreshSubscription;
    /**
     * Index of the tab shown, 0 to 2, written by tab selection and by page scrolling and read by
     * refresh.
     */
    private int curtaion=0;

    public DynamicFrament() {
    }

    public DynamicFrament(AutoHeightViewPager page) {
        this.pager = page;
    }

    /**
     * Builds the fragment with an empty argument bundle through the no-argument constructor, so
     * pager stays null and onCreateView skips the registration.
     */
    public static DynamicFrament newInstance() {
        Bundle args = new Bundle();
        DynamicFrament fragmentDynamics = new DynamicFrament();
        fragmentDynamics.setArguments(args);
        return fragmentDynamics;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dynamic, container, false);
        if (pager !=null) {
            pager.setObjectForPosition(view,1);
        }
        Log.e("动态home", "onCreate");
        // Order matters: initUI needs list and list_fragment from initData, and the subscription
        // should not exist before the children do.
        initData();
        initUI();
        initSubscriber();
        return view;
    }

    /**
     * Runs on every view creation, so each new view gets a fresh empty list and three new child
     * fragments.
     */
    private void initData() {
        list = new ArrayList<>();
        list_fragment = new ArrayList<>();
        list_fragment.add(new SamecityFragement());
        list_fragment.add(new NationwideFragement());
        list_fragment.add(new attentionFragement());
    }

    private void initUI() {
        emptyView =new ListEmptyView(getActivity());
        emptyView.setPrompt("暂无动态，赶紧去发布吧");
        // The adapter wraps list, the same object setData later fills.
        dynamicAdapter = new MasterDynamicAdapter(getActivity(), list, false);

        m_tabLayout = view.findViewById(R.id.bill_tablayout);
        // The tab layout is set up before setPager, which hands m_tabLayout to its page-change
        // listener.
        setM_tabLayout();
        viewPager = view.findViewById(R.id.view_pager);
        setPager();
    }

    private void setM_tabLayout() {
        // Each tab gets the custom text layout; only index 0 starts in the selected style,
        // matching the pager's first page.
        String tabs[] = new String[]{"同城", "全部", "关注"};
        for (int i = 0; i < tabs.length; i++) {
            m_tabLayout.addTab(m_tabLayout.newTab());
            TabLayout.Tab tab = m_tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.view_tab_text);
                View view = tab.getCustomView();
                if (view != null) {
                    TextView text = (TextView) view.findViewById(R.id.tab_text);
                    text.setText(tabs[i]);
                    if (i == 0) {
                        text.setTextAppearance(getActivity(), R.style.tablayout_select_tab);
                    } else {
                        text.setTextAppearance(getActivity(), R.style.tablayout_normal_tab);
                    }
                }
            }
        }

        m_tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recording the position here keeps refresh aimed at the tab the user tapped,
                // before any page scroll reports it.
                curtaion =tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
                View v = tab.getCustomView();
                // If the tab has no custom view, one is inflated first so the text lookup below
                // has a view to search.
                if (v == null) {
                    tab.setCustomView(R.layout.view_tab_text);
                }
                TextView text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                text.setTextAppearance(getActivity(), R.style.tablayout_select_tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v == null) {
                    tab.setCustomView(R.layout.view_tab_text);
                }
                TextView text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                text.setTextAppearance(getActivity(), R.style.tablayout_normal_tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setPager() {
        dynamics = new DynamicsAdpter(getChildFragmentManager(), list_fragment);
        viewPager.setAdapter(dynamics);
        // This listener keeps the tab strip in step with swipes; setOnPageChangeListener below
        // installs a separate single listener that tracks the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(m_tabLayout));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page, so a drag from page 1 toward 0 sets
                // curtaion to 0 at once, while a drag from 1 toward 2 keeps it at 1 until the
                // pager lands on 2.
                curtaion =position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A null list leaves the current contents as they are. The old range is removed before the new
     * one is inserted so the adapter counts stay consistent, e.g. 5 removed then 8 inserted.
     */
    public void setData(List<DynamicData> list) {
        if (list != null) {
            // The old size is taken before clear so the removal notice covers every old row.
            int size = this.list.size();
            this.list.clear();
            dynamicAdapter.notifyItemRangeRemoved(0, size);
            this.list.addAll(list);

            dynamicAdapter.notifyItemRangeInserted(0, this.list.size());
        }
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("动态home", "onresume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("动态home", "onPause");
    }

    @Override
    public void onDestroyView() {
        // The bus subscription is ended before the view goes away, so a later RefreshEvent no
        // longer calls refresh on this fragment.
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("动态home", "onDestroy");
    }

    /**
     * Sends a like request for dynamic_id with the user's token; the subscriber ignores every
     * outcome, errors included.
     */
    private void actionGood(String dynamic_id) {
        //goodDynamic
        HttpMethods.getInstance().goodDynamic(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
            }
        }, UserInfoHelper.getUserToken(getActivity()), dynamic_id);
    }






    @Override
    public void OnCommendItemClick(int itempostion, int parentpositon, DynamicCommendData data) {
    }

    @Override
    public void OnImageClick(int position, ImageView iv, List<ImageView> views, List<String> list) {
        // Opens the viewer with all image URLs and the tapped index; the ImageView arguments are
        // not used.
        LookImageActivity.start(getActivity(), list, position);
    }

    @Override
    public void load(Context context, String url, ImageWatcher.LoadCallback lcb) {
        // Decodes url as a bitmap with the app-wide request options and reports it to ImageWatcher
        // through GlideSimpleTarget.
        Glide.with(context).asBitmap().load(url).apply(application.requestOptions).into(new GlideSimpleTarget(lcb));
    }

    @Override
    public void OnSendClick(String content) {

    }

    @Override
    public void OnAppraiseClick(int position, DynamicData data) {
    }

    @Override
    public void OnDeleteClick(int postion, DynamicData data) {
    }

    @Override
    public void OnReportClick(int postion, DynamicData data) {
    }

    @Override
    public void OnGoodClick(View goodIconview, View goodCountbview, int position, DynamicData data) {
    }

    private void initSubscriber() {
        // The subscription is made once per view creation and is kept, so it can be ended
        // when the view goes away.
        refreshSubscription = RxBus.getDefault().toObserverable(RefreshEvent.class)
                .subscribe(new Action1<RefreshEvent>() {
                    @Override
                    public void call(RefreshEvent refreshEvent) {
                        //刷新列表
                        if (refreshEvent.getType()==2){
                            refresh();
                        }
                    }
                });
    }

    /**
     * list_fragment is null until onCreateView has run, and then nothing happens; a curtaion
     * outside 0 to 2 matches no case, and each cast relies on the order set in initData.
     */
    public void refresh(){
        if (list_fragment!=null&&list_fragment.size()>=0){
            switch (curtaion){
                case 0:
                    SamecityFragement item=(SamecityFragement)list_fragment.get(0);
                    if (item!=null){
                        item.refresh();
                    }
                    break;
                case 1:
                    NationwideFragement item1=(NationwideFragement)list_fragment.get(1);
                    if (item1!=null){
                        item1.refresh();
                    }
                    break;
                case 2:
                    attentionFragement item2=(attentionFragement)list_fragment.get(2);
                    if (item2!=null){
                        item2.refresh();
                    }
                    break;
            }
        }
    }

}
