/*
 * Lets the user pick up to five personal tags and returns the chosen list to the caller. The
 * incoming tags are copied into selectDatas, which is both the result and the backing list of the
 * flow layout at the top. datas holds every tag from the server and is shown in the RecyclerView
 * below. Tapping a row toggles its select flag and adds it to or removes it from selectDatas,
 * refreshing both views. The title bar's save button returns selectDatas under "data" unless it is
 * empty. A tag created in AddUserTagActivity is put first in the list and is selected if fewer
 * than five are chosen.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.UserTagAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.UserTagBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.UserTagData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SelectUserTagActivity extends BaseTitleActivity {

    private View view;

    private RecyclerView tagRv;

    private TagFlowLayout flowLayout;

    private TagAdapter tagAdapter;

    /**
     * Every tag from the server plus any added on this screen, each with its own select flag.
     */
    private List<UserTagData> datas;

    /**
     * Chosen tags in the order they were picked, capped at five by the tap handler and by
     * onActivityResult; tagAdapter reads this same list.
     */
    private List<UserTagData> selectDatas;

    private UserTagAdapter mAdapter;

    /**
     * Request code for AddUserTagActivity, matched in onActivityResult.
     */
    private final int RESULT_ADD = 1001;

    public static void start(Activity activity, List<UserTagData> datas, int code) {
        Intent intent = new Intent(activity, SelectUserTagActivity.class);
        intent.putExtra("data", (Serializable) datas);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("个性标签");
        titlabar.setRightTitle("保存");
        titlabar.setRightColor(0xFF25B8F5);
        titlabar.setRightFontSize(12);
        titlabar.setPadding(0, 0, MacUtils.dpto(20), 0);
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);

        view = getLayoutInflater().inflate(R.layout.activity_select_user_tag, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        selectDatas = new ArrayList<>();
        // Copying into a fresh ArrayList keeps selectDatas non-null and changeable even when the
        // caller passed null or an empty list.
        List<UserTagData> temp = (List<UserTagData>) getIntent().getSerializableExtra("data");
        if (temp != null && temp.size() > 0) {
            selectDatas.addAll(temp);
        }

        datas = new ArrayList<>();
        tagRv = (RecyclerView) view.findViewById(R.id.tag_rv);
        flowLayout = (TagFlowLayout) view.findViewById(R.id.signin_flow_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        tagRv.setLayoutManager(linearLayoutManager);
        mAdapter = new UserTagAdapter(this, datas);
        tagRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (datas != null && position > -1 && position < datas.size()) {
                    UserTagData tempData = datas.get(position);
                    if (tempData.isSelect()) {
                        // Removal looks up by id rather than by object, because selected entries
                        // that came in through the intent are different objects from the server
                        // rows with the same id. Example: with incoming ids "3" and "7", tapping
                        // the server row "3" removes index 0 from selectDatas.
                        int index = getIndexById(tempData.getId());
                        if (index > -1) {
                            selectDatas.remove(index);
                        }
                        tempData.setSelect(false);
                        tagAdapter.notifyDataChanged();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The limit counts selectDatas, so with five chosen a sixth tap is refused
                        // with a toast and nothing changes; deselecting has no limit.
                        if (selectDatas.size() >= 5) {
                            showToast("哎呀，最多可设置5个标签哦");
                            return;
                        }
                        selectDatas.add(tempData);
                        tempData.setSelect(true);
                        tagAdapter.notifyDataChanged();
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

        titlabar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving with nothing chosen is refused with a toast and the screen stays open.
                if (selectDatas.size() == 0) {
                    showToast("哎呀，您忘记选择标签了哦");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("data", (Serializable) selectDatas);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });


        // tagAdapter is created here, before requestTagData, so the click handler and
        // onActivityResult find it set when they call notifyDataChanged.
        setSigninFlowLayout();


        requestTagData();
    }


    private void requestTagData() {
        // closeLoadDialog runs on both the error and the next path, so the dialog closes either
        // way.
        dailog.show();

        HttpMethods.getInstance().getUsertagList(new Subscriber<UserTagBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(UserTagBean s) {
                closeLoadDialog();

                if (s.isSuccess()) {
                    actionData(s.getData());

                } else {
                    showToast(s.getInfo());
                }
            }
        });
    }


    private void setSigninFlowLayout() {
        // The adapter is built over selectDatas itself, so changing that list and calling
        // notifyDataChanged is enough to redraw the flow layout.
        tagAdapter = new TagAdapter<UserTagData>(selectDatas) {

            @Override
            public View getView(FlowLayout parent, int position, UserTagData data) {
                View view = LayoutInflater.from(SelectUserTagActivity.this).inflate(R.layout.view_flow_signin_txt, flowLayout, false);

                TextView textView = (TextView) view.findViewById(R.id.content_tv);
                textView.setText(data.getName());

                return view;
            }
        };

        flowLayout.setAdapter(tagAdapter);
    }

    public void onAddClick(View view) {
        AddUserTagActivity.start(this, RESULT_ADD);
    }

    private void actionData(List<UserTagData> temps) {
        // Flags the server rows whose id is among the incoming selection so the list shows them as
        // chosen. Example: incoming ids "3" and "7" set the flag on those two rows, and the other
        // rows keep the flag they came with.
        if (selectDatas != null && selectDatas.size() > 0) {
            Map<String, String> selectMap = new HashMap<>();
            for (UserTagData data : selectDatas) {
                // The map serves as a set of ids, so only its keys are read.
                selectMap.put(data.getId(), data.getId());
            }

            for (UserTagData temp : temps) {
                if (selectMap.containsKey(temp.getId())) {
                    temp.setSelect(true);
                }
            }
        }

        datas.addAll(temps);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the index in selectDatas of the first tag whose id equals the given id, or -1 when
     * none matches or the list is empty.
     */
    private int getIndexById(String id) {
        int index = -1;

        if (selectDatas != null && selectDatas.size() > 0) {
            for (int i = 0; i < selectDatas.size(); i++) {
                UserTagData data = selectDatas.get(i);
                if (data.getId().equals(id)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == RESULT_ADD) {
            // AddUserTagActivity returns the tag name under "result" and its id under "id".
            String content = data.getStringExtra("result");
            String id = data.getStringExtra("id");

            UserTagData tagData = new UserTagData();
            tagData.setId(id);
            tagData.setName(content);

            // With five already chosen, the new tag is still listed but left unselected and kept
            // out of selectDatas.
            if (selectDatas.size() < 5) {
                tagData.setSelect(true);
                selectDatas.add(tagData);


            }

            // Index 0 puts the new tag at the top of the list.
            datas.add(0, tagData);
            mAdapter.notifyDataSetChanged();

            tagAdapter.notifyDataChanged();
        }
    }


}
