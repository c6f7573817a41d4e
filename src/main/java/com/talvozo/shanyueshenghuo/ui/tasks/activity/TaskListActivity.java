/*
 * Shows a paged list of tasks for one tag id taken from the launching Intent, and opens the detail
 * screen for a tapped row. start() packs the "tid" and "name" extras, onCreate inflates the layout
 * into the base title screen, and initViewAndData reads those extras, wires the list and fires the
 * request for page 1. Each load-more bumps pageNo and calls requestTaskData again. onNext appends
 * the returned page to datas and tells the adapter whether more pages remain, while onError rolls
 * pageNo back.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.TaskAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.TaskBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class TaskListActivity extends BaseTitleActivity {
    private View view;
    private TaskAdapter mAdapter;
    private int pageNo =1;
    private ListEmptyView emptyView;
    private RecyclerViewLoadMore taskRv;
    private List<TaskData> datas;

    private String mTagid,mName;

    /**
     * The extras are read back in initViewAndData under the same "tid" and "name" keys, so the
     * keys must stay in step.
     */
    public static void start(Context context,String id, String name) {
        Intent starter = new Intent(context,TaskListActivity.class);
        starter.putExtra("tid",id);
        starter.putExtra("name",name);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this,-1,false,null,true);
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);

        // The passed root and true attach the task layout under the base activity's container, so
        // findViewById in setTaskRV can find task_rv.
        view = getLayoutInflater().inflate(R.layout.activity_my_task,relativeLayout,true);
        initViewAndData();
    }



    private void initViewAndData() {
        mTagid = getIntent().getStringExtra("tid");
        mName = getIntent().getStringExtra("name");
        // Only an empty name gets the fixed fallback title; "".equals(null) is false, so a missing
        // extra passes null through as the title.
        titlabar.setCenterTitle("".equals(mName)?"任务":mName);

        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("还未发布任务，赶紧去发布吧");

        setTaskRV();
        requestTaskData();

    }


    private void setTaskRV() {
        // onNext appends every fetched page to this list and then calls notifyDataSetChanged, so
        // rows from earlier pages stay in it.
        datas = new ArrayList<>();
        taskRv = (RecyclerViewLoadMore) findViewById(R.id.task_rv);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        taskRv.setLayoutManager(manager);
        mAdapter = new TaskAdapter(this,datas);
        taskRv.setAdapter(mAdapter);

        // The empty view is only shown while the adapter has no rows, so it disappears once page 1
        // returns data.
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes datas directly, so the tapped row's task id is sent to the
                // detail screen.
                TaskDetailActivity.start(TaskListActivity.this,datas.get(position).getId());
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request and rolled back on error, so a
                // failed page is requested again on the next load-more.
                pageNo++;
                requestTaskData();
            }
        }, taskRv);

    }



    private void requestTaskData() {

        // The page goes out as a string, so pageNo 3 is sent as "3".
        RequestParam param = new RequestParam.Builder()
                .putParam("tag_id",mTagid)
                .putParam("page",pageNo+"")
                .build();
        // The loading dialog is shown for load-more requests too; both onNext and onError close
        // it.
        dailog.show();
        HttpMethods.getInstance().taskList(new Subscriber<TaskBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more rolls the page back and marks the footer as failed.
                showToast("系统异常");
                closeLoadDialog();
                // A failure on page 1 leaves pageNo at 1 and skips loadMoreFail. A failure on page
                // 3 drops pageNo to 2, so the next load-more asks for 3 again.
                if (pageNo > 1) {
                    pageNo--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(TaskBean bean) {
                closeLoadDialog();

                closeLoadDialog();
                // An unsuccessful response only closes the dialog; the list and the load-more
                // state stay as they were.
                if (bean.isSuccess()){
                    // A null or empty page appends nothing, and neither loadMoreEnd nor
                    // loadMoreComplete is called.
                    if (bean.getData().getData() != null && bean.getData().getData().size() != 0){
                        if (datas == null)
                            datas = new ArrayList<>();

                        datas.addAll(bean.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        // On the last page, loadMoreEnd stops further load-more callbacks.
                        // Otherwise loadMoreComplete re-arms the footer for the next page.
                        if (bean.getData().isLastPage())
                            mAdapter.loadMoreEnd(true);
                        else
                            mAdapter.loadMoreComplete();
                    }
                    closeLoadDialog();
                }
            }
        },param.getRequestMap());

    }

}
