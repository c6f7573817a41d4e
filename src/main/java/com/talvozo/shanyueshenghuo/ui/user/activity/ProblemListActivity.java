/*
 * Shows the questions that belong to one category. start() puts the category id and name into the
 * Intent, and onCreate inflates the page into the title activity's container. initViewAndData then
 * reads those extras, binds an empty shared list to a ProblemAdapter and sends one request. A
 * successful response appends its items to that list and refreshes the adapter; an unsuccessful
 * one shows its info text as a toast. Tapping a child view in a row toggles that question so that
 * at most one is selected.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.ProblemAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.ProblemListBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.ProblemData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 问题列表Activity
 */
public class ProblemListActivity extends BaseTitleActivity {
    private View view;

    private RecyclerView dataRv;
    private List<ProblemData> datas;
    private ProblemAdapter mAdapter;

    private String mId, mName;

    /**
     * The extra keys "id" and "name" must match the ones read in initViewAndData; the id goes to
     * the request and the name becomes the title.
     */
    public static void start(Activity activity, String id, String name) {
        Intent intent = new Intent(activity, ProblemListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setLeftDrawable(R.mipmap.return_icon, Color.parseColor("#1D1D1D"));
        // Passing relativeLayout with attachToRoot true puts the page inside the base title
        // layout, and this must happen before findViewById can locate data_rv.
        view = getLayoutInflater().inflate(R.layout.activity_problem_list, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        mId = this.getIntent().getStringExtra("id");
        mName = this.getIntent().getStringExtra("name");
        titlabar.setCenterTitle(mName);

        datas = new ArrayList<>();
        dataRv = ((RecyclerView) this.findViewById(R.id.data_rv));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dataRv.setLayoutManager(layoutManager);
        // The adapter keeps the same list instance, so later addAll and setSelect calls on datas
        // appear after notifyDataSetChanged without a new list being handed over.
        mAdapter = new ProblemAdapter(this, datas);
        dataRv.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every item is cleared first and only then is the tapped one selected, which
                // keeps at most one item selected. Tapping the selected item again just clears
                // them all. Example: with A selected, tapping B sets A false and B true; tapping B
                // again leaves none selected.
                if (datas != null && position > -1 && position < datas.size()) {
                    if (!datas.get(position).isSelect()) {
                        actionSelectData();
                        datas.get(position).setSelect(true);
                    } else {
                        actionSelectData();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        requestProblemData();
    }

    /**
     * 获取当前type下的问题列表
     */
    private void requestProblemData() {
        Subscriber subscriber = new Subscriber<ProblemListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(ProblemListBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    // A null or empty data list leaves the page unchanged and shows no message.
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        datas.addAll(bean.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(bean.getInfo());
                }
            }
        };
        HttpMethods.getInstance().problemList(subscriber, mId);
    }

    /**
     * 重置选中问题
     */
    private void actionSelectData() {
        for (ProblemData data : datas) {
            data.setSelect(false);
        }
    }
}
