/*
 * Lets the user review the skills passed in, switch each one on or off, set each one's price and
 * add more, then either save them to the server or hand them back to the caller. Incoming skills
 * are all marked selected and held in datas together with an add entry, which actionAddEmptyData
 * keeps at the end only while fewer than the allowed number are selected: five for members, three
 * otherwise. One child-click listener handles the add, toggle and price taps, and the two
 * sub-screens report back through onActivityResult, which edits datas and redraws the adapter. The
 * save button branches on the type extra: EDIT posts the selected skills and prices to the server,
 * and any other type returns them as the activity result.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.response.UpdateResponse;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.user.adpter.MySkillsAdapter;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SkillsManagerActivity extends BaseTitleActivity {

    private MySkillsAdapter mAdapter;
    private RecyclerView skillsRv;
    private TextView saveBtn;
    /**
     * Backing list shared with mAdapter: the skill rows in order, followed by an add entry while
     * the selection is below the limit.
     */
    private List<SkillData> datas;
    private Type type;
    /** 用户现有技能 */
    private List<SkillData> userSkills;
    /**
     * Request code for SelectSkillsActivity, matched in onActivityResult to insert the picked
     * skill.
     */
    private final int RESULT_ADD = 1000;
    /**
     * Request code for ChangeSkillPriceActivity; the price it returns is written to the row at
     * selectPosition.
     */
    private final int RESULT_PRICE = 1001;
    private View view;
    /**
     * Index in datas of the row whose price is being edited, set before the price screen opens and
     * read when its result arrives.
     */
    private int selectPosition = 0;

    public enum Type {
        EDIT,
        SELECT
    }


    /**
     * Starts the screen without a request code, so any result it sets is not delivered back to the
     * caller.
     */
    public static void start(Activity activity,List<SkillData> userSkills,Type type) {
        start(activity, userSkills, type,-1);
    }
    /**
     * A requestCode of -1 starts the activity plainly and any other value starts it for a result.
     * The list is cast to Serializable, so a non-serializable implementation throws
     * ClassCastException here; a null list just adds no data extra.
     */
    public static void start(Activity activity,List<SkillData> userSkills,Type type,int requestCode) {
        Intent intent = new Intent(activity, SkillsManagerActivity.class);
        if (userSkills != null) {
            intent.putExtra("data", (Serializable)userSkills);
        }
        intent.putExtra("type", type);
        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent,requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);

        titlabar.setCenterTitle("我的技能");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);

        view = getLayoutInflater().inflate(R.layout.activity_my_skills, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        // The data extra is absent when start got a null list, which leaves userSkills null and
        // the list holding only the add entry.
        if (getIntent().hasExtra("data")) {
            userSkills = (List<SkillData>)getIntent().getSerializableExtra("data");
        }
        type = (Type) getIntent().getSerializableExtra("type");

        setSkillRv();
        setOpearBtn();

    }

    private void setSkillRv() {
        datas = new ArrayList<>();
        // Filled before the adapter is built, so the first layout already shows the user's skills
        // and the add entry.
        actionSkillsData();

        skillsRv = (RecyclerView) findViewById(R.id.skills_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        skillsRv.setLayoutManager(layoutManager);
        mAdapter = new MySkillsAdapter(this,datas);
        skillsRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Looked up before the switch, so it is also fetched for the add entry's row; only
                // the toggle and price cases use it.
                SkillData data = datas.get(position);
                switch (view.getId()) {
                    case R.id.add_btn:
                        // Passes the tag ids already in the list to the picker; the chosen skill
                        // comes back under RESULT_ADD.
                        SelectSkillsActivity.start(SkillsManagerActivity.this, getSelectMap(), RESULT_ADD);
                        break;

                    case R.id.select_iv:
                        // The limit is checked only when turning a skill on; turning one off is
                        // always allowed. Example: a non-member with three skills on taps a fourth
                        // and gets the toast, and nothing changes.
                        if (!data.isSelect()) {
                            int size = getOpenSize();
                            if (UserInfoHelper.isMember(SkillsManagerActivity.this)) {
                                if (size >= 5) {
                                    showToast("嗨，最多可设置5个技能哦");
                                    return;
                                }
                            } else {
                                if (size >= 3) {
                                    showToast("嗨，您最多可设置3个技能，升级会员，可解锁更多技能");
                                    return;
                                }
                            }
                        }
                        data.setSelect(!data.isSelect());
                        // Re-running the add-entry rule after each toggle drops the entry when
                        // this tap reaches the limit and brings it back when a deselection goes
                        // below it.
                        actionAddEmptyData();
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.price_tv:
                    case R.id.price_layout:
                        selectPosition = position;
                        // The current price goes in and the new one comes back under RESULT_PRICE,
                        // applied to the row at selectPosition.
                        ChangeSkillPriceActivity.start(SkillsManagerActivity.this,data.getService_price(),RESULT_PRICE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Every incoming skill starts selected, so a member arriving with five skills gets no add
     * entry and a member with two gets one.
     */
    private void actionSkillsData() {
        if (userSkills != null && userSkills.size() > 0) {
            for (SkillData data : userSkills) {
                data.setSelect(true);
                datas.add(data);
            }
        }
        actionAddEmptyData();
    }

    /**
     * 添加技能数据自动适配
     */
    private void actionAddEmptyData() {
        // The member and non-member branches differ only in the limit, 5 or 3. At the limit datas
        // holds at least that many selected rows, so reading its last item never hits an empty
        // list; below it, an empty list skips the last-item check and gets the entry.
        if (UserInfoHelper.isMember(this)) {
            // 如果是会员，则判断是否已经设置达到最大数量
            if (getSelectSize() >= 5) {
                // 已经达到最大数量，则判断列表是否已有添加入口，若有，则剔除
                if (datas.get(datas.size() - 1).isAddType()) {
                    datas.remove(datas.size() - 1);
                }
            } else {
                // 未达到最大数量，需要添加技能数据
                if (datas.size() != 0) {
                    if (datas.get(datas.size() - 1).isAddType()) {
                        // 列表最后一项是添加入口，则不处理直接结束函数
                        return;
                    }
                }
                // 列表最后一项不是添加入口，则需要添加上
                SkillData addData = new SkillData();
                // Layout type "#" marks this appended item as the add entry.
                addData.setLayoutType("#");
                datas.add(addData);
            }
        } else {
            // 非会员，则判断是否已经设置达到最大数量
            if (getSelectSize() >= 3) {
                // 已经达到最大数量，则判断列表是否已有添加入口，若有，则剔除
                if (datas.get(datas.size() - 1).isAddType()) {
                    datas.remove(datas.size() - 1);
                }
            } else {
                // 未达到最大数量，需要添加技能数据
                if (datas.size() != 0) {
                    if (datas.get(datas.size() - 1).isAddType()) {
                        // 列表最后一项是添加入口，则不处理直接结束函数
                        return;
                    }
                }
                // 列表最后一项不是添加入口，则需要添加上
                SkillData addData = new SkillData();
                addData.setLayoutType("#");
                datas.add(addData);
            }
        }
    }


    private void setOpearBtn() {
        saveBtn = (TextView) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EDIT saves to the server and closes only on success; every other type returns
                // the selected skills to the caller with RESULT_OK.
                if (type == Type.EDIT) {
                    requestSaveSkills();
                } else {
                    List<SkillData> datas = getResultData();
                    // Null means a selected skill has no price, and getResultData has already
                    // shown that toast, so nothing more happens.
                    if (datas != null) {
                        if (datas.size() == 0) {
                            showToast("哎呀，您忘记选择技能了哦");
                            return;
                        }
                        Intent data = new Intent();
                        // The selected SkillData objects themselves are returned, including any
                        // price set on this screen.
                        data.putExtra("data", (Serializable)datas);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 提交技能服务
     */
    private void requestSaveSkills() {
        // Null means a missing price was already reported, and an empty list means nothing is
        // selected; only a non-empty list is sent.
        List<Map<String, String>> params = getSubmitData();
        if (params != null) {
            if (params.size() == 0) {
                showToast("哎呀，您忘记选择技能了哦");
                return;
            }
            // Sent as one "service" parameter holding a map of skill_tag_id and skill_price for
            // each selected skill.
            RequestParam param = new RequestParam.Builder().putParam("service", params).build();
            LogUtils.show("请求参数：" + param.getRequestStr());
            HttpMethods.getInstance().updateUserInfo(new Subscriber<UpdateResponse>() {
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    showToast("哎呀，保存失败了，请稍后重试");
                }

                @Override
                public void onNext(UpdateResponse updateResponse) {
                    if (updateResponse.isSuccess()) {
                        showToast("嗨，保存成功了哦");
                        // Posts a refresh event on RxBus so subscribers reload the user's info
                        // before this screen closes.
                        RxBus.getDefault().post(new UserInfoRefreshEvent(""));
                        finish();
                    } else {
                        // A rejected save shows the server's message and keeps the screen open for
                        // another try.
                        showToast(updateResponse.getInfo());
                    }
                }
            },param.getRequest());
        }
    }

    /**
     * Walks datas in order, skipping unselected rows, and stops at the first selected skill whose
     * price is the empty string, naming it in a toast and returning null.
     */
    private List<Map<String,String>> getSubmitData() {
        List<Map<String, String>> result = new ArrayList<>();
        for (int index = 0; index < datas.size(); index++) {
            SkillData item = datas.get(index);
            if (item.isSelect()) {
                LogUtils.show("价格：" + item.getService_price());
                if (TextUtils.equals("", item.getService_price())) {
                    showToast("哎呀，您忘记设置技能：" + item.getService_skill_tag_name() + "的价格了哦");
                    return null;
                }
                Map<String, String> map = new HashMap<>();
                map.put("skill_tag_id", item.getSkill_tag_id());
                map.put("skill_price", item.getService_price());
                result.add(map);
            }
        }
        return result;
    }

    /**
     * Keys are the tag ids of every item in datas, selected or not, each mapped to an empty
     * string; repeated ids collapse into one key.
     */
    private Map<String,String> getSelectMap() {
        Map<String, String> selects = new HashMap<>();
        for (int index = 0; index < datas.size(); index++) {
            SkillData item = datas.get(index);
            selects.put(item.getSkill_tag_id(), "");
        }
        return selects;
    }

    /**
     * Counts selected items for the add-entry rule; getOpenSize counts the same way for the toggle
     * limit.
     */
    private int getSelectSize() {
        int size = 0;
        for (int index = 0; index < datas.size(); index++) {
            if (datas.get(index).isSelect()) {
                size++;
            }
        }
        return size;
    }

    /**
     * Same walk and empty-price stop as getSubmitData, but returns the SkillData items themselves
     * for the SELECT result.
     */
    private List<SkillData> getResultData() {
        List<SkillData> result = new ArrayList<>();
        for (int index = 0; index < datas.size(); index++) {
            SkillData item = datas.get(index);
            if (item.isSelect()) {
                if (TextUtils.equals("", item.getService_price())) {
                    showToast("哎呀，您忘记设置技能：" + item.getService_skill_tag_name() + "的价格");
                    return null;
                }
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 获取开启数量
     */
    private int getOpenSize() {
        int size = 0;
        for (int index = 0; index < datas.size(); index++) {
            if (datas.get(index).isSelect()) {
                size++;
            }
        }
        return size;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub-screen changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_ADD) {
                SkillData item = (SkillData) data.getSerializableExtra("data");
                item.setSelect(true);
                // Inserting at size - 1 puts the new skill before the last item, the add entry
                // that was tapped. Example for a non-member with A and B on: [A, B, +] becomes [A,
                // B, C, +], then actionAddEmptyData drops + because three are now selected.
                datas.add(datas.size() - 1, item);
                actionAddEmptyData();
                mAdapter.notifyDataSetChanged();
            } else if (requestCode == RESULT_PRICE) {
                // The new price arrives in the result extra and replaces the price on the row
                // recorded when the price screen was opened.
                datas.get(selectPosition).setService_price(data.getStringExtra("result"));
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
