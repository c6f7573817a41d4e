/*
 * Builds the question help page from a single request, which fills two lists: a four-column grid
 * of categories and a vertical list of hot questions. initViewAndData binds both RecyclerViews to
 * empty lists, wires their click handlers and then calls requestProblemData. That method shows the
 * loading dialog and fills whichever sections the response marks as present. Tapping a category
 * opens ProblemListActivity with that category's id and name. Tapping a child view inside a hot
 * question toggles it as the single selected one.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.ProblemAdapter;
import com.talvozo.shanyueshenghuo.ui.user.adpter.ProblemTypeAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.ProblemTypeBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.ProblemData;
import com.talvozo.shanyueshenghuo.ui.user.datas.ProblemTypeData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 问题答疑页面
 */
public class ProblemReplyActivity extends BaseTitleActivity {
    private View view;

    private RecyclerView typeRv, hotRv;
    private ProblemTypeAdapter typeAdapter;
    private List<ProblemTypeData> typeDatas;
    private ProblemAdapter hotAdapter;
    private List<ProblemData> hotDatas;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ProblemReplyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("问题答疑");
        titlabar.setLeftDrawable(R.mipmap.return_icon, Color.parseColor("#1D1D1D"));
        view = getLayoutInflater().inflate(R.layout.activity_problem_reply, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        typeRv = ((RecyclerView) this.findViewById(R.id.type_rv));
        hotRv = ((RecyclerView) this.findViewById(R.id.hot_rv));

        typeDatas = new ArrayList<>();
        // A span count of 4 lays the categories out four per row, so nine categories take three
        // rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        typeRv.setLayoutManager(layoutManager);
        typeAdapter = new ProblemTypeAdapter(this, typeDatas);
        typeRv.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click whose position falls outside the current list is ignored.
                if (typeDatas != null && position > -1 && position < typeDatas.size()) {
                    ProblemListActivity.start(ProblemReplyActivity.this, typeDatas.get(position).getId(), typeDatas.get(position).getName());
                }
            }
        });

        hotDatas = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        hotRv.setLayoutManager(linearLayoutManager);
        hotAdapter = new ProblemAdapter(this, hotDatas);
        hotRv.setAdapter(hotAdapter);
        // Uses the same one-selection rule as the category question list: actionSelectData clears
        // every hot item, and the tapped item is then set only if it was not already selected.
        hotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (hotDatas != null && position > -1 && position < hotDatas.size()) {
                    if (!hotDatas.get(position).isSelect()) {
                        actionSelectData();
                        hotDatas.get(position).setSelect(true);
                    } else {
                        actionSelectData();
                    }
                    hotAdapter.notifyDataSetChanged();
                }
            }
        });
        requestProblemData();
    }

    /**
     * 获取问题列表
     */
    private void requestProblemData() {
        Subscriber subscriber = new Subscriber<ProblemTypeBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(ProblemTypeBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    // isHasHot and isHasType gate each section separately, so one response may
                    // fill only the hot list, only the grid, both, or neither. Items are appended
                    // to the lists that the adapters already hold.
                    if (bean.getData().isHasHot()) {
                        hotDatas.addAll(bean.getData().getHot());
                        hotAdapter.notifyDataSetChanged();
                    }
                    if (bean.getData().isHasType()) {
                        typeDatas.addAll(bean.getData().getType());
                        typeAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(bean.getInfo());
                }
            }
        };
        // The dialog is shown before the call so that both onNext and onError can close it through
        // closeLoadDialog.
        dailog.show();
        HttpMethods.getInstance().problemReply(subscriber);
    }

    /**
     * Only the hot list carries selection state; category items are never marked.
     */
    private void actionSelectData() {
        for (ProblemData data : hotDatas) {
            data.setSelect(false);
        }
    }
}
