package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskAppealActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskDetailActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskMatchActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.TaskListBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskDetailData;
import com.talvozo.shanyueshenghuo.ui.tasks.dialog.TaskPromptDialog;
import com.talvozo.shanyueshenghuo.ui.tasks.pub.TaskStatus;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.PromptUtils;
import com.talvozo.shanyueshenghuo.ui.user.adpter.MyOrderAdapter;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * @Description 我的订单
 */
public class MyOrderActivity extends BaseTitleActivity {

    private String status;
    private String isAppoint;
    private View view;
    private int pageNo = 1;
    private ListEmptyView emptyView;
    private List<TaskDetailData> datas;
    private RecyclerView taskRv;
    private SmartRefreshLayout refreshLayout;
    private MyOrderAdapter mAdapter;
    private final int RESULT_TASK_OPERA = 10001;
    private Subscription refreshEvent;
    private TaskDetailData selectTaskData;

    /**
     * 启动类(根据任务状态订单)
     *
     * @param context 上下文
     * @param status  任务状态
     */
    public static void start(Activity context, TaskStatus status) {
        Intent starter = new Intent(context, MyOrderActivity.class);
        starter.putExtra("status", status.getCode());
        context.startActivity(starter);
    }

    /**
     * 启动类
     *
     * @param context 上下文
     * @param status  状态，"#" 表示查询指派订单
     */
    public static void start(Activity context, String status) {
        Intent starter = new Intent(context, MyOrderActivity.class);
        starter.putExtra("status", status);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("我的订单");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1d1d1d);
        view = getLayoutInflater().inflate(R.layout.activity_my_order, relativeLayout, true);
        initViewAndData();

        SatisticUtils.submitPageStart(this, "我的订单页面");
    }


    private void initViewAndData() {
        status = getIntent().getStringExtra("status");
        // "#" is the marker from the String start overload; it becomes is_appoint "1" with an
        // empty status, so the request lists appointed orders whatever their state.
        if ("#".equals(status)) {
            // "#" 表示查询指派订单，不限状态
            isAppoint = "1";
            status = "";
        }
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("还没有订单，赶紧去接单吧");
        refreshLayout = findViewById(R.id.refresh_layout);
        setTaskRV();
        initSubscription();
        requestTaskData();
    }

    private void initSubscription() {
        // 收到刷新事件时重新加载列表
        refreshEvent = RxBus.getDefault().toObserverable(RefreshTaskListEvent.class)
                .subscribe(new Action1<RefreshTaskListEvent>() {
                    @Override
                    public void call(RefreshTaskListEvent event) {
                        pageNo = 1;
                        // The rows are cleared at once, so the list stays empty until the new
                        // first page comes back.
                        datas.clear();
                        requestTaskData();
                    }
                });
    }

    private void setTaskRV() {
        datas = new ArrayList<>();
        taskRv = findViewById(R.id.order_rv);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        taskRv.setLayoutManager(linearLayoutManager);
        mAdapter = new MyOrderAdapter(this, datas);
        taskRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // This is reset so that no operation button is tied to a row after a plain open of the
            // detail page.
            selectTaskData = null;
            TaskDetailActivity.start(this, datas.get(position).getId());
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The clicked row is kept in selectTaskData because every dialog and request below
            // reads its id and users from that field, not from the position.
            selectTaskData = datas.get(position);
            TextView btn = (TextView) view;
            // The action is chosen by the button's visible text, so each label set by the adapter
            // must match a case in actionOpearBtn exactly; any other label does nothing.
            actionOpearBtn(btn.getText().toString());
        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            TaskDetailData data = datas.get(position);
            // 只有这几种状态的订单可以删除
            switch (data.getStatus()) {
                case "50":
                case "60":
                case "70":
                    actionDeleteOrderDialog(data.getId());
                    break;
                default:
                    MacUtils.ToastShow(this, "哎呀，这种状态不能删除哦", -2, 0);
                    break;
            }
            // Returning false leaves the long press unconsumed.
            return false;
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number goes up before the request, so the request asks for the next page.
            pageNo++;
            requestTaskData();
            refreshLayout.finishLoadMore();
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Restarting at page 1 makes the response replace the list instead of adding to it.
            pageNo = 1;
            refreshLayout.setEnableLoadMore(true);
            requestTaskData();
            refreshLayout.finishRefresh();
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops bus events from reloading a destroyed activity.
        if (refreshEvent != null) {
            refreshEvent.unsubscribe();
        }
        SatisticUtils.submitPageEnd(this, "我的订单页面");
        super.onDestroy();
    }

    /**
     * 请求任务
     */
    private void requestTaskData() {
        // page goes out as text, for example pageNo 2 becomes "2". status and is_appoint go out as
        // set by initViewAndData, and isAppoint stays null unless the "#" marker was given.
        RequestParam request = new RequestParam.Builder()
                .putParam("page", pageNo + "")
                .putParam("status", status)
                .putParam("is_appoint", isAppoint)
                .build();
        // Every path through onNext and onError closes this loading dialog.
        dailog.show();
        HttpMethods.getInstance().myOrder(new Subscriber<TaskListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(TaskListBean response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    // A successful response with a null inner list leaves the list, the adapter
                    // and the load-more state unchanged.
                    if (response.getData().getData() != null) {
                        // Clearing happens here, on the first page of a response, instead of
                        // before the request, so a pull-to-refresh keeps showing the old rows
                        // until new ones arrive. A later page is appended, so page 3 of 10 rows
                        // gives 30 rows in the list.
                        if (pageNo == 1 && datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.addAll(response.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        // Load-more is turned off only when the server marks the last page; the
                        // refresh listener turns it back on when the list restarts at page 1.
                        if (response.getData().isLastPage()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    showToast(response.getInfo());
                }
                // Pull-to-refresh is on only while the list holds rows, so an empty list shows the
                // empty view with refresh turned off.
                if (datas == null || datas.size() == 0) {
                    refreshLayout.setEnableRefresh(false);
                } else {
                    refreshLayout.setEnableRefresh(true);
                }
            }
        }, request.getRequestMap());
    }

    /**
     * Each action first logs a count event keyed by the button label, then opens the confirm
     * dialog or page for selectTaskData.
     */
    private void actionOpearBtn(String btnStr) {
        switch (btnStr) {
            case "取消报名"://取消报名
                submitSatistic("取消报名", selectTaskData.getId());
                actionCancelApplyDialog();
                break;
            case "接受任务"://接受任务
                submitSatistic("接受任务", selectTaskData.getId());
                actionAcceptTaskDialog();
                break;
            case "拒绝任务"://拒绝任务
                submitSatistic("拒绝任务", selectTaskData.getId());
                actionRefushTaskDialog();
                break;
            case "确认赴约":
                submitSatistic("确认赴约", selectTaskData.getId());
                actionStartTaskDialog();
                break;
            case "申请完成":
                submitSatistic("申请完成", selectTaskData.getId());
                actionRFinishDialog();
                break;
            case "同意取消":
                submitSatistic("同意取消", selectTaskData.getId());
                actionRequestCancelDialog("agree");
                break;
            case "不同意取消":
                submitSatistic("不同意取消", selectTaskData.getId());
                actionRequestCancelDialog("reject");
                break;
            case "推迟任务"://申请推迟
                submitSatistic("推迟任务", selectTaskData.getId());
                actionRequestDelayDialog();
                break;
            case "同意推迟"://同意推迟
                submitSatistic("同意推迟", selectTaskData.getId());
                actionAgreeDelayDialog();
                break;
            case "申诉":
                submitSatistic("申诉", selectTaskData.getId());
                TaskAppealActivity.start(this, selectTaskData.getId());
                break;
            case "聊一聊":
                submitSatistic("聊一聊", selectTaskData.getId());
                // The chat page opens only when the row has a non-empty unique id; that id is
                // passed as the chat user id.
                if (!"".equals(selectTaskData.getUnique_id())) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", selectTaskData.getUnique_id());
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * 取消申请弹框
     */
    private void actionCancelApplyDialog() {
        CallDialog dialog = new CallDialog(this, "确定要取消报名吗？");
        dialog.setOkAndCancel("是", "否");
        dialog.setOnClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                requetCancelApplyTask();
            }
        });
        dialog.show();
    }

    /**
     * 请求取消报名
     */
    private void requetCancelApplyTask() {
        dailog.show();
        HttpMethods.getInstance().cancelTaskApply(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(BaseResponse response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    Toast.makeText(MyOrderActivity.this, "取消成功", Toast.LENGTH_LONG).show();
                    refreshListData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, selectTaskData.getId());
    }

    /**
     * 确定要删除该订单吗  弹框
     */
    private void actionDeleteOrderDialog(String osn) {
        CallDialog dialog = new CallDialog(this, "是否确认删除该订单");
        dialog.setOkAndCancel("忍痛删除", "我再想想");
        dialog.setOnClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeleteOrder(osn);
            }
        });
        dialog.show();
    }

    /**
     * 删除订单
     */
    private void requestDeleteOrder(String orderId) {
        HttpMethods.getInstance().deleteTask(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse response) {
                if (response.isSuccess()) {
                    Toast.makeText(MyOrderActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    refreshListData();
                }
            }
        }, orderId);
    }

    /**
     * 接受订单
     */
    private void actionAcceptTaskDialog() {
        // Orders the master appointed get the appoint prompt text instead of the normal accept
        // prompt.
        String promptType = PromptUtils.ACCEPT_TASK;
        if (selectTaskData.isMasterAppoint()) {
            promptType = PromptUtils.ACCEPT_APPOINT;
        }

        TaskPromptDialog dialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                requestAcceptTask();
            }
        });
        dialog.setAvatar(selectTaskData.getUser_info().getAvatar(), selectTaskData.getMaster_info().getAvatar());
        dialog.setDisplayStr(PromptUtils.getTaskPromptStrs(promptType));
        // The prompt text is styled to point to "确认赴约", the next step after accepting.
        dialog.setDysplayTextStyle(3, "确认赴约");
        dialog.setOperaStr("愉快接受", "我再想想");
        dialog.show();
    }

    /**
     * 请求接受订单
     */
    private void requestAcceptTask() {
        dailog.show();
        HttpMethods.getInstance().acceptTask(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(BaseResponse response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    Toast.makeText(MyOrderActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    refreshListData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, selectTaskData.getId());
    }

    /**
     * 拒绝订单
     */
    private void actionRefushTaskDialog() {
        TaskPromptDialog dialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                requestRefuseTask();
            }
        });
        dialog.setAvatar(selectTaskData.getUser_info().getAvatar(), UserInfoHelper.getUserAvatar(this));
        dialog.setDisplayStr(PromptUtils.getTaskPromptStrs(PromptUtils.REFUSE));
        dialog.setOperaStr("残忍拒绝", "我再想想");
        dialog.show();
    }

    /**
     * 请求拒绝订单
     */
    private void requestRefuseTask() {
        dailog.show();
        HttpMethods.getInstance().refuseTask(new Subscriber<BaseResponse>() {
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
                    Toast.makeText(MyOrderActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    RxBus.getDefault().post(new RefreshTaskListEvent());
                    MyOrderActivity.this.finish();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, selectTaskData.getId());
    }

    /**
     * 开始任务操作
     */

    private void actionStartTaskDialog() {
        TaskPromptDialog dialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                String userId;
                String userAvatar;
                // When the order is the user's own, the match page gets the master as the other
                // party; otherwise it gets the order's user.
                if (selectTaskData.isMyselfTask(MyOrderActivity.this)) {//我自己的任务
                    userId = selectTaskData.getMaster_info().getId();
                    userAvatar = selectTaskData.getMaster_info().getAvatar();
                } else {
                    userId = selectTaskData.getUser_info().getId();
                    userAvatar = selectTaskData.getUser_info().getAvatar();
                }
                // The match page starts with RESULT_TASK_OPERA, and onActivityResult reloads the
                // list only when it returns RESULT_OK.
                TaskMatchActivity.start(MyOrderActivity.this, userId, userAvatar, selectTaskData.getId(), selectTaskData.isMyselfTask(MyOrderActivity.this), RESULT_TASK_OPERA);
            }
        });
        dialog.setAvatar(selectTaskData.getUser_info().getAvatar(), selectTaskData.getMaster_info().getAvatar());
        dialog.setDisplayStr(PromptUtils.getTaskPromptStrs(PromptUtils.START));
        dialog.setOperaStr("立马开始", "我再想想");
        dialog.show();
    }

    /**
     * 任务师傅完成任务申请
     */
    private void actionRFinishDialog() {
        TaskPromptDialog dialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                requestRFinishTask();
            }
        });
        dialog.setAvatar(selectTaskData.getUser_info().getAvatar(), UserInfoHelper.getUserAvatar(this));
        dialog.setDisplayStr(PromptUtils.getTaskPromptStrs(PromptUtils.FINISH_MASTER));
        dialog.setOperaStr("申请完成", "我再想想");
        dialog.show();
    }

    /**
     * 请求任务师傅完成申请
     */
    private void requestRFinishTask() {
        dailog.show();
        HttpMethods.getInstance().requestFinishTask(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            // This error only closes the loading dialog and shows no message.
            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    Toast.makeText(MyOrderActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    refreshListData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, selectTaskData.getId());
    }

    /**
     * 同意或拒绝取消
     */
    private void actionRequestCancelDialog(final String type) {
        // type is "agree" or "reject", from the two cancel buttons. It picks the confirm label
        // here and goes to the server as the status parameter.
        TaskPromptDialog dialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                requestAgreeCancel(type);
            }
        });
        dialog.setAvatar(selectTaskData.getUser_info().getAvatar(), selectTaskData.getMaster_info().getAvatar());
        dialog.setDisplayStr(PromptUtils.getTaskPromptStrs(PromptUtils.AGREE_CANCEL));
        dialog.setOperaStr("agree".equals(type) ? "忍痛同意" : "残忍拒绝", "我再想想");
        dialog.show();
    }

    private void requestAgreeCancel(String type) {
        // The cancel decision is sent as task_id plus status, not as the bare id the other
        // requests use.
        RequestParam params = new RequestParam.Builder().putParam("task_id", selectTaskData.getId()).putParam("status", type).build();
        dailog.show();
        HttpMethods.getInstance().agreeCancel(new Subscriber<BaseResponse>() {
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
                    Toast.makeText(MyOrderActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    refreshListData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, params.getRequestMap());
    }

    /**
     * 申请推迟
     */
    private void actionRequestDelayDialog() {
        TaskPromptDialog dialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                requestApplyDelay();
            }
        });
        dialog.setAvatar(selectTaskData.getUser_info().getAvatar(), selectTaskData.getMaster_info().getAvatar());
        dialog.setDisplayStr(PromptUtils.getTaskPromptStrs(PromptUtils.DELAY));
        dialog.setOperaStr("忍痛推迟", "我再想想");
        dialog.show();
    }

    /**
     * 同意推迟
     */
    private void actionAgreeDelayDialog() {
        TaskPromptDialog dialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                requestAgreeDelay();
            }
        });
        dialog.setAvatar(selectTaskData.getUser_info().getAvatar(), selectTaskData.getMaster_info().getAvatar());
        dialog.setDisplayStr(PromptUtils.getTaskPromptStrs(PromptUtils.AGREE_DELAY));
        dialog.setOperaStr("同意推迟", "我再想想");
        dialog.show();
    }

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
                    Toast.makeText(MyOrderActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    refreshListData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, selectTaskData.getId());
    }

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
                    Toast.makeText(MyOrderActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    refreshListData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, selectTaskData.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or a request code other than RESULT_TASK_OPERA, leaves the list
        // as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_TASK_OPERA:
                    refreshListData();
                    break;
            }
        }
    }

    private void submitSatistic(String action, String taskId) {
        Map<String, String> map = new HashMap<>();
        // The value is the task id directly followed by the user id, with no separator. For
        // example, task "12" and user "34" give "1234".
        map.put(action, taskId + UserInfoHelper.getUserId(this));
        SatisticUtils.submitCountEvent(this, "任务", map);
    }


    /**
     * This reloads from page 1 after an order action succeeds. The list empties at once and fills
     * when the response comes back.
     */
    private void refreshListData() {
        pageNo = 1;
        datas.clear();
        requestTaskData();
    }
}
