/*
 * Shows a paged list of tasks in a RecyclerView, and can also register its view with an
 * auto-height ViewPager under position 2. Every fetch goes through http(), which sends the current
 * pageNo to homepage_task. Its onNext hands a successful result to success, which maps it into
 * TaskDataBean rows, replaces the list on page 1 or appends on later pages, and ends or completes
 * load-more. pageNo is shared state: onStart and a type-1 RefreshEvent reset it to 1, load-more
 * raises it after a one-second delay, and an error lowers it again. The same list instance is
 * passed to TaskAdapter and read by the click handler, so setData changes it in place instead of
 * replacing it.
 */
package com.talvozo.shanyueshenghuo.ui.home.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.MySupportFragment;
import com.talvozo.shanyueshenghuo.ui.base.bean.TaskDataBean;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.AutoHeightViewPager;
import com.talvozo.shanyueshenghuo.ui.home.adpter.TaskAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskDetailActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.TaskBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskData;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class Taskfragment extends MySupportFragment {
    private View view;
    private List<TaskDataBean> list;
    private ListEmptyView emptyView;
    private RecyclerView task_recyclerView;
    private TaskAdapter taskAdapter;
    /**
     * Page number sent as "page", starting at 1. Example: if the request for page 3 fails, onError
     * lowers it back to 2, so the next load-more asks for page 3 again; page 1 is never lowered.
     */
    private int pageNo = 1;
    /**
     * Null when the no-argument constructor is used, and every use checks for null first.
     */
    private AutoHeightViewPager pager;
    private String token;
    /**
     * Kept so onDestroyView can end the bus subscription made in initUI.
     */
    private Subscription refreshSubscription;

    public Taskfragment(AutoHeightViewPager pager) {
        this.pager = pager;
    }

    public Taskfragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        view = inflater.inflate(R.layout.fragment_task_home, container, false);
        if (pager != null) {
            pager.setObjectForPosition(view, 2);
        }
        Log.e("任务home", "oncreate");
        // initData must run before initUI, because setTask_recyclerView hands the list created
        // here to the TaskAdapter constructor.
        initData();
        initUI();
        return view;
    }

    private void initData() {
        token = AppSPUtils.getValueFromPrefrences(getActivity(), "token", "");
        list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            TaskDataBean bean = new TaskDataBean();
        }
    }

    private void http() {
        Map<String, Object> map = new HashMap<>();
        // The page number is the only request parameter.
        map.put("page", pageNo);
        Log.e("skill", "开始请求");
        Subscriber<TaskBean> sub = new Subscriber<TaskBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Erro("网络请求超时");
                Log.e("首页任务", e + "");
                // Undoes the increment made by load-more, so a failed page can be requested again.
                if (pageNo > 1) {
                    pageNo--;
                }
                // Marks the load-more footer as failed without changing the list.
                taskAdapter.loadMoreFail();
            }

            @Override
            public void onNext(TaskBean bean) {
                // A successful response whose inner data is null ends load-more without changing
                // the list.
                if (bean.isSuccess()) {
                    if ((bean.getData().getData() == null)) {
                        taskAdapter.loadMoreEnd(true);
                        return;
                    }
                    success(bean);
                } else {
                    // A response that is not a success only shows the server's info text as a
                    // toast, and pageNo and the load-more state stay as they were.
                    MacUtils.ToastShow(getActivity(), bean.getInfo(), -2, 0);
                }
            }

        };
        HttpMethods.getInstance().homepage_task(sub, map);
    }

    private void success(TaskBean bean) {
        // Each TaskData becomes a new TaskDataBean: name goes to address, deadline to time, price
        // to money, and the user's avatar and nickname go to img and user_name; user_info is read
        // without a null check.
        List<TaskData> taskdata = bean.getData().getData();
        List<TaskDataBean> list = new ArrayList<>();

        for (int i = 0; i < taskdata.size(); i++) {
            TaskDataBean bean2 = new TaskDataBean();
            bean2.setId(taskdata.get(i).getId());
            bean2.setAddress(taskdata.get(i).getName());
            bean2.setTime(taskdata.get(i).getDeadline());
            bean2.setMoney(taskdata.get(i).getPrice());
            bean2.setImg(taskdata.get(i).getUser_info().getAvatar());
            bean2.setUser_name(taskdata.get(i).getUser_info().getNickname());
            // Only the first tag's name is used, and only when the tag list is non-null, non-empty
            // and its first entry is non-null; for tags [null, X], _class1 stays unset.
            if ((taskdata.get(i).getTag_info() != null) && (taskdata.get(i).getTag_info().size() != 0) && (taskdata.get(i).getTag_info().get(0) != null)) {
                bean2.set_class1(taskdata.get(i).getTag_info().get(0).getService_skill_tag_name());
            }
            bean2.set_class2("");
            list.add(bean2);
        }
        // Page 1 replaces the whole list; later pages are appended to it.
        if (pageNo == 1) {
            setData(list);
        } else {
            taskAdapter.addData(list);
        }

        // The last page ends load-more, so no further page is requested; otherwise the footer is
        // reset for the next scroll.
        if (bean.getData().isLastPage()) {
            taskAdapter.loadMoreEnd(true);
        } else {
            taskAdapter.loadMoreComplete();
        }
    }

    private void Erro(String s) {
        MacUtils.ToastShow(getActivity(), s, -2, 0);
    }

    private void initUI() {
        // The bus subscription is made on every view creation and is unsubscribed in onDestroyView.
        initSubscriber();
        emptyView = new ListEmptyView(getActivity());
        // The adapter shows this view with the prompt text whenever the list is empty.
        emptyView.setPrompt("暂无任务，赶紧去发布吧");
        task_recyclerView = view.findViewById(R.id.task_recyclerView);
        setTask_recyclerView();

        if (pager != null) {
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Any page change resizes the pager to the selected position.
                    pager.resetHeight(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void setTask_recyclerView() {
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        task_recyclerView.setLayoutManager(mLayoutManager);
        taskAdapter = new TaskAdapter(getActivity(), list);
        task_recyclerView.setAdapter(taskAdapter);
        taskAdapter.setEmptyView(emptyView);
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.button:
                        // The bounds check skips clicks whose position no longer falls within the
                        // list, for example right after a refresh has cleared it.
                        if (position >= 0 && position < list.size()) {
                            TaskDetailActivity.start(getActivity(), list.get(position).getId());
                        }
                        break;
                }
            }
        });
        taskAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is increased only when the delayed runnable runs, one second after
                // load-more is requested.
                task_recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo++;
                        http();
                    }
                }, 1000);
            }
        }, task_recyclerView);

    }

    private void initSubscriber() {
        refreshSubscription = RxBus.getDefault().toObserverable(RefreshEvent.class).subscribe(new Action1<RefreshEvent>() {
            @Override
            public void call(RefreshEvent event) {
                // Only events of type 1 trigger a refresh; all other types are ignored.
                if (event.getType() == 1) {//刷新
                    refresh();
                }

            }
        });

    }

    private void refresh() {
        pageNo = 1;
        // Clears and notifies the adapter, so setData later reports a removal range that matches
        // what is shown.
        if (list != null && list.size() != 0) {
            list.clear();
            taskAdapter.notifyDataSetChanged();
        }
        http();
    }

    public void setData(List<TaskDataBean> data) {
        if (data != null) {
            // The old count is saved before clearing. Example: with 10 rows shown and 4 new ones,
            // rows 0 to 9 are reported removed and then rows 0 to 3 are reported inserted.
            int scrollItem = list.size();
            list.clear();
            taskAdapter.notifyItemRangeRemoved(0, scrollItem);
            list.addAll(data);
            taskAdapter.notifyItemRangeInserted(0, list.size());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment refetches from page 1.
        pageNo = 1;
        // Same steps as refresh, repeated inline so the list is refetched from the first page each
        // time the fragment starts.
        if (list != null && list.size() != 0) {
            list.clear();
            taskAdapter.notifyDataSetChanged();
        }
        http();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("任务home", "onresume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("任务home", "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where initUI never ran, so no subscription was made.
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("任务home", "onDestroy");
    }
}
