/*
 * Lets the user pick one master for a task and invite them. The task id arrives as the "tid"
 * extra, the master list is fetched page by page from the server and shown in a refreshable list,
 * and a tap marks exactly one row as selected. The submit button stores the selected row in
 * selectData, a confirmation dialog shows both avatars, and confirming sends the task id and
 * master id to the server. On success the page sets RESULT_OK and finishes, so the caller that
 * used start can react in onActivityResult.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterListBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.SelectMasterAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.dialog.TaskPromptDialog;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.PromptUtils;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 选择达人
 * 邀请达人
 */
public class SelectMasterActivity extends BaseTitleActivity {
    private View view;
    private RecyclerView masterRv; // 达人列表
    private TextView submitBtn; // 提交邀请
    private SmartRefreshLayout refreshLayout;
    private SelectMasterAdapter mAdapter;
    private String mTaskId;
    private List<MasterData> datas;
    /**
     * Page to request next. A refresh resets it to 1, load-more adds 1, and onNext replaces the
     * list only for page 1 and appends otherwise. Example: after pages 1 and 2 have loaded, a
     * refresh sets pageNo to 1, clears the list and refills it with page 1.
     */
    private int pageNo = 1;

    /**
     * The result argument is the request code that comes back to the caller's onActivityResult
     * when this page finishes with RESULT_OK.
     */
    public static void start(Activity activity, String tId, int result) {
        Intent intent = new Intent(activity, SelectMasterActivity.class);
        intent.putExtra("tid", tId);
        activity.startActivityForResult(intent, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("选择达人");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1d1d1d);
        view = getLayoutInflater().inflate(R.layout.activity_select_master, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        // The task id must be read before requestMasterData runs, because that request sends it as
        // task_id.
        mTaskId = getIntent().getStringExtra("tid");
        refreshLayout = findViewById(R.id.refresh_layout);
        masterRv = findViewById(R.id.master_rv);
        submitBtn = findViewById(R.id.submit_btn);
        // setMasterRv creates datas and the adapter, so it must run before requestMasterData,
        // whose response appends to datas.
        setMasterRv();
        setOpearBtn();
        requestMasterData();
    }

    private void setMasterRv() {
        datas = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        masterRv.setLayoutManager(layoutManager);
        mAdapter = new SelectMasterAdapter(this, datas);
        masterRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every loaded row first keeps at most one master selected, which
                // getSelectData relies on.
                clearSelect();
                datas.get(position).setSelect(true);
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions outside the loaded list before opening that master's profile
                // page.
                if (datas == null ||
                        position <= -1 ||
                        position >= datas.size()) {
                    return;
                }
                MasterMainActivity.start(SelectMasterActivity.this, datas.get(position).getId());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                requestMasterData();
                // The refresh indicator stops as soon as the request is sent; the loading dialog
                // shown in requestMasterData covers the wait.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                requestMasterData();
                refreshLayout.finishLoadMore();
            }
        });
    }

    // 获取达人列表
    private void requestMasterData() {
        RequestParam param = new RequestParam.Builder()
                .putParam("page", pageNo + "")
                .putParam("task_id", mTaskId)
                .build();
        showLoadDialog("提交中...");
        HttpMethods.getInstance().getSelectMaster(
                new Subscriber<MasterListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(getResources().getString(R.string.error_info));
                        closeLoadDialog();
                    }

                    @Override
                    public void onNext(MasterListBean masterListBean) {
                        closeLoadDialog();
                        if (masterListBean.isSuccess()) {
                            // A null page list leaves datas unchanged and leaves the load-more
                            // setting as it was.
                            if (masterListBean.getData().getData() != null) {
                                // Only page 1 clears the existing rows, so every later page is
                                // appended after them.
                                if (pageNo == 1 && datas != null && datas.size() > 0) {
                                    datas.clear();
                                }
                                datas.addAll(masterListBean.getData().getData());
                                mAdapter.notifyDataSetChanged();
                                // Load-more is turned off on the last page and turned back on
                                // for any other page, such as after a refresh.
                                refreshLayout.setEnableLoadMore(!masterListBean.getData().isLastPage());
                            }
                        } else {
                            showToast(masterListBean.getInfo());
                        }
                        // Pull-to-refresh stays enabled only while the list has rows. This check
                        // runs after a success, a server failure message and null data alike.
                        if (datas == null || datas.size() == 0) {
                            refreshLayout.setEnableRefresh(false);
                        } else {
                            refreshLayout.setEnableRefresh(true);
                        }
                    }
                },
                param.getRequestMap());
    }

    // 操作按钮
    private void setOpearBtn() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in a field because actionSelectDialog reads its avatar; null means no row
                // is selected.
                selectData = getSelectData();
                if (selectData != null) {
                    actionSelectDialog(selectData.getId());  // 邀请弹窗
                } else {
                    showToast("哎呀，您忘记选择达人了哦");
                }
            }
        });
    }

    private MasterData selectData;

    // 选择了达人弹窗: selectMasterId 达人id
    private void actionSelectDialog(final String selectMasterId){
        // Reads selectData for the master's avatar, so it must only be called after the submit
        // handler has stored a non-null selection. The invite request is sent only when the user
        // confirms.
        TaskPromptDialog promptDialog = new TaskPromptDialog(this, new TaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                requetSelectMaster(selectMasterId);
            }
        });
        promptDialog.setAvatar(UserInfoHelper.getUserAvatar(this), selectData.getAvatar());
        promptDialog.setDisplayStr(PromptUtils.getTaskPromptStrs(PromptUtils.SELECT));
        promptDialog.setOperaStr("认定TA了", "我再想想");
        promptDialog.show();
    }

    // 邀请达人
    private void requetSelectMaster(String master_id) {
        // On success the page closes with RESULT_OK. On a server failure it stays open and shows
        // the message so the user can choose again. A transport error only closes the loading
        // dialog.
        showLoadDialog("正在提交...");
        HttpMethods.getInstance().selectMaster(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse msg) {
                closeLoadDialog();
                if (msg.isSuccess()) {
                    Toast.makeText(SelectMasterActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(msg.getInfo());
                }
            }
        }, mTaskId, master_id);
    }

    /**
     * Returns the first selected row in list order, or null when no row is selected or the list is
     * empty.
     */
    private MasterData getSelectData(){
        for (MasterData data : datas){
            if (data.isSelect()) return data;
        }
        return null;
    }

    private void clearSelect() {
        // Resets the flag only on rows already loaded into datas.
        for (MasterData data : datas) {
            data.setSelect(false);
        }
    }


}
