/*
 * Loads the membership plans from the server into a three-column grid where the user picks one
 * plan, then fetches the account balance and opens PayActivity to pay for it. The plan list datas
 * is shared by the loading callback, the adapter and both click handlers, and the isSelect flag on
 * each plan keeps the choice to a single plan. When payment returns RESULT_OK, the screen posts a
 * user-info refresh, sets RESULT_OK for its own caller and closes.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GridSpacingItemDecoration;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.MemberPriceAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.MemberPriceBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.PayIntent;
import com.talvozo.shanyueshenghuo.ui.user.bean.UserBalanceBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.MemberPriceData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class UpgradeMemberActivity extends BaseTitleActivity {

    private RecyclerView priceRv;
    private MemberPriceAdapter mAdapter;
    private TextView payBtn;
    private View view;
    private List<MemberPriceData> datas;

    /**
     * Request code for PayActivity, checked in onActivityResult.
     */
    private final int RESULT_PAY = 10000+1;


    /**
     * Always started for a result, so the caller learns through RESULT_OK that the upgrade was
     * paid.
     */
    public static void start(Activity activity,int requestCode) {
        Intent intent = new Intent(activity, UpgradeMemberActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);

        titlabar.setCenterTitle("升级会员");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);

        view = getLayoutInflater().inflate(R.layout.activity_upgrade_member, relativeLayout, true);

        initViewAndData();
    }

    private void initViewAndData() {
        // The plans are requested first; the callback fills datas and refreshes mAdapter, both
        // assigned just below.
        requestMemberShipsData();


        datas = new ArrayList<>();
        priceRv = findViewById(R.id.price_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        priceRv.setLayoutManager(layoutManager);
        mAdapter = new MemberPriceAdapter(this,datas);
        priceRv.setAdapter(mAdapter);
        // Adds 15 dp gaps, converted to pixels, between the cells of the three-column grid.
        priceRv.addItemDecoration(new GridSpacingItemDecoration(3, MacUtils.dpto(15),false));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberPriceData data = datas.get(position);
                // Clearing every plan first leaves exactly the tapped plan selected, which
                // getSelectData then finds.
                clearSelectState();
                data.setSelect(true);
                mAdapter.notifyDataSetChanged();
            }
        });

        payBtn = findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MemberPriceData selectData = getSelectData();
                // Nothing is requested until a plan is picked.
                if (selectData == null) {
                    Toast.makeText(UpgradeMemberActivity.this,"请选择会员套餐",Toast.LENGTH_LONG).show();
                    return;
                }
                requestUserBalance(selectData);
            }
        });
    }

    /**
     * 请求会员套餐信息
     */
    public void requestMemberShipsData() {
        HttpMethods.getInstance().getMemberShips(new Subscriber<MemberPriceBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(MemberPriceBean bean) {
                if (bean.isSuccess()) {
                    // On an unsuccessful response or an error the list stays empty and no message
                    // is shown.
                    datas.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_PAY) {
                // After a successful payment, pass RESULT_OK on to the activity that started this
                // screen for a result.
                RxBus.getDefault().post(new UserInfoRefreshEvent(""));//刷新用户信息
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 获取用户余额
     */
    private void requestUserBalance(final MemberPriceData priceData) {
        // The loading dialog is closed in both onError and onNext.
        dailog.show();
        HttpMethods.getInstance().userBalance(new Subscriber<UserBalanceBean>() {

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(UserBalanceBean userBalanceBean) {
                closeLoadDialog();
                // PayActivity gets the current balance alongside the plan price; a failed lookup
                // shows the server's message and stays on this screen.
                if (userBalanceBean.isSuccess()) {
                    PayIntent intent = new PayIntent();
                    intent.setPayType(PayActivity.PayType.MEMBER_UPGRADE);
                    intent.setPayMoney(priceData.getPrice());
                    intent.setUserBalance(userBalanceBean.getData());

                    // Extra request parameters carried into the payment: the device name and the
                    // chosen plan's id.
                    intent.putParams("device", "Android");
                    intent.putParams("member_ship_id", priceData.getMember_ship_id());
                    PayActivity.start(UpgradeMemberActivity.this,intent,RESULT_PAY);
                } else {
                    showToast(userBalanceBean.getInfo());
                }
            }
        });
    }

    private void clearSelectState() {
        for (int index = 0; index < datas.size(); index++) {
            datas.get(index).setSelect(false);
        }
    }

    /**
     * Returns the first selected plan, or null when none is selected or the list has not loaded.
     */
    private MemberPriceData getSelectData() {
        for (int index = 0; index < datas.size(); index++) {
            MemberPriceData data = datas.get(index);
            if (data.isSelect()) {
                return data;
            }
        }
        return null;
    }
}
