/*
 * Lets the user pick one of their bound bank cards and hands its id back to the caller. start
 * opens the screen for a result, and http() fetches the card list into linkedList. The adapter
 * reads that same list, so success() refills it in place and notifies. Tapping a row records its
 * position in flage and reveals the submit button, and submit returns the chosen card's id as the
 * "card_id" extra. The title bar's add button opens BindBankActivity with request code 17, and a
 * successful return from it reloads the list.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.SelectBankCardAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.SelectBankBean;
import com.talvozo.shanyueshenghuo.ui.user.response.SelectBankCardResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.LinkedList;

import rx.Subscriber;

/**
 * 选择银行卡
 */

public class SelectBankCardActivity extends BaseTitleActivity implements View.OnClickListener {
    private LinkedList<SelectBankBean> linkedList;
    private SelectBankCardAdapter selectBankCardAdapter;
    private RecyclerView recyclerView;
    private View view;
    /**
     * Position of the chosen card in linkedList, or -1 while nothing has been tapped; onClick
     * ignores submit in the -1 state.
     */
    private int flage = -1;
    private Button sumbit;

    /**
     * The caller receives the picked card id in its onActivityResult under the request code given
     * here.
     */
    public static void start(Activity activity, int code) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectBankCardActivity.class);
        activity.startActivityForResult(intent, code);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With attachToRoot true the returned view is relativeLayout itself, which now holds the
        // inflated layout, so the findViewById calls in init_childview find its children.
        view = getLayoutInflater().inflate(R.layout.activity_select_bank_card, relativeLayout, true);
        init_childview();
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        linkedList = new LinkedList<>();
        http();
    }

    @Override
    public void init_childview() {
        super.init_childview();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given linkedList itself, so success() can refresh it with clear, addAll
        // and notifyDataSetChanged.
        selectBankCardAdapter = new SelectBankCardAdapter(this, linkedList);
        recyclerView.setAdapter(selectBankCardAdapter);
        sumbit = (Button) view.findViewById(R.id.sumbits);
        sumbit.setOnClickListener(this);
        selectBankCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //循环一遍将其他设为不选中状态
                for (int a = 0; a < linkedList.size(); a++) {
                    // findViewByPosition returns null for rows not currently laid out; for those
                    // only the selection index is updated. Example: with rows 0 to 3 on screen,
                    // tapping row 2 shows its icon, hides the icons on rows 0, 1 and 3, and sets
                    // flage to 2.
                    View v = linearLayoutManager.findViewByPosition(a);
                    if (v == null) {
                        if (position == a) {
                            flage = position;
                        }
                        continue;
                    }
                    ImageView selectIcon = (ImageView) v.findViewById(R.id.select);
                    if (position == a) {
                        selectIcon.setVisibility(View.VISIBLE);
                        flage = position;
                    } else {
                        selectIcon.setVisibility(View.GONE);
                    }
                }
                // The submit button appears only after the first tap, while flage still holds -1
                // until then.
                sumbit.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("绑定银行卡");
        titlabar.setRightTitle("添加");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1A1A1A);
        titlabar.setRightColor(0xFF1A1A1A);
        titlabar.setRightMargin(0, 0, MacUtils.dpto(10), 0);
        titlabar.setRightPadding(MacUtils.dpto(5), MacUtils.dpto(5), MacUtils.dpto(5), MacUtils.dpto(5));
        titlabar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 17 is the one onActivityResult checks before reloading the list.
                BindBankActivity.start(SelectBankCardActivity.this, 17);
            }
        });
    }


    /**
     * 请求
     */
    private void http() {
        Subscriber<SelectBankCardResponse> subscriber = new Subscriber<SelectBankCardResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Error();
                dailog.dismiss();
            }

            @Override
            public void onNext(SelectBankCardResponse selectBankCardResponse) {
                if (selectBankCardResponse.isSuccess()) {
                    success(selectBankCardResponse);
                } else {
                    Error();
                }
                dailog.dismiss();
            }
        };
        // Both onError and onNext dismiss this dialog, so it closes whichever way the request
        // ends.
        dailog.show();
        HttpMethods.getInstance().bindCardList(subscriber);
    }

    private void success(SelectBankCardResponse selectBankCardResponse) {
        // Clearing first replaces the list rather than appending to it, so a reload after binding
        // a new card does not repeat the earlier cards.
        linkedList.clear();
        linkedList.addAll(selectBankCardResponse.getData());
        if (selectBankCardAdapter != null) {
            selectBankCardAdapter.notifyDataSetChanged();
        }
    }

    private void Error() {
        MacUtils.ToastShow(this, getResources().getString(R.string.error_info), -2, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 17 matches the code BindBankActivity is started with from the title bar.
            if (requestCode == 17) {

                http();


            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sumbits) {
            if (flage != -1) {
                Intent intent = new Intent();
                // flage indexes linkedList, the same list the adapter shows, so the id belongs to
                // the tapped row.
                Log.e("card_id",linkedList.get(flage).getId());
                intent.putExtra("card_id", linkedList.get(flage).getId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        }
    }
}
