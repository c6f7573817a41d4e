/*
 * Publishes a general task on top of CreateTaskActivity by overriding its view-setup, validation
 * and submit-data methods. It can be started empty or with a preselected address passed as extras.
 * Available skills are fetched over the network and handed to the parent's updateSkillsData. Two
 * settings are held locally until submit: the sex restriction in sexStr, and anonymity as the
 * selected state of the anonymous icon. getSubmitData reads both and adds them to the task name.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyachi.stepview.bean.StepBean;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.interfacess.Constants;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.SkillsBean;
import com.talvozo.shanyueshenghuo.ui.tasks.customviews.TaskProcessView;
import com.talvozo.shanyueshenghuo.ui.tasks.dialog.TaskPriceDialog;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 通用发布任务
 */
public class CreateTaskCommonActivity extends CreateTaskActivity {

    private EditText nameEt;
    private TaskProcessView processView;
    private ImageView anonymousIv;
    private LinearLayout anonymousLayout;
    private LinearLayout sexLayout;
    private TextView sexTv;
    private LinearLayout priceLayout;
    //性别限制 0 不限制性别 1 限制男性 2 限制女性
    private String sexStr = "0";

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CreateTaskCommonActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The four extras are read back in initSelfView, but only the presence of "bid" is checked
     * there, so they should always be passed together.
     */
    public static void start(Activity activity, String bid, String baddress, String blat, String blng) {
        Intent intent = new Intent(activity, CreateTaskCommonActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("baddress", baddress);
        intent.putExtra("blat", blat);
        intent.putExtra("blng", blng);
        activity.startActivity(intent);
    }

    @Override
    protected void initSelfView() {
        type = "type_common";
        // When "bid" is present the other three extras are read unchecked, so any that are absent
        // become null; the address text is shown at once.
        if (getIntent().hasExtra("bid")) {
            selectBid = getIntent().getStringExtra("bid");
            selectAddress = getIntent().getStringExtra("baddress");
            selectLat = getIntent().getStringExtra("blat");
            selectLng = getIntent().getStringExtra("blng");
            addressTv.setText(selectAddress);
        }
        nameEt = findViewById(R.id.name_et);
        processView = findViewById(R.id.process_view);
        processView.loadView(Constants.TASK_PROCESS_COMMONS);
        // The request is asynchronous, so the skills list is filled some time after the view is
        // set up.
        requestSkillsData();
        anonymousIv = findViewById(R.id.anonymous_iv);
        anonymousLayout = findViewById(R.id.anonymous_layout);
        anonymousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only members can toggle anonymity; the icon's selected state is what
                // getSubmitData sends as is_anonymity.
                if (UserInfoHelper.isMember(CreateTaskCommonActivity.this)) {
                    anonymousIv.setSelected(!anonymousIv.isSelected());
                } else {
                    showToast("嗨，非会员不能匿名发布哦，赶紧去升级会员吧");
                }
            }
        });

        sexLayout = findViewById(R.id.sex_layout);
        sexTv = findViewById(R.id.sex_tv);
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectSex();
            }
        });
        priceLayout = findViewById(R.id.price_layout);
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the current price text; confirming writes the same value
                // to both fields, e.g. "50" shows as "50" and "50元".
                new TaskPriceDialog(CreateTaskCommonActivity.this, priceTv.getText().toString(), new TaskPriceDialog.PriceDialogBackCall() {
                    @Override
                    public void onSurePrice(String price) {
                        priceTv.setText(price);
                        totalPriceTv.setText(price + "元");
                    }
                }).show();
            }
        });

    }

    /**
     * 构建任务步骤列表
     */
    public void initStepView() {
        List<StepBean> stepBeanList = new ArrayList<>();
        StepBean stepBean1 = new StepBean("发布任务", 1);
        StepBean stepBean2 = new StepBean("支付任务金", 1);
        StepBean stepBean3 = new StepBean("达人报名", 1);
        StepBean stepBean4 = new StepBean("选择达人", 0);
        StepBean stepBean5 = new StepBean("达人确认", -1);
        StepBean stepBean6 = new StepBean("完成任务", 1);
        StepBean stepBean7 = new StepBean("确认赴约", 0);
        stepBeanList.add(stepBean1);
        stepBeanList.add(stepBean2);
        stepBeanList.add(stepBean3);
        stepBeanList.add(stepBean4);
        stepBeanList.add(stepBean5);
        stepBeanList.add(stepBean6);
        stepBeanList.add(stepBean7);

    }

    public void onSelectSex() {

        //选项选择器
        final List<String> items = new ArrayList<>();
        items.add("不限达人性别报名");
        items.add("只允许女性达人报名");
        items.add("只允许男性达人报名");
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String str = "";
                // Guards the lookup so an empty list leaves the label blank instead of throwing.
                if (items.size() > 0) {
                    str = items.get(options1);
                }
                sexTv.setText(str);
                // The mapping is not the identity: index 1 (women only) gives "2" and index 2 (men
                // only) gives "1", matching the field's coding. Any other index leaves sexStr
                // unchanged.
                switch (options1) {
                    case 0:
                        sexStr = "0";
                        break;
                    case 1:
                        sexStr = "2";
                        break;
                    case 2:
                        sexStr = "1";
                        break;
                }
            }
        }).setTitleText("请选择性别限制").setTitleSize(17)//标题文字大小
                .setTitleColor(Color.parseColor("#ff000000"))//标题文字颜色
                .setCancelColor(Color.parseColor("#ff666666"))
                .setSubmitColor(Color.parseColor("#3888E8"))
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#3888E8"))
                .setContentTextSize(18)
                .build();
        // Only one list is supplied, so only options1 is meaningful in the listener.
        pickerView.setPicker(items);
        pickerView.show();
    }

    private void requestSkillsData() {
        // onError and onCompleted do nothing, so a failed or unsuccessful response leaves the
        // skills list as it was, with no message shown.
        HttpMethods.getInstance().getSkills(new Subscriber<SkillsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SkillsBean skillsBean) {
                if (skillsBean.isSuccess()) {
                    updateSkillsData(skillsBean.getData());
                }

            }
        });
    }


    @Override
    protected boolean checkViewData() {
        // The task name is the only required field here. isEmpty checks only length, so a name of
        // spaces passes.
        if (TextUtils.isEmpty(nameEt.getText().toString())) {
            Toast.makeText(this, "请填写任务名称", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    protected Map<String, Object> getSubmitData() {
        // All values are strings; "is_anonymity" is "1" only while the icon is selected.
        Map<String, Object> map = new HashMap<>();
        map.put("name", nameEt.getText().toString());
        map.put("sex_choose", sexStr);
        map.put("is_anonymity", anonymousIv.isSelected() ? "1" : "0");
        return map;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_task_common;
    }
}
