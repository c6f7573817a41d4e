/*
 * Shows nearby skills for the device's location in a paged list inside a parent
 * AutoHeightViewPager. The list reloads from page 1 every time the fragment starts and whenever a
 * RefreshEvent of type 4 arrives on RxBus; load-more raises pageNo and fetches the next page.
 * http() sends longitude, latitude and page. success then uses pageNo to decide whether the
 * response replaces the list or is appended through the adapter. pageNo is shared by all these
 * paths, and the RxBus subscription stays in refreshSubscription until onDestroy releases it.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.AutoHeightViewPager;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.nearby.adpter.NearbySkillAdapter;
import com.talvozo.shanyueshenghuo.ui.nearby.bean.NearSkillBean;
import com.talvozo.shanyueshenghuo.ui.nearby.response.NearbySkillResponse;
import com.talvozo.shanyueshenghuo.utils.LocationUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 技能
 */

public class NearbySkillfragment extends Basefragment {


    private View view;
    private List<NearSkillBean> list;
    private NearbySkillAdapter skillAdapter;
    private RecyclerView m_recyclerView;
    /**
     * Current page. At 1 the next response replaces list; above 1 the response is appended.
     */
    private int pageNo = 1;
    private ListEmptyView emptyView;
    private AutoHeightViewPager pager;//父ViewPager
    /**
     * Holds the RxBus subscription so that initSubscriber and onDestroy can release it.
     */
    private Subscription refreshSubscription;


    public NearbySkillfragment(){

    }

    public NearbySkillfragment(AutoHeightViewPager pager) {
        this.pager = pager;
    }
    @Override
    public View loadView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_nearby_skill, null);
        // Registers the inflated root view at index 0 of the parent pager, and only when a pager
        // was passed to the constructor.
        if (null != pager){
            //初始化界面
            pager.setObjectForPosition(view, 0);
        }
        return view;
    }

    @Override
    public void initData() {
        // This list is handed to the adapter in setM_recyclerView. onStart and refresh skip their
        // clearing step while it is still null.
        list = new ArrayList<>();

    }

    @Override
    public void initUI() {
        // Subscribes to RefreshEvent of type 4 on every initUI call; the previous subscription is
        // released first and the current one is released in onDestroy.
        initSubscriber();
        emptyView = new ListEmptyView(getActivity());
        emptyView.setPrompt("暂无达人，赶紧去申请达人吧");

        m_recyclerView = (RecyclerView)this.view.findViewById(R.id.nearby_skill_recyclerView);
        setM_recyclerView();
        if (null != pager ){
            // Replaces the pager's page-change listener. Whatever page is selected, resetHeight
            // receives 0.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    pager.resetHeight(0);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void setM_recyclerView(){

        WrapContentLinearLayoutManager wcll = new WrapContentLinearLayoutManager(
                getActivity());
        wcll.setOrientation(LinearLayoutManager.VERTICAL);
        m_recyclerView.setLayoutManager(wcll);
        skillAdapter = new NearbySkillAdapter(getActivity(), list);
        m_recyclerView.setAdapter(skillAdapter);
        skillAdapter.setEmptyView(emptyView);
        skillAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check ignores click positions outside list, for example after a clear
                // and before the adapter has redrawn.
                if (position >= 0 && position < list.size()){
                    MasterMainActivity.start(getActivity(),list.get(position).getId());
                }
            }
        });

        // The listener is bound to m_recyclerView. Each trigger raises pageNo before http(), and
        // onError lowers it again on failure.
        skillAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载更多
                pageNo ++;
                http();
            }
        },m_recyclerView);
    }

    //请求网络
    private void http(){
        // All values are strings. The coordinates are read from LocationUtils at call time, so
        // each page request carries the location current at that moment, not the one from the
        // first page.
        Map map = new HashMap();
        map.put("longitude",LocationUtils.getInstance().getLongitude()+"");
        map.put("latitude",LocationUtils.getInstance().getLatitude()+"");
        map.put("page",pageNo+"");
        Subscriber subscriber = new Subscriber<NearbySkillResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Erro("网络链接超时");
                Log.e("附近技能",e.toString());
                // Example: if page 3 fails, pageNo drops to 2 and loadMoreFail is signalled. A
                // page-1 failure does neither and only shows the toast.
                if (pageNo > 1){
                    pageNo--;
                    skillAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(NearbySkillResponse response) {
                if (response.isSuccess()){
                    //成功
                    if (response.getData().getData() != null){
                        // Page 1 replaces the whole list; a load-more appends its page.
                        success(response);
                        if (response.getData().isLastPage()) {
                            skillAdapter.loadMoreEnd(true);
                        }else {
                            skillAdapter.loadMoreComplete();
                        }
                    }

                }
            }
        };
        HttpMethods.getInstance().nearby_skill(subscriber,map);
    }

    private void success(NearbySkillResponse response){
        // Copies the returned page into a fresh list; this copy is what setData or addData
        // receives.
        List<NearSkillBean> l = new ArrayList<>();
        l.addAll(response.getData().getData());
        // A page above 1 is appended through the adapter. Page 1, whether from onStart, refresh or
        // the first load, replaces the list through setData.
        if (pageNo > 1){
            skillAdapter.addData(l);
        }else {
            setData(l);
        }
    }

    private void Erro(String str){
        MacUtils.ToastShow(getActivity(),str, -2, 0);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This reset runs on every start, so returning to the fragment always refetches from page
        // 1 instead of keeping the rows already loaded.
        if (list != null){
            pageNo = 1;
            list.clear();
            skillAdapter.notifyDataSetChanged();
        }
        http();
    }

    private void initSubscriber(){
        // Releasing the old subscription first stops repeated initUI calls from leaving several
        // live subscriptions, each of which would call refresh on one event.
        if (refreshSubscription != null){
            refreshSubscription.unsubscribe();
        }
        refreshSubscription = RxBus.getDefault()
                .toObserverable(RefreshEvent.class)
                .subscribe(new Action1<RefreshEvent>() {
                    @Override
                    public void call(RefreshEvent refreshEvent) {
                        // Only type 4 triggers a reload; all other RefreshEvent types are ignored.
                        if (refreshEvent.getType() == 4){
                            refresh();
                        }
                    }
                });
    }
    /**
     * Resets to page 1 like onStart, but clears and notifies only when list has rows, then
     * requests page 1.
     */
    private void refresh(){
        pageNo = 1;
        if (list != null && list.size() != 0){
            list.clear();
            skillAdapter.notifyDataSetChanged();
        }

        http();
    }


    public void setData(List<NearSkillBean> l){
        // A null argument leaves list and the adapter untouched.
        if (l != null){
            // The old size is captured before clearing so the removal notice covers exactly the
            // old rows. Example: with 10 old rows and 20 new, rows 0–9 are reported removed, then
            // rows 0–19 reported inserted.
            int size = list.size();
            //数据不为空
            //先删除所有
            list.clear();
            skillAdapter.notifyItemRangeRemoved(0,size);
            list.addAll(l);
            skillAdapter.notifyItemRangeInserted(0,list.size());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("技能","onresume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("技能","onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscription so refresh is no longer called after the fragment is
        // destroyed.
        if (refreshSubscription != null){
            refreshSubscription.unsubscribe();
        }
        Log.e("技能","onDestroy");
    }

}
