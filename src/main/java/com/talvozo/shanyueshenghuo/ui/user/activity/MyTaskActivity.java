/*
 * Shows a paged, pull-to-refresh list of tasks and runs per-task actions chosen from each row's
 * buttons. Pages are fetched through HttpMethods into the datas list, which the adapter reads
 * directly; page 1 replaces the list and later pages append to it. Tapping a row button stores
 * that row in selectTaskData and dispatches on the button's text to a confirm dialog, a network
 * request or another screen, and those dialogs and callbacks read selectTaskData afterwards. Three
 * things reload the list from page 1 through refreshData: a successful task request, an RxBus
 * refresh event, or an OK result from a screen started with RESULT_TASK_OPERA.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RefreshTaskListEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.AppraiseActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.SelectMasterActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskAppealActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskDetailActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskMatchActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.TaskListBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskDetailData;
import com.talvozo.shanyueshenghuo.ui.tasks.dialog.TaskPromptDialog;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.PromptUtils;
import com.talvozo.shanyueshenghuo.ui.user.adpter.MyTaskAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.PayIntent;
import com.talvozo.shanyueshenghuo.ui.user.bean.UserBalanceBean;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.LogUtils_dy;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class MyTaskActivity extends BaseTitleActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView taskRv;
    /**
     * The same list instance is handed to MyTaskAdapter, so it is changed in place with clear and
     * addAll, each followed by notifyDataSetChanged; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<TaskDetailData> datas;
    /**
     * One-based page to request next. Load-more raises it, pull-to-refresh and refreshData reset
     * it to 1, and a failed request steps it back so the same page is asked for again.
     */
    private int pageNo = 1;
    private ListEmptyView emptyView;
    private MyTaskAdapter mAdapter;
    private Subscription refreshEvent;
    /**
     * Set by the row-button listener and cleared by a plain row tap. The action dialogs and
     * request methods read it later, so it must be non-null before any of them runs.
     */
    private TaskDetailData selectTaskData;  //当前选中的任务数据
    private View view;
    /**
     * Request code given to the screens started from actions; onActivityResult matches it to
     * reload the list after an OK result.
     */
    private final int RESULT_TASK_OPERA = 10001;


    /**
     * Uses startActivity, so the caller gets no result back from this screen.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyTaskActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("我的任务");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        // The layout is attached into the base class container here, before initViewAndData,
        // because setTaskRV finds its views with findViewById.
        view = getLayoutInflater().inflate(R.layout.activity_my_task, this.relativeLayout, true);
        initViewAndData();

        // Paired with submitPageEnd in onDestroy.
        SatisticUtils.submitPageStart(this, "我的任务页面");
    }

    private void initViewAndData() {
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("还未发布任务，赶紧去发布吧");
        // The empty view must exist before setTaskRV hands it to the adapter. setTaskRV must run
        // before requestTaskData, because the response writes into the datas list and adapter that
        // setTaskRV creates.
        initSubscription();
        setTaskRV();
        requestTaskData();
    }

    private void setTaskRV() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        datas = new ArrayList<>();
        taskRv = (RecyclerView) findViewById(R.id.task_rv);
        // Rows are laid out vertically with WrapContentLinearLayoutManager; the adapter shows
        // emptyView whenever datas has no rows.
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        taskRv.setLayoutManager(manager);
        mAdapter = new MyTaskAdapter(this, datas);
        taskRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
        //任务Item点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A plain row tap opens the task detail by id and clears the selection, so no
                // action state carries over from an earlier button press.
                selectTaskData = null;
                TaskDetailActivity.start(MyTaskActivity.this, datas.get(position).getId());
            }
        });
        //操作按钮点击事件监听
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position that is stale because a refresh has just cleared the
                // list.
                if (datas == null || position < 0 || position >= datas.size()) {
                    return;
                }
                selectTaskData = datas.get(position);
                // The action is identified by the button's visible text, so each label in the
                // adapter must match a case in actionOpearBtn exactly. The clicked child is cast
                // to TextView.
                TextView tv = (TextView) view;
                actionOpearBtn(tv.getText().toString());
            }
        });
        //长按点击监听
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                TaskDetailData data = datas.get(position);
                LogUtils_dy.e("长按中");
                // Deletion is offered only for statuses "50", "60" and "70"; any other status
                // shows a toast instead. Returning true consumes the long press, so the plain
                // click handler does not also run.
                switch (data.getStatus()) {
                    case "50":
                    case "60":
                    case "70":
                        actionDeleteTaskDialog(data.getId());
                        break;
                    default:
                        MacUtils.ToastShow(MyTaskActivity.this, "哎呀，这种状态不能删除哦", -2, 0);
                        break;
                }
                return true;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, and onError rolls it back. The
                // load-more spinner is closed at once rather than when the data arrives.
                pageNo += 1;
                requestTaskData();
                refreshlayout.finishLoadMore();
            }

        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // Re-enables load-more, which requestTaskData turns off once the server reports
                // the last page.
                refreshlayout.setEnableLoadMore(true);
                requestTaskData();
                refreshlayout.finishRefresh();
            }
        });
    }

    //请求我的任务列表数据
    private void requestTaskData() {
        // dailog is the base class loading dialog; every path through the callbacks below closes
        // it with closeLoadDialog.
        dailog.show();
        HttpMethods.getInstance().myTask(new Subscriber<TaskListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Steps back so the next load-more asks for the same page. For example, load-more
                // moves pageNo from 2 to 3, the request fails, and pageNo returns to 2; a failure
                // on page 1 leaves it at 1.
                if (pageNo > 1) pageNo -= 1;
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(TaskListBean bean) {
                closeLoadDialog();
                // An unsuccessful reply shows the server's info text and leaves the rows
                // unchanged; it does not roll back pageNo.
                if (bean.isSuccess()) {
                    if (bean.getData().getData() != null) {
                        // Page 1 replaces the contents and any later page appends. With 10 rows
                        // shown, a page 2 of 10 rows gives 20 rows, while a refresh's page 1 of 10
                        // rows gives 10. A null data list leaves the rows as they are.
                        if (pageNo == 1 && datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.addAll(bean.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        // On the last page, load-more stays off until a pull-to-refresh turns it
                        // back on.
                        if (bean.getData().isLastPage()) refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    showToast(bean.getInfo());
                }
                // Pull-to-refresh is allowed only while rows are shown; with an empty list the
                // adapter's empty view is displayed instead.
                if (datas == null || datas.size() == 0) {
                    refreshLayout.setEnableRefresh(false);
                } else {
                    refreshLayout.setEnableRefresh(true);
                }
            }
        }, pageNo + "");
    }

    private void initSubscription() {
        // Any RefreshTaskListEvent posted on the bus reloads the list from page 1. The
        // subscription is released in onDestroy.
        refreshEvent = RxBus.getDefault().toObserverable(RefreshTaskListEvent.class)
                .subscribe(new Action1<RefreshTaskListEvent>() {
                    @Override
                    public void call(RefreshTaskListEvent refreshTaskListEvent) {
                        refreshData();
                    }
                });
    }

    //处理操作按钮的点击事件
    private void actionOpearBtn(String operaStr) {
        // Each case is a button label, and a label with no matching case does nothing. Most cases
        // record a count event through submitSatistic before acting; the pay case does not.
        switch (operaStr) {
            case "取消任务":
                submitSatistic("取消任务", selectTaskData.getId());
                actionCancelTaskDialog();
                break;
            case "选择达人":
                submitSatistic("选择达人", selectTaskData.getId());
                SelectMasterActivity.start(this, selectTaskData.getId(), RESULT_TASK_OPERA);
                break;
            case "确认赴约":
                // This case also sends a separate "task" count event with task_sure set to click,
                // in addition to the usual submitSatistic call.
                Map<String, String> map = new HashMap<>();
                map.put("task_sure", "click");
                SatisticUtils.submitCountEvent(this, "task", map);
                submitSatistic("确认赴约", selectTaskData.getId());
                actionStartTaskDialog();
                break;
            case "完成任务":
                submitSatistic("完成任务", selectTaskData.getId());
                actionFinishDialog();
                break;
            case "推迟任务":
                submitSatistic("推迟任务", selectTaskData.getId());
                actionRequestDelayDialog();
                break;
            case "评价":
                submitSatistic("评价", selectTaskData.getId());
                AppraiseActivity.start(this, selectTaskData.getId(), RESULT_TASK_OPERA);
                break;
            case "支付":
                //支付操作,先请求用户余额接口，再跳转
                requestUserBalance();
                break;
            case "取消选择":
                submitSatistic("取消选择", selectTaskData.getId());
                actionCancelSelectDialog();
                break;
            case "聊一聊":
                // Chat opens only when master_unique_id is not the empty string, and that id is
                // passed as the userId extra.
                if (!"".equals(selectTaskData.getMaster_unique_id())) {
                    submitSatistic("聊一聊", selectTaskData.getId());
                    Intent intent = new Intent(MyTaskActivity.this, ChatActivity.class);
                    intent.putExtra("userId", selectTaskData.getMaster_unique_id());
                    startActivity(intent);
                }
                break;
            case "同意完成":
                submitSatistic("同意完成", selectTaskData.getId());
                requestAgreeFinish();
                break;
            case "同意推迟":
                submitSatistic("同意推迟", selectTaskData.getId());
                actionAgreeDelayDialog();
                break;
            case "申诉":
                submitSatistic("申诉", selectTaskData.getId());
                // The appeal screen is started without RESULT_TASK_OPERA, so returning from it
                // does not reload the list here.
                TaskAppealActivity.start(MyTaskActivity.this, selectTaskData.getId());
                break;
        }
    }

    //长按删除按钮触发的对话框
    private void actionDeleteTaskDialog(final String tid) {
        // tid comes from the long-pressed row rather than from selectTaskData, so deletion does
        // not depend on the current selection.
        CallDialog dialog = new CallDialog(this, "是否确认删除该任务");
        dialog.setOkAndCancel("忍痛删除", "我再想想");
        dialog.setOnClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeleteTask(tid);
            }
        });
        dialog.show();
    }


    //取消任务的任务提示对话框
    private void actionCancelTaskDialog() {
        TaskPromptDialog cancelTaskDialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                // requestCancelTask reads selectTaskData when the user confirms, not when the
                // dialog is built.
                requestCancelTask();
            }
        });
        // Both avatars are read from selectTaskData, so its user_info and master_info must be
        // non-null when this dialog opens; the other prompt dialogs below do the same.
        cancelTaskDialog.setAvatar(selectTaskData.getUser_info().getAvatar(), selectTaskData.getMaster_info().getAvatar());
        // The prompt text comes from the task's own cancel prompt strings, while the other dialogs
        // use fixed PromptUtils keys.
        cancelTaskDialog.setDisplayStr(PromptUtils.getTaskPromptStrs(selectTaskData.getCancelPromptStrs()));
        cancelTaskDialog.setOperaStr("忍痛取消", "我再想想");
        cancelTaskDialog.show();
    }

    //请求删除任务
    private void requestDeleteTask(String taskId) {
        dailog.show();
        HttpMethods.getInstance().deleteTask(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure only closes the loading dialog and shows no toast.
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    Toast.makeText(MyTaskActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    // Reloads from page 1 so that the deleted row disappears from the list.
                    refreshData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, taskId);
    }

    //请求取消任务
    private void requestCancelTask() {
        dailog.show();
        HttpMethods.getInstance().cancelTask(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    Toast.makeText(MyTaskActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    refreshData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, selectTaskData.getId());
    }


    //取消选择提示对话框
    private void actionCancelSelectDialog() {
        TaskPromptDialog dialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                requestCancelSelect();
            }
        });
        dialog.setAvatar(selectTaskData.getUser_info().getAvatar(), selectTaskData.getMaster_info().getAvatar());
        // Uses the fixed SELECT_CANCEL prompt key.
        dialog.setDisplayStr(PromptUtils.getTaskPromptStrs(PromptUtils.SELECT_CANCEL));
        dialog.setOperaStr("忍痛取消", "我再想想");
        dialog.show();
    }

    //请求取消选择模块的网络请求
    private void requestCancelSelect() {
        dailog.show();
        HttpMethods.getInstance().cancelSelect(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    Toast.makeText(MyTaskActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    refreshData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, selectTaskData.getId());
    }

    //显示确认赴约提示对话框
    private void actionStartTaskDialog() {
        final TaskPromptDialog dialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                //”立马开始“后跳转匹配页面
                String supportId;
                String supportAvatar;
                // For the user's own task the counterpart passed on is the master; otherwise it is
                // the task's user. The chosen id and avatar go to TaskMatchActivity together with
                // the isMyselfTask flag, and its OK result reloads the list.
                if (selectTaskData.isMyselfTask(MyTaskActivity.this)) {
                    //我的任务，传递达人信息
                    supportId = selectTaskData.getMaster_info().getId();
                    supportAvatar = selectTaskData.getMaster_info().getAvatar();
                } else {
                    //我的赴约，传递用户信息
                    supportId = selectTaskData.getUser_info().getId();
                    supportAvatar = selectTaskData.getUser_info().getAvatar();
                }
                TaskMatchActivity.start(MyTaskActivity.this, supportId, supportAvatar, selectTaskData.getId(), selectTaskData.isMyselfTask(MyTaskActivity.this), RESULT_TASK_OPERA);
            }
        });
        dialog.setAvatar(selectTaskData.getUser_info().getAvatar(), selectTaskData.getMaster_info().getAvatar());
        dialog.setDisplayStr(PromptUtils.getTaskPromptStrs(PromptUtils.START));
        dialog.setOperaStr("立马开始", "我再想想");
        dialog.show();
    }

    //完成任务的提示方法
    private void actionFinishDialog() {
        // The master-side prompt is the default; it is replaced by FINISH_USER when the task is
        // the user's own.
        String promptStr = PromptUtils.FINISH_MASTER;
        if (selectTaskData.isMyselfTask(this)) promptStr = PromptUtils.FINISH_USER;
        TaskPromptDialog dialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                requestFinishTask();
            }
        });
        dialog.setAvatar(selectTaskData.getUser_info().getAvatar(), selectTaskData.getMaster_info().getAvatar());
        dialog.setDisplayStr(PromptUtils.getTaskPromptStrs(promptStr));
        dialog.setOperaStr("愉快完成", "我再想想");
        dialog.show();
    }

    //请求完成任务
    private void requestFinishTask() {
        // No loading dialog is shown. Errors and unsuccessful replies are ignored without a
        // message; only a success shows a toast and reloads the list.
        HttpMethods.getInstance().finishTask(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse response) {
                if (response.isSuccess()) {
                    Toast.makeText(MyTaskActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    refreshData();
                }
            }
        }, selectTaskData.getId());
    }

    //请求同意完成
    private void requestAgreeFinish() {
        // The body carries task_id together with status "agree", whereas the other requests pass
        // only the task id.
        RequestParam param = new RequestParam.Builder()
                .putParam("task_id", selectTaskData.getId())
                .putParam("status", "agree").build();
        dailog.show();
        HttpMethods.getInstance().agreefinish(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                closeLoadDialog();
                if (baseResponse.isSuccess()) {
                    Toast.makeText(MyTaskActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    refreshData();
                } else {
                    showToast(baseResponse.getInfo());
                }
            }
        }, param.getRequestMap());
    }

    //申请推迟任务
    private void actionRequestDelayDialog() {
        TaskPromptDialog dialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                requestApplyDelay();
            }
        });
        dialog.setAvatar(selectTaskData.getUser_info().getAvatar(), selectTaskData.getMaster_info().getAvatar());
        // Uses the fixed DELAY prompt key; on confirm, requestApplyDelay sends the selected task's
        // id.
        dialog.setDisplayStr(PromptUtils.getTaskPromptStrs(PromptUtils.DELAY));
        dialog.setOperaStr("忍痛推迟", "我再想想");
        dialog.show();
    }

    //显示同意推迟任务对话框
    private void actionAgreeDelayDialog() {
        TaskPromptDialog dialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                requestAgreeDelay();
            }
        });
        dialog.setAvatar(selectTaskData.getUser_info().getAvatar(), selectTaskData.getMaster_info().getAvatar());
        // Uses the fixed AGREE_DELAY prompt key; on confirm, requestAgreeDelay sends the selected
        // task's id.
        dialog.setDisplayStr(PromptUtils.getTaskPromptStrs(PromptUtils.AGREE_DELAY));
        dialog.setOperaStr("同意推迟", "我再想想");
        dialog.show();
    }

    //请求申请推迟任务
    private void requestApplyDelay() {
        dailog.show();
        HttpMethods.getInstance().applyDelay(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    Toast.makeText(MyTaskActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    refreshData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, selectTaskData.getId());
    }

    //请求同意推迟
    private void requestAgreeDelay() {
        dailog.show();
        HttpMethods.getInstance().agreeDelay(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    Toast.makeText(MyTaskActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    refreshData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, selectTaskData.getId());
    }

    //请求用户余额信息
    private void requestUserBalance() {
        // The selection is copied into a final local, so the payment uses the task that was tapped
        // even if selectTaskData changes before the balance reply arrives.
        final TaskDetailData payTask = selectTaskData;
        HttpMethods.getInstance().userBalance(new Subscriber<UserBalanceBean>() {
            @Override
            public void onCompleted() {

            }

            // No loading dialog is shown for this call, and a failure does nothing visible.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserBalanceBean balanceBean) {
                if (balanceBean.isSuccess()) {
                    //跳转支付页面
                    PayIntent intent = new PayIntent();
                    intent.setPayType(PayActivity.PayType.TASK_PAY);
                    intent.setPayMoney(payTask.getPrice());
                    intent.setUserBalance(balanceBean.getData());
                    intent.putParams("device", "Android");
                    intent.putParams("order_sn", payTask.getOrder_sn());
                    PayActivity.start(MyTaskActivity.this, intent, RESULT_TASK_OPERA);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_TASK_OPERA with RESULT_OK reloads the list; any other return leaves it
        // untouched.
        switch (requestCode) {
            case RESULT_TASK_OPERA:
                if (resultCode == Activity.RESULT_OK) {
                    refreshData();
                }
                break;
        }
    }

    private void submitSatistic(String soucre, String taskId) {
        Map<String, String> map = new HashMap<>();
        // The key is the action label and the value is the task id with the user id appended
        // without a separator. For example, task "12" and user "7" give "127".
        map.put(soucre, taskId + UserInfoHelper.getUserId(this));
        SatisticUtils.submitCountEvent(this, "任务", map);
    }

    /**
     * The list is cleared and redrawn before the request, so old rows vanish at once. pageNo goes
     * back to 1, but unlike onRefresh, load-more is not re-enabled here.
     */
    private void refreshData(){
        pageNo=1;
        datas.clear();
        mAdapter.notifyDataSetChanged();
        requestTaskData();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops RxBus from calling refreshData on a destroyed activity.
        // submitPageEnd closes the page statistic started in onCreate.
        if (refreshEvent != null) refreshEvent.unsubscribe();
        SatisticUtils.submitPageEnd(this, "我的任务页面");
        super.onDestroy();
    }
}
