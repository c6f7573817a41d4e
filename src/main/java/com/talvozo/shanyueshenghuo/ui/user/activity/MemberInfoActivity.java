/*
 * Membership centre screen. It shows the avatar, name and expiry date passed in by the caller, a
 * free-minutes line taken from the cached system config, and a three-column grid of membership
 * prices from the server. One price stays selected: the first after loading, then whichever was
 * tapped. The pay button takes the selected price, fetches the user's balance, and opens
 * PayActivity for a member upgrade with request code RESULT_PAY. An OK result for that code posts
 * a UserInfoRefreshEvent on RxBus and closes this screen.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GridSpacingItemDecoration;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.home.datas.SystemConfigDatas;
import com.talvozo.shanyueshenghuo.ui.user.adpter.MemberPriceAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.MemberPriceBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.PayIntent;
import com.talvozo.shanyueshenghuo.ui.user.bean.UserBalanceBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.MemberPriceData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MemberInfoActivity extends BaseTitleActivity implements View.OnClickListener {

    private View view;
    private String avatarStr;
    private String nameStr;
    private String dateStr;
    private ShapedImageView headIv;
    private TextView nameTv;
    private TextView dateTv;
    private TextView payBtn;
    private RecyclerView dataRv;
    private List<MemberPriceData> datas;
    private MemberPriceAdapter mAdapter;
    private TextView freeTimeTv;

    /**
     * avatar is loaded with Glide and name is shown as given. date is shown only when
     * UserInfoHelper reports the user as a member.
     */
    public static void start(Activity activity, String avatar, String name, String date) {
        Intent intent = new Intent(activity, MemberInfoActivity.class);
        intent.putExtra("avatar", avatar);
        intent.putExtra("name", name);
        intent.putExtra("date", date);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);

        view = getLayoutInflater().inflate(R.layout.activity_member_info, relativeLayout, true);
        titlabar.setCenterTitle("会员中心");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);
        initViewAndData();

    }

    private void initViewAndData() {
        avatarStr = getIntent().getStringExtra("avatar");
        nameStr = getIntent().getStringExtra("name");
        dateStr = getIntent().getStringExtra("date");

        headIv = (ShapedImageView)findViewById(R.id.head_iv);
        nameTv = (TextView)findViewById(R.id.name_tv);
        dateTv = (TextView)findViewById(R.id.date_tv);
        payBtn = (TextView)findViewById(R.id.pay_btn);
        dataRv = (RecyclerView)findViewById(R.id.price_rv);
        freeTimeTv = (TextView)findViewById(R.id.free_time_tv);
        payBtn.setOnClickListener(this);

        Glide.with(this).load(avatarStr).into(headIv);
        nameTv.setText(nameStr);

        // Member status comes from UserInfoHelper, not from the date extra. Non-members see a
        // fixed label, and the pay button keeps its layout text.
        if (UserInfoHelper.isMember(this)){
            dateTv.setText("会员有效期："+dateStr);
            payBtn.setText("续费");
        }else {
            dateTv.setText("非会员");
        }

        // Reads the cached config JSON stored under "cache_main_config", with "5" as the default
        // argument. If gsonToBean returns null, freeTimeTv keeps its layout text.
        String s = AppSPUtils.getValueFromPrefrences(this,"cache_main_config", "5");
        SystemConfigDatas systemConfigDatas = JsonUtils.gsonToBean(s,SystemConfigDatas.class);
        if (systemConfigDatas != null){
            // The minutes value is passed through MacUtils.remove_OO before it goes into the
            // label.
            freeTimeTv.setText("每天前"+MacUtils.remove_OO(systemConfigDatas.getMember_send_video_chat_minute())+"分钟免费");
        }

        // setRecyclerView must create datas before the request, because onNext adds to that list.
        setRecyclerView();
        requestMemberShipsData();
    }

    private void setRecyclerView() {
        datas = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        dataRv.setLayoutManager(gridLayoutManager);
        mAdapter = new MemberPriceAdapter(this, datas);
        dataRv.setAdapter(mAdapter);
        // Adds 15 dp spacing between the three grid columns.
        dataRv.addItemDecoration(new GridSpacingItemDecoration(3, MacUtils.dpto(15), false));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberPriceData memberPriceData = datas.get(position);
                clearSelectState();
                memberPriceData.setSelect(true);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void requestMemberShipsData() {
        HttpMethods.getInstance().getMemberShips(new Subscriber<MemberPriceBean>() {
            @Override
            public void onCompleted() {

            }

            // A failed request leaves the grid empty, so getSelectData returns null and the pay
            // button does nothing.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MemberPriceBean memberPriceBean) {
                if (memberPriceBean.isSuccess()) {
                    // Rows are appended, not replaced; this request runs only once, from
                    // initViewAndData.
                    datas.addAll(memberPriceBean.getData());
                    if (datas.size() > 0){
                        // Preselects the first price so the pay button works without a tap.
                        datas.get(0).setSelect(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_btn:
                MemberPriceData selectData = getSelectData();
                // nothing to pay for while no price is loaded
                if (selectData != null) {
                    requestUserBalance(selectData);
                }
                break;
        }
    }

    private void requestUserBalance(final MemberPriceData selectData) {
        // The loading dialog opens here and is closed in both onError and onNext.
        dailog.show();
        HttpMethods.getInstance().userBalance(new Subscriber<UserBalanceBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(UserBalanceBean userBalanceBean) {
                closeLoadDialog();
                if (userBalanceBean.isSuccess()){
                    // Carries the selected price, the fetched balance, and the params
                    // device=Android and member_ship_id to the pay screen.
                    PayIntent payIntent = new PayIntent();
                    payIntent.setPayType(PayActivity.PayType.MEMBER_UPGRADE);
                    payIntent.setPayMoney(selectData.getPrice());
                    payIntent.setUserBalance(userBalanceBean.getData());
                    payIntent.putParams("device","Android");
                    payIntent.putParams("member_ship_id",selectData.getMember_ship_id());
                    PayActivity.start(MemberInfoActivity.this,payIntent,RESULT_PAY);
                }else {
                    showToast(userBalanceBean.getInfo());
                }
            }
        });
    }
    /**
     * Request code for PayActivity, checked in onActivityResult.
     */
    private final int RESULT_PAY = 10001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and RESULT_OK must match, so a cancelled payment leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_PAY){
            // Posts a UserInfoRefreshEvent with an empty string on the default RxBus before this
            // screen finishes.
            RxBus.getDefault().post(new UserInfoRefreshEvent(""));
            finish();
        }
    }

    private void clearSelectState() {
        for (int i = 0; i < datas.size(); i++) {
            MemberPriceData data = datas.get(i);
            data.setSelect(false);
        }
    }

    /**
     * Returns the first selected price, or null when the list is empty or nothing is selected.
     */
    private MemberPriceData getSelectData(){
        for (int i = 0; i < datas.size(); i++) {
            MemberPriceData data = datas.get(i);
            if (data.isSelect()){
                return data;
            }
        }
        return null;
    }

}
