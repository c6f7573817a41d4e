/*
 * Loads the full skill catalogue from the server into a two-column grid, marks the skills the
 * caller passed in as already held and copies their prices, then lets the user toggle skills. A
 * toggle is refused past 5 selected skills for members or 3 for others. The activity is handed to
 * the adapter and implements its price callback, so onItemPriceChange writes prices into the same
 * list. On save, EDIT mode sends the selected ids and prices to the server and posts a refresh
 * event, while SELECT mode returns the selected skills to the caller. Both modes stop if nothing
 * is selected or a selected skill has an empty price.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GridSpacingItemDecoration;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.response.UpdateResponse;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.SkillsBean;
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

public class MySkillsActivity extends BaseTitleActivity implements MySkillsAdapter.OnSkillPriceChangeBackCall {
    /**
     * Passing -1 as the request code makes this a plain startActivity, so the caller gets no
     * result back.
     */
    public static void start(Activity activity, List<SkillData> datas, Type type){
       start(activity,datas,type,-1);
    }
    /**
     * A request code of -1 means no result is wanted, and any other value uses
     * startActivityForResult. The list is cast to Serializable, so the caller must pass a
     * serializable list such as an ArrayList. A null list leaves the "data" extra out, which
     * initViewAndData checks with hasExtra.
     */
    public static void start(Activity activity, List<SkillData> datas,Type type,int requesrCode){
        Intent intent = new Intent(activity,MySkillsActivity.class);
        if (datas!=null) {
            intent.putExtra("data", (Serializable) datas);
        }
        intent.putExtra("type",type);
        if (requesrCode==-1) {
            activity.startActivity(intent);
        }else{
            activity.startActivityForResult(intent,requesrCode);
        }
    }
    private RecyclerView skillsRv;
    private TextView saveBtn;
    private View view;

    /**
     * datas holds the full catalogue and is the same list the adapter shows, so adding to it and
     * notifying the adapter redraws the grid; userSkills only seeds the initial selection and
     * prices.
     */
    private List<SkillData> datas;
    private List<SkillData> userSkills;
    private MySkillsAdapter mAdapter;

    private Type type;
    /**
     * EDIT saves the selection to the server; SELECT hands it back to the calling activity.
     */
    public enum Type{
        EDIT,
        SELECT
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MacUtils.initWindows(this, Color.WHITE,false,null,true);

        //标题栏
        titlabar.setCenterTitle("我的技能");
        titlabar.setLeftDrawable(R.mipmap.return_icon,0xff1d1d1d);

        // The layout is attached to the base class container here, so it must be inflated before
        // initViewAndData looks up views by id.
        view = getLayoutInflater().inflate(R.layout.activity_my_skills, relativeLayout,true);

        initViewAndData();
    }

    private void initViewAndData() {
        if (getIntent().hasExtra("data")){
            userSkills = (List<SkillData>) getIntent().getSerializableExtra("data");
        }
        // If no "type" extra was passed, type is null and the save button takes the SELECT branch,
        // because only Type.EDIT triggers a server save.
        type = (Type) getIntent().getSerializableExtra("type");

        setSkillRv();
        setOpearBtn();

        requestSkillsData();
    }


    private void setSkillRv() {
        // datas must exist before the adapter is built, because the adapter keeps this list and
        // later additions appear only through it.
        datas = new ArrayList<>();

        skillsRv = (RecyclerView) findViewById(R.id.skills_rv);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        skillsRv.setLayoutManager(manager);

        mAdapter = new MySkillsAdapter(this, datas);
        skillsRv.setAdapter(mAdapter);

        skillsRv.addItemDecoration(new GridSpacingItemDecoration(2, MacUtils.dpto(10), false));
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The limit is checked only when turning a skill on; turning one off is always
                // allowed. For example, a non-member with 3 selected who taps a fourth gets the
                // toast, but tapping a selected one drops the count to 2.
                SkillData data = datas.get(position);
                if (!data.isSelect()) {
                    int openSize = getOpenSize();
                    if (UserInfoHelper.isMember(MySkillsActivity.this)&&openSize>=5) {
                        showToast("嗨，最多可设置5个技能哦");
                        return;
                    }else if (!UserInfoHelper.isMember(MySkillsActivity.this)&&openSize>=3) {
                        showToast("嗨，您最多可设置3个技能，升级会员，可解锁更多技能");
                        return;
                    }
                }
                data.setSelect(!data.isSelect());
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    private void requestSkillsData() {
        HttpMethods.getInstance().getSkills(new Subscriber<SkillsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SkillsBean response) {
                if (response.isSuccess()&&response.getData()!=null){
                    datas.addAll(response.getData());
                    // Preselection runs after the catalogue is added and before the notify, so the
                    // held skills appear selected on the first draw.
                    fillSkillData();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //标记用户已有的技能并填入其价格
    private void fillSkillData() {
        // Skills are matched by skill_tag_id with a null-tolerant comparison, and the inner break
        // keeps the first match. This marking skips the click handler, so it is not held to the 5
        // or 3 limit.
        if (userSkills!=null&&userSkills.size()>0
                &&datas!=null&&datas.size()>0){
            for (int i = 0; i < datas.size(); i++) {
                SkillData localData = datas.get(i);
                for (int j = 0; j < userSkills.size(); j++) {
                    SkillData userSkillData = userSkills.get(j);
                    if (TextUtils.equals(localData.getSkill_tag_id(),userSkillData.getSkill_tag_id())){
                        localData.setSelect(true);
                        localData.setService_price(userSkillData.getService_price());
                        break;
                    }
                }
            }
        }
    }

    private void setOpearBtn() {
        saveBtn = (TextView) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==Type.EDIT) {
                    requestSaveSkills();
                }else{
                    // null means a selected skill lacks a price and a toast was already shown; an
                    // empty list means nothing was selected.
                    List<SkillData> resultList = getResultData();
                    if (resultList!=null){
                        if (resultList.size()==0){
                            showToast("哎呀，您忘记选择技能了哦");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("data", (Serializable) resultList);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            }
        });
    }

    private void requestSaveSkills() {
        // Uses the same convention as getResultData: null after a price toast, empty when nothing
        // is selected.
        List<Map<String, String>> submitData = getSubmitData();
        if (submitData!=null){
            if (submitData.size()==0){
                showToast("哎呀，您忘记选择技能了哦");
                return;
            }
            // The server receives the selection under "service" as a list of skill_tag_id and
            // skill_price maps.
            RequestParam param = new RequestParam.Builder()
                    .putParam("service",submitData)
                    .build();
            LogUtils.show("请求参数："+param.getRequestStr());
            HttpMethods.getInstance().updateUserInfo(new Subscriber<UpdateResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    showToast("哎呀，保存失败了，请稍后重试");
                }

                @Override
                public void onNext(UpdateResponse response) {
                    if (response.isSuccess()) {
                        showToast("嗨，保存成功了哦");
                        // Posting the event lets subscribers reload user info before this screen
                        // closes.
                        RxBus.getDefault().post(new UserInfoRefreshEvent(""));
                        finish();
                    } else {
                        showToast(response.getInfo());
                    }
                }
            },param.getRequest());
        }
    }
    /**
     * Walks the catalogue in order and stops at the first selected skill whose price is an empty
     * string, naming that skill in the toast and returning null.
     */
    private List<Map<String, String>> getSubmitData() {
        List<Map<String, String>> resultData = new ArrayList<Map<String, String>>();
        for (int i = 0; i < datas.size(); i++) {
            SkillData data = datas.get(i);
            if (data.isSelect()) {
                LogUtils.show("价格："+data.getService_price());
                if (TextUtils.equals("",data.getService_price())) {
                    showToast("哎呀，您忘记设置技能："+data.getService_skill_tag_name()+"的价格了哦");
                    return null;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("skill_tag_id", data.getSkill_tag_id());
                map.put("skill_price", data.getService_price());
                resultData.add(map);
            }
        }
        return resultData;
    }
    /**
     * Uses the same price validation as getSubmitData but returns the SkillData objects
     * themselves, prices included, for the caller's result.
     */
    private List<SkillData> getResultData() {
        List<SkillData> resultData = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            SkillData data = datas.get(i);
            if (data.isSelect()) {
                if (TextUtils.equals("",data.getService_price())) {
                    showToast("哎呀，您忘记设置技能："+data.getService_skill_tag_name()+"的价格了哦");
                    return null;
                }
                resultData.add(data);
            }
        }
        return resultData;
    }
    /**
     * Counts selected skills by a full scan on each tap, which keeps the count right after any
     * toggle or preselection.
     */
    private int getOpenSize() {
        int openSize = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelect()) {
                openSize++;
            }
        }
        return openSize;
    }

    @Override
    public void onItemPriceChange(int position, String price) {
        SkillData skillData = datas.get(position);
        skillData.setService_price(price);
        LogUtils.show("改变： "+skillData.getService_skill_tag_name()+" : "+price);
    }
}
