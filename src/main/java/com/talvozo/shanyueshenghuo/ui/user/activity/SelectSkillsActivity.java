/*
 * Lets the user choose one skill that the caller does not already hold, set its price, and returns
 * the priced skill to the caller. start passes a map whose keys are skill tag ids to leave out.
 * requestSkillsData fetches all skills, drops those whose tag id is a key of that map, and shows
 * the rest in a three-column grid. Tapping a cell stores it in selectData and opens
 * ChangeSkillPriceActivity with its current price. When that returns RESULT_OK, the new price is
 * written into selectData, the object is sent back under "data", and the screen closes.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.SkillsBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.user.adpter.SelectSkillAdapter;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SelectSkillsActivity extends BaseTitleActivity {

    private View view;

    private RecyclerView skillRv;

    private List<SkillData> datas;

    private SelectSkillAdapter mAdapter;

    /**
     * The skill tapped last; onActivityResult writes the new price into it, so it is set before
     * the price screen is opened.
     */
    private SkillData selectData;

    /**
     * Request code for ChangeSkillPriceActivity, matched in onActivityResult.
     */
    private final int RESULT_PRICE = 1001;

    private Map<String, String> selectMap;

    public static void start(Activity activity, Map<String, String> datas, int code) {
        Intent intent = new Intent(activity, SelectSkillsActivity.class);
        // The map must be Serializable at runtime for this cast; initViewAndData reads it back
        // under the same "data" key.
        intent.putExtra("data", (Serializable) datas);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("技能认证");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);

        view = getLayoutInflater().inflate(R.layout.activity_select_skill, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        // Only the keys of this map are used, as the set of skill tag ids to hide.
        selectMap = (Map<String, String>) getIntent().getSerializableExtra("data");

        datas = new ArrayList<>();
        skillRv = (RecyclerView) findViewById(R.id.skill_rv);
        // Three skills per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);

        skillRv.setLayoutManager(linearLayoutManager);
        mAdapter = new SelectSkillAdapter(this, datas);
        skillRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check keeps a position outside datas from reaching get().
                if (datas != null && position > -1 && position < datas.size()) {
                    selectData = datas.get(position);
                    ChangeSkillPriceActivity.start(SelectSkillsActivity.this, selectData.getService_price(), RESULT_PRICE);
                }

            }
        });


        requestSkillsData();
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
            public void onNext(SkillsBean bean) {
                if (bean.isSuccess()) {
                    if (bean.getData() != null) {
                        List<SkillData> temps = bean.getData();
                        // Removal goes through the iterator because removing from temps inside a
                        // for-each loop would throw ConcurrentModificationException. Example: with
                        // map keys {"2"} and fetched tag ids 1, 2 and 3, the grid shows 1 and 3.
                        Iterator<SkillData> iterator = temps.iterator();
                        while (iterator.hasNext()) {
                            SkillData s = iterator.next();
                            if (selectMap.containsKey(s.getSkill_tag_id())) {
                                iterator.remove();
                            }
                        }


                        datas.addAll(temps);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == RESULT_PRICE) {
            // The price screen returns the new price as a string under "result".
            String temp = data.getStringExtra("result");
            selectData.setService_price(temp);

            Intent intent = new Intent();
            // The returned object carries the edited price along with the other fields that came
            // from the server.
            intent.putExtra("data", selectData);
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
    }
}
