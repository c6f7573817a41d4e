/*
 * Shows a paged task list filtered by a horizontal row of skill chips. initData builds the chip
 * list with its 全部 entry and an empty task list, and initUI relies on both when it wires the two
 * RecyclerViews, subscribes to RefreshTaskListEvent and fires the first skill and task requests.
 * Chip taps, the bus event and refreshData all set pageNo to 1 and call requestTaskData, while
 * load-more increments pageNo. requestSeq groups requests into batches so that replies from an
 * older first-page load are dropped. Tapping a task opens TaskDetailActivity and, for a logged-in
 * user on a new task, marks it read on the server.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RefreshTaskListEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskDetailActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.FilterSkillsAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.TaskAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.SkillsBean;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.TaskBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 任务栏：按技能筛选的任务大厅，分页加载；点任务进详情（新任务先标记已读）。
 * 任务有变化（RefreshTaskListEvent）或下拉刷新时从第一页重新加载。
 */
public class TaskFragment extends Basefragment {

    /**
     * Root inflated by loadView; setSkillsRv and setTaskRv look up their RecyclerViews in it, so
     * loadView must have run before initUI.
     */
    private View view;
    private RecyclerView skillsRv;
    private RecyclerViewLoadMore taskRv;
    private ListEmptyView emptyView;

    /**
     * Adapters bound to skillDatas and datas; every change to those lists is followed by a notify
     * call on the matching adapter.
     */
    private FilterSkillsAdapter skillsAdapter;
    private TaskAdapter taskAdapter;
    /** 技能筛选项，第一项"全部"不带技能 id */
    private List<SkillData> skillDatas;
    /** 与 taskAdapter 共用的列表，只能就地增删 */
    private List<TaskData> datas;

    /**
     * Page the next requestTaskData asks for: reset to 1 to reload, incremented by load-more, and
     * set to the failed page minus one on failure, so that the next load-more asks for the same
     * page again (page 3 fails, pageNo becomes 2, the next load-more asks for 3).
     */
    private int pageNo = 1;
    /** 列表请求批次，从第一页重新加载时递增 */
    private int requestSeq = 0;
    /** 当前筛选的技能 id，"" 为全部 */
    private String mTagId = "";

    /**
     * Bus subscription made in initUI and released in onDestroy, so events stop reloading the list
     * once the fragment is destroyed.
     */
    private Subscription refreshEvent;

    /**
     * Builds the fragment with an empty arguments Bundle; no other state is passed in.
     */
    public static TaskFragment newInstance() {
        Bundle args = new Bundle();
        TaskFragment fragment = new TaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View loadView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tasks, null);
        // 没有父布局时填满所在容器
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void initData() {
        // The 全部 entry has an empty tag id and starts selected, matching mTagId's initial "";
        // requestSkillData keeps it as element 0 when it replaces the rest.
        skillDatas = new ArrayList<>();
        SkillData all = new SkillData();
        all.setSkill_tag_id("");
        all.setService_skill_tag_name("全部");
        all.setSelect(true);
        skillDatas.add(all);
        datas = new ArrayList<>();
    }

    @Override
    public void initUI() {
        loadDialog(getActivity());
        setSkillsRv();
        setTaskRv();
        // Any RefreshTaskListEvent reloads the first page; it is observed on the main thread
        // because refreshData touches the adapter and may show a dialog.
        refreshEvent = RxBus.getDefault().toObserverable(RefreshTaskListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshTaskListEvent>() {
                    @Override
                    public void call(RefreshTaskListEvent event) {
                        refreshData();
                    }
                });
        // Skills and the first task page are requested side by side; the task request passes
        // false, so the first load shows no loading dialog, and with pageNo 1 it opens request
        // batch 1.
        requestSkillData();
        requestTaskData(false);
    }

    private void setSkillsRv() {
        skillsRv = view.findViewById(R.id.skills_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Chips scroll sideways in one row above the task list.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        skillsRv.setLayoutManager(manager);
        skillsAdapter = new FilterSkillsAdapter(getActivity(), skillDatas);
        skillsRv.setAdapter(skillsAdapter);
        skillsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < 0 || position >= skillDatas.size()) return;
                // Single selection: every chip is cleared, the tapped one is set, and the whole
                // row is redrawn.
                for (SkillData data : skillDatas) {
                    data.setSelect(false);
                }
                skillDatas.get(position).setSelect(true);
                skillsAdapter.notifyDataSetChanged();
                String tagId = skillDatas.get(position).getSkill_tag_id();
                // A null tag id is stored as "", so mTagId is never null; "" means 全部, for which
                // requestTaskData puts a null tag_id.
                mTagId = tagId == null ? "" : tagId;
                // Any chip tap reloads from page 1 with the loading dialog, even when the same
                // chip is tapped again.
                refreshData();
            }
        });
    }

    private void setTaskRv() {
        emptyView = new ListEmptyView(getActivity());
        emptyView.setPrompt("暂无任务，赶紧去发布吧");
        taskRv = view.findViewById(R.id.task_rv);
        taskRv.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        taskAdapter = new TaskAdapter(getActivity(), datas);
        taskRv.setAdapter(taskAdapter);
        // The empty view appears whenever datas is empty at a notify, e.g. a filter with no tasks.
        taskAdapter.setEmptyView(emptyView);
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < 0 || position >= datas.size()) return;
                TaskData data = datas.get(position);
                // Only a new task tapped by a logged-in user is marked read; the detail page opens
                // at once without waiting for that reply.
                if (data.isNewTaskTag() && UserInfoHelper.isLogin()) {
                    requestTaskRead(data, position);
                }
                TaskDetailActivity.start(getActivity(), data.getId());
            }
        });
        taskAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more moves to the next page before requesting it and shows no dialog; a
                // failed request moves pageNo back, so the next attempt asks for the same page.
                pageNo++;
                requestTaskData(false);
            }
        }, taskRv);
    }

    //技能筛选项
    private void requestSkillData() {
        HttpMethods.getInstance().getSkills(new Subscriber<SkillsBean>() {
            @Override
            public void onCompleted() {
            }

            // A failed skill request leaves the chip list as it is, which always holds at least
            // 全部.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(SkillsBean bean) {
                if (bean.isSuccess()) {
                    // 保留第一项"全部"
                    while (skillDatas.size() > 1) {
                        skillDatas.remove(skillDatas.size() - 1);
                    }
                    for (SkillData data : bean.getData()) {
                        // Keeps the current filter's chip selected after the reload; with mTagId
                        // "" every fetched chip is unselected, and 全部, which this loop never
                        // touches, stays the selected one.
                        data.setSelect(!"".equals(mTagId) && mTagId.equals(data.getSkill_tag_id()));
                        skillDatas.add(data);
                    }
                    skillsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 请求 pageNo 页；第一页替换列表，之后的页追加
     */
    private void requestTaskData(boolean needDialog) {
        // tag_id is put as null for 全部; page goes as a string, e.g. pageNo 2 gives "2".
        RequestParam param = new RequestParam.Builder()
                .putParam("tag_id", "".equals(mTagId) ? null : mTagId)
                .putParam("page", pageNo + "")
                .build();
        // The dialog shows only when needDialog is true and dailog exists; every reply of the
        // current batch calls closeLoadDialog.
        if (needDialog && dailog != null) {
            dailog.show();
        }
        // requestPage keeps the page this reply belongs to, since pageNo may change before the
        // reply arrives.
        final int requestPage = pageNo;
        // Each first-page request opens a new batch, and load-more pages join the current one.
        // Example: page 2 is in flight with seq 1 when a chip is tapped; the page-1 request makes
        // requestSeq 2, so the late page-2 reply sees 1 != 2 and is dropped instead of being
        // appended to the new filter's list.
        if (requestPage == 1) {
            requestSeq++;
        }
        final int seq = requestSeq;
        HttpMethods.getInstance().taskList(new Subscriber<TaskBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A stale reply is ignored completely, including the dialog close and pageNo
                // rollback, which now belong to the newer batch.
                if (seq != requestSeq) return;
                closeLoadDialog();
                // A failed page 1 leaves pageNo at 0, so the next load-more asks for page 1 again.
                pageNo = requestPage - 1;
                taskAdapter.loadMoreFail();
                MacUtils.ToastShow(getActivity(), "网络请求超时", -2, 0);
            }

            @Override
            public void onNext(TaskBean bean) {
                if (seq != requestSeq) return;
                closeLoadDialog();
                if (bean.isSuccess()) {
                    // Page 1 replaces the list and later pages append; a null page of data adds
                    // nothing but still settles the load-more state below.
                    if (requestPage == 1) {
                        datas.clear();
                    }
                    if (bean.getData().getData() != null) {
                        datas.addAll(bean.getData().getData());
                    }
                    taskAdapter.notifyDataSetChanged();
                    // The last page stops further load-more requests; otherwise the footer is
                    // reset so reaching the end asks for pageNo + 1.
                    if (bean.getData().isLastPage()) {
                        taskAdapter.loadMoreEnd(true);
                    } else {
                        taskAdapter.loadMoreComplete();
                    }
                } else {
                    // A failure reported by the server is handled like a network error: pageNo
                    // rolls back and the server's info text is shown.
                    pageNo = requestPage - 1;
                    taskAdapter.loadMoreFail();
                    MacUtils.ToastShow(getActivity(), bean.getInfo(), -2, 0);
                }
            }
        }, param.getRequestMap());
    }

    //新任务点开后标记已读，去掉"新"标记
    private void requestTaskRead(final TaskData data, final int position) {
        // The flag changes only after the server accepts; an error leaves the task marked new, so
        // its next tap marks it again.
        HttpMethods.getInstance().homepageTaskRead(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse response) {
                if (response.isSuccess()) {
                    data.setIs_new("0");
                    // The list may have been reloaded since the tap, so the row is redrawn only if
                    // the same object still sits at that position; the header count turns the list
                    // index into an adapter position.
                    if (position < datas.size() && datas.get(position) == data) {
                        taskAdapter.notifyItemChanged(position + taskAdapter.getHeaderLayoutCount());
                    }
                }
            }
        }, data.getId());
    }

    /**
     * 从第一页重新加载（下拉刷新、筛选变化、任务变化）
     */
    public void refreshData() {
        // Does nothing until setTaskRv has created the adapter, so a call before initUI is dropped
        // rather than deferred.
        if (taskAdapter == null) return;
        pageNo = 1;
        requestTaskData(true);
    }

    /**
     * 处理状态栏：白底深色文字
     */
    public void changeStatus() {
        // Skipped when the fragment is not attached to an activity.
        if (getActivity() != null) {
            MacUtils.initWindows(getActivity(), Color.WHITE, false, null, true);
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before super.onDestroy so no later bus event reaches a destroyed fragment.
        if (refreshEvent != null && !refreshEvent.isUnsubscribed()) {
            refreshEvent.unsubscribe();
        }
        super.onDestroy();
    }
}
