/*
 * Shows a paged list of skill providers with load-more. Each onStart, and each RefreshEvent of
 * type 0 arriving on the RxBus, sets pageNo to 1 and calls Http. A load-more request adds one to
 * pageNo and calls Http after one second. On a successful reply, success turns each MasterData
 * into a SkillDataBean. Page 1 replaces the rows through setData, and later pages are appended
 * with addData. The server's last-page flag then decides whether load-more ends or stays open. The
 * adapter is built over the fragment's own list, so edits to list followed by notify calls are
 * what change the screen. When a pager is supplied, this fragment's view is registered as its
 * position 0.
 */
package com.talvozo.shanyueshenghuo.ui.home.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.MySupportFragment;
import com.talvozo.shanyueshenghuo.ui.base.bean.SkillDataBean;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.AutoHeightViewPager;
import com.talvozo.shanyueshenghuo.ui.home.adpter.SkillAdapter;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterListBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 首页-技能列表的碎片
 * */
public class Skillfragment extends MySupportFragment {

    private View view;
    private RecyclerView m_recyclerView;
    private List<SkillDataBean> list;
    /**
     * Row counts before and after setData replaces the list's contents, used for the removal and
     * insertion notifications.
     */
    private int old,new_;
    private SkillAdapter skillAdapter;
    private String token ;
    /**
     * Page number sent to the server. It starts at 1, goes up on each load-more and goes back down
     * by one when a request for a later page fails.
     */
    private int pageNo = 1;
    private ListEmptyView emptyView;
    private AutoHeightViewPager pager;
    /**
     * Kept so onDestroyView can cancel the RxBus listener.
     */
    private Subscription refreshSubscription;
    public Skillfragment(){

    }
    /**
     * The pager is optional. When it is null, the height registration and the page-change listener
     * in this fragment are skipped.
     */
    public Skillfragment(AutoHeightViewPager pager){
        this.pager = pager;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_skill, container, false);
        if(pager != null){
            // Registers this fragment's view at position 0, the same position that resetHeight
            // receives later on page changes.
            pager.setObjectForPosition(view, 0);
        }
        Log.e("技能home","onCreate");
        // initDatas must run before initUi, because setM_recyclerView builds the adapter over the
        // list that initDatas creates, and the fragment and the adapter must share that one list
        // object.
        initDatas();
        initUi();

        return view;
    }

    private void initDatas() {
        token = AppSPUtils.getValueFromPrefrences(getActivity(),"token","");
        list = new ArrayList<>();
        int[] arr = {R.drawable.mv1,R.drawable.mv2,R.drawable.mv3,R.drawable.mv4,R.drawable.mv5,R.drawable.mv6,R.drawable.mv7,R.drawable.mv8,R.drawable.mv9,R.drawable.mv10,R.drawable.mv11,
                R.drawable.mv12,R.drawable.mv13,R.drawable.mv14,R.drawable.mv15};
        for (int i = 0; i <5; i++) {
            Random rand = new Random();
            int D = rand.nextInt(15);

            SkillDataBean bean = new SkillDataBean();
            bean.setImg(arr[D]);
        }
    }
    /*从服务器请求数据*/
    private void Http(){
        Map<String,Object> map = new HashMap<>();
        // The request carries only the page number.
        map.put("page",pageNo);
        Log.e("skill","开始请求");
        Subscriber subscriber = new Subscriber<MasterListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("skill请求","异常"+ e);
                // Undoing the load-more increment makes the next load-more ask for the same page
                // again. For example, a failed page 3 leaves pageNo at 2, and the next load-more
                // requests 3 again. A failure on page 1 keeps pageNo at 1.
                if(pageNo > 1){
                    pageNo -= 1;
                }
                // Switches the load-more footer to its failed state.
                skillAdapter.loadMoreFail();
            }

            @Override
            public void onNext(MasterListBean bean) {
                // A success reply whose inner data list is null is ignored. A reply flagged as
                // failed shows the server's info text in a toast.
                if(bean.isSuccess()){/*服务器响应成功*/
                    if(bean.getData().getData() !=null){
                        success(bean);
                    }
                }else {
                    MacUtils.ToastShow(getActivity(),bean.getInfo(),-2,0);
                }
            }
        };
        HttpMethods.getInstance().homepage_skill(subscriber,map);
    }
    /*请求数据成功*/
    private void success(MasterListBean bean){
        List<MasterData> datas = bean.getData().getData();
        List<SkillDataBean> arr = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            SkillDataBean sdb = new SkillDataBean();
            // The skill tag and price come from the first service of each master, cast to
            // SkillData. A NullPointerException anywhere in this block blanks the bean's fields,
            // and the bean is never added, so that master is dropped from the page.
            try {
                sdb.setId(datas.get(i).getId());
                sdb.setSex(datas.get(i).getGender());
                sdb.setImg(datas.get(i).getAvatar());
                sdb.setName(datas.get(i).getNickname());
                sdb.setSingl(datas.get(i).getSign());
                sdb.setSkill(((SkillData) datas.get(i).getAll_service().get(0)).getService_skill_tag_name());
                sdb.setMoney_time(((SkillData) datas.get(i).getAll_service().get(0)).getService_price());

                arr.add(sdb);
            } catch (NullPointerException e) {
                sdb.setId("");
                sdb.setSex("");
                sdb.setImg("");
                sdb.setName("");
                sdb.setSingl("");
                sdb.setSkill("");
                sdb.setMoney_time("");
            }

        }
        // The first page replaces the whole list; later pages are appended to it.
        if(pageNo > 1){
            skillAdapter.addData(arr);
        }else {
            setData(arr);
        }
        // loadMoreEnd(true) stops further load-more requests and hides the footer.
        // loadMoreComplete lets the next scroll to the end trigger another request.
        if(bean.getData().isLastPage()){
            skillAdapter.loadMoreEnd(true);
        }else {
            skillAdapter.loadMoreComplete();
        }
    }
    private void initUi() {
        initSubscriber();
        emptyView = new ListEmptyView(getActivity());
        // The empty view, with this prompt, is shown while the adapter holds no rows.
        emptyView.setPrompt("暂无达人，赶紧去申请达人吧");

        m_recyclerView = view.findViewById(R.id.skill_recyclerView);
        setM_recyclerView();
        if(pager != null){
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The height is reset with position 0 whichever page becomes selected, because
                    // 0 is the position this fragment registered its view under.
                    pager.resetHeight(0);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void setM_recyclerView() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        m_recyclerView.setLayoutManager(manager);
        skillAdapter = new SkillAdapter(getActivity(), list);
        m_recyclerView.setAdapter(skillAdapter);
        // The empty view is attached after setAdapter, on the adapter that the RecyclerView now
        // shows.
        skillAdapter.setEmptyView(emptyView);

        skillAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                /*跳转到达人主页，位置需在已有数据范围内*/
                if(position < list.size() && position >= 0){
                    // Opens the master's page using the id of the bean at the clicked position.
                    MasterMainActivity.start(getActivity(),list.get(position).getId());
                }
            }
        });
        skillAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Both the increment and the request run inside the delayed Runnable, so pageNo
                // changes only when the request is actually sent, one second after the load-more
                // trigger.
                m_recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        /*开始请求网络，不然一直处于加载更多中*/
                        pageNo += 1;
                        Http();
                    }
                },1000);
            }
        }, m_recyclerView);
    }
    /*注册观察者，消息总线*/
    private void initSubscriber() {
        // A RefreshEvent of type 0 restarts from the first page. The subscription is cancelled
        // when the view is destroyed.
        refreshSubscription = RxBus.getDefault().toObserverable(RefreshEvent.class)
                .subscribe(new Action1<RefreshEvent>() {
                    @Override
                    public void call(RefreshEvent event) {
                        if(event.getType() == 0){
                            refresh();
                        }
                    }
                });
    }
    private void refresh(){
        pageNo = 1;
        // The list is cleared and the adapter is notified before the request is sent.
        if(list != null && list.size() != 0){
            list.clear();
            skillAdapter.notifyDataSetChanged();
        }
        // The request is sent even when the list was already empty.
        Http();
    }
    /**
     * Replaces the contents in place rather than assigning a new list, because the adapter reads
     * this same list object. Old rows are removed, then new rows are inserted with range
     * notifications. For example, with 10 old rows and 8 new ones, the adapter gets
     * notifyItemRangeRemoved(0,10) and then notifyItemRangeInserted(0,8). A null arr leaves both
     * the list and the adapter untouched.
     */
    public void setData(List<SkillDataBean> arr){
        if(arr != null){
            old = list.size();
            list.clear();
            skillAdapter.notifyItemRangeRemoved(0,old);
            list.addAll(arr);
            new_ = list.size();
            skillAdapter.notifyItemRangeInserted(0,new_);
        }
    }

    @Override
    public void onStart() {
    super.onStart();
    // Every onStart reloads from page 1.
    pageNo = 1;
    // These are the same steps as refresh, so returning to this screen always shows page 1 again.
    if(list != null && list.size() != 0){
        list.clear();
        skillAdapter.notifyDataSetChanged();
    }
    Http();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("技能home","onresume");
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.e("技能home","onPause");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a RefreshEvent arriving after the view is gone would still run refresh
        // against the old adapter and RecyclerView.
        if(refreshSubscription != null && !refreshSubscription.isUnsubscribed()){
            refreshSubscription.unsubscribe();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("技能home","onDestroy");

    }

}
