/*
 * Base screen for publishing a task. It inflates the subclass's layout under a shared title bar
 * and wires up pickers for the start time, duration and location, a grid of selectable skill tags
 * and a submit button. Subclasses supply the layout, extra checks, extra request parameters and
 * their own view setup, and may override updatePriceTxt to react to skill or duration changes.
 * Submitting runs checkData, then shows a confirmation dialog; on confirm it sends the create
 * request, and a successful response opens the payment screen for a result. Results from the
 * location and payment screens return through onActivityResult, and the type field selects prompt
 * texts, statistic events and where the user lands after paying.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RefreshTaskListEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GridSpacingItemDecoration;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.pub.DataStringProvider;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.TaskSkillAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.CreateTaskBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.tasks.dialog.CreateTaskPromptDialog;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.TimeUtils;
import com.talvozo.shanyueshenghuo.ui.user.activity.MyTaskActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.PayActivity;
import com.talvozo.shanyueshenghuo.ui.user.bean.PayIntent;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;
import com.talvozo.shanyueshenghuo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public abstract class CreateTaskActivity extends BaseTitleActivity {

    /**
     * Request codes that let onActivityResult tell which started screen is returning; the two
     * values must differ so a location result is never handled as a payment result.
     */
    final private int RESULT_LOCATION = 10000;
    final private int RESULT_PAY = 10001;

    /**
     * Starts as type_common; any other value, such as the type_master compared in checkData, takes
     * the non-common branch in the prompt, the statistics and the post-payment route. It must not
     * be null, because onActivityResult calls type.equals on it.
     */
    protected String type = "type_common";

    // ************************************************** 1.Life Method *************************************************

    View.OnClickListener rightclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the flow rules screen from the text on the right of the title bar.
            TaskFlowRulesActivity.start(CreateTaskActivity.this);
        }
    };

    /**
     * Because inflate is called with attachToRoot set to true, the returned view is relativeLayout
     * itself, not the root of the subclass layout.
     */
    private View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this,Color.WHITE,false,null,true);
        titlabar.setCenterTitle("\u53d1\u5e03\u4efb\u52a1");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1d1d1d);

        titlabar.setRightTitle("\u6d41\u7a0b\u89c4\u5219");
        titlabar.setRightColor(0xffAAA9AE);
        titlabar.setRightFontSize(14);
        titlabar.setRightPadding(0, 0, MacUtils.dpto(15), 0);
        titlabar.setRightOnClickListener(rightclick);
        // The subclass layout must be inflated before initSuperView runs, because every set*View
        // method looks up ids such as date_layout and price_tv with findViewById.
        view = getLayoutInflater().inflate(getLayoutResId(), relativeLayout, true);
        initSuperView();
        // Paired with submitPageEnd in onDestroy under the same page name, so the two strings must
        // stay identical for the page timing to match.
        SatisticUtils.submitPageStart(CreateTaskActivity.this,"\u53d1\u4efb\u52a1\u9875\u9762");
    }

    /**
     * Order matters. setSkillView assigns durationTv, durationLayout and guaranteeLayout, which
     * setOperaView then attaches listeners to. initSelfView runs last, so subclasses see every
     * base view and the empty skillDatas list already in place.
     */
    private void initSuperView() {
        setDateSelectView();
        setAddressSelectView();
        setSkillView();
        setSubmitView();
        setOperaView();
        initSelfView();
    }

    // ************************************************* 2.Skill Data Views ************************************************
    protected TextView priceTv,durationTv,descNumberTv,addressTv,startDateTv,totalPriceTv;
    protected EditText descEt;
    /**
     * Backing list shared with skillAdapter. It is filled only through updateSkillsData, and each
     * entry's select flag is toggled in place, so the adapter, checkData and getSkillsSubmitData
     * all read the same objects.
     */
    protected List<SkillData> skillDatas;
    private RecyclerView skillRV;
    protected TaskSkillAdapter skillAdapter;
    private LinearLayout durationLayout,guaranteeLayout;

    private void setSkillView() {

        priceTv = (TextView)findViewById(R.id.price_tv);
        durationTv = (TextView)findViewById(R.id.duration_tv);
        descEt = (EditText)findViewById(R.id.desc_et);
        addressTv = (TextView)findViewById(R.id.address_tv);
        startDateTv = (TextView)findViewById(R.id.date_tv);
        totalPriceTv = (TextView)findViewById(R.id.total_price_tv);
        descNumberTv = (TextView)findViewById(R.id.desc_number_tv);
        durationLayout = (LinearLayout)findViewById(R.id.duration_layout);
        guaranteeLayout = (LinearLayout)findViewById(R.id.guarantee_layout);

        descEt.addTextChangedListener(DescWatcher);
        skillDatas = new ArrayList<>();

        skillRV = (RecyclerView)findViewById(R.id.skill_rv);
        // Four columns; the spacing decoration below also uses 4, so both numbers must change
        // together.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        skillRV.setLayoutManager(gridLayoutManager);

        skillAdapter = new TaskSkillAdapter(this,skillDatas);
        skillRV.setAdapter(skillAdapter);

        skillRV.addItemDecoration(new GridSpacingItemDecoration(4, MacUtils.dpto(5), false));
        skillAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap flips that tag's selection, so tapping twice deselects it, and any number
                // of tags can be selected at once. The whole list is redrawn, and the toggled item
                // is passed to updatePriceTxt.
                SkillData skillData = skillDatas.get(position);
                skillData.setSelect(!skillData.isSelect());
                skillAdapter.notifyDataSetChanged();
                updatePriceTxt(skillData);
            }
        });
    }

    private void setOperaView() {
        // The back arrow and the system back key (onBackPressed) both go through actionBackDialog,
        // so leaving this screen always asks for confirmation first.
        titlabar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBackDialog();
            }
        });

        // The duration text and its surrounding row open the same picker, so a tap anywhere on the
        // row works.
        durationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectDuration();
            }
        });

        durationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectDuration();
            }
        });

        guaranteeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service guarantee screen without waiting for a result.
                ServiceGuaranteeActivity.start(CreateTaskActivity.this);
            }
        });
    }

    /**
     * Empty hook for subclasses. It receives the tapped SkillData after a skill toggle and null
     * after a duration choice, so overrides must handle a null argument.
     */
    protected void updatePriceTxt(SkillData skillData) {

    }

    /**
     * Appends to the existing list rather than replacing it, so calling it twice with the same
     * data duplicates entries. Null or empty input leaves both the list and the adapter untouched.
     */
    protected void updateSkillsData(List<SkillData> skillDatas) {
        if (null != skillDatas && skillDatas.size() > 0) {
            this.skillDatas.addAll(skillDatas);
            skillAdapter.notifyDataSetChanged();
        }
    }

    // *************************************************** 3.Date And Location Select ****************************************************
    private LinearLayout dateLayout,locationLayout;
    /**
     * Date select input
     */
    private void setDateSelectView() {
        dateLayout = (LinearLayout)findViewById(R.id.date_layout);
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_time();
            }
        });
    }

    /**
     * Location select input
     */
    private void setAddressSelectView() {
        locationLayout = (LinearLayout)findViewById(R.id.location_layout);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address picker under RESULT_LOCATION; the chosen id, address and
                // coordinates arrive in onActivityResult.
                TaskAddressActivity.start(CreateTaskActivity.this, RESULT_LOCATION);
            }
        });
    }

    private void select_time() {
        // selectedDate and startDate are both the current moment, so the wheel opens at now and no
        // earlier time can be chosen.
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Start time
        startDate.setTime(new Date());
        // End time; Calendar months start at 0
        endDate.set(2030, 11, 31);

        // The wheel shows year, month, day, hour and minute, with seconds hidden. The chosen time
        // is written to startDateTv as yyyy-MM-dd HH:mm, and that text is sent unchanged as
        // meeting_time; for example, five past two in the afternoon gives HH 14 and mm 05.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = TimeUtils.getDateStr(date,"yyyy-MM-dd HH:mm");
                startDateTv.setText(time);
            }
        }).setLabel("\u5e74","\u6708","\u65e5","\u65f6","\u5206","")
                .setType(new boolean[]{true, true, true, true, true, false})
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setContentTextSize(18)
                .setTitleSize(17)
                .isDialog(false)
                .setTitleText("\u9009\u62e9\u65f6\u95f4")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff000000"))
                .setSubmitColor(this.getResources().getColor(R.color.blue))
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#ff323232"))
                .build();

        pvTime.show();
    }

    // ****************************************** 4.Create Task Submit ************************************************
    private Button submitBtn;
    private void setSubmitView() {
        ((Button)findViewById(R.id.submit_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only input that passes every check in checkData reaches the confirmation dialog,
                // and the request itself is sent only when the dialog's confirm callback fires.
                boolean isCheck = checkData();
                if (isCheck) {
                    showCreatePromptDialog();
                }
            }
        });
    }

    private void showCreatePromptDialog() {
        CreateTaskPromptDialog dialog = new CreateTaskPromptDialog(this, new CreateTaskPromptDialog.OnPromptSureListener() {
            @Override
            public void OnPromptSureClick() {
                requestCreateTask();
            }
        });
        // The dialog shows the price text exactly as entered, and its body text differs between
        // type_common and every other type.
        dialog.setMoneyStr(priceTv.getText().toString());
        if ("type_common".equals(type)) {
            dialog.setContentStr("\u5982\u672a\u6709\u8fbe\u4eba\u62a5\u540d\uff0c\u4efb\u52a1\u91d1\u989d\u5c06\u5168\u989d\u9000\u56de\u81f3\u8d26\u6237\u4f59\u989d");
        } else {
            dialog.setContentStr("\u5982\u8fbe\u4eba\u672a\u63a5\u53d7\uff0c\u4efb\u52a1\u91d1\u989d\u5c06\u5168\u989d\u9000\u56de\u81f3\u8d26\u6237\u4f59\u989d");
        }
        dialog.show();
    }

    // ************************************************ 5.Net Task ***************************************************

    protected String selectBid,selectAddress, selectLat, selectLng;
    /**
     * Captured when the request is built, so the payment screen receives the same amount that was
     * submitted even if priceTv changes afterwards.
     */
    private String priceStr;
    /**
     * Creates the task
     */
    private void requestCreateTask() {
        priceStr = priceTv.getText().toString();
        // selectBid stays null unless a location result carried an id. The duration is converted
        // to hours and the skills are sent as a comma list, and the subclass's getSubmitData map
        // is added after the common parameters.
        RequestParam requestParam = new RequestParam.Builder()
                .putParam("merchant_id", selectBid)
                .putParam("meeting_time", startDateTv.getText().toString())
                .putParam("address", selectAddress)
                .putParam("latitude", selectLat)
                .putParam("longitude", selectLng)
                .putParam("price", priceStr)
                .putParam("hours_num", getTimeDurationSubmitData())
                .putParam("detail", descEt.getText().toString())
                .putParam("service_skill_tag_ids",getSkillsSubmitData())
                .putParam(getSubmitData())
                .build();

        // The loading dialog is closed in both onError and onNext, so either outcome hides it;
        // onCompleted does nothing.
        showLoadDialog("\u63d0\u4ea4\u4e2d...");
        HttpMethods.getInstance().createTask(new Subscriber<CreateTaskBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(CreateTaskBean createTaskBean) {
                closeLoadDialog();
                // When isSuccess is false, the response's info text is shown and the user stays on
                // this screen and can submit again. On success, the statistic event name depends
                // on type, and the returned balance and order_sn go to PayActivity together with
                // the submitted price.
                if (createTaskBean.isSuccess()) {
                    Map<String,String> mapCount = new HashMap<>();
                    if ("type_common".equals(type)) {
                        mapCount.put("\u53d1\u5e03", "\u6210\u529f");
                        SatisticUtils.submitCountEvent(CreateTaskActivity.this,"\u53d1\u4efb\u52a1",mapCount);
                    } else {
                        mapCount.put("\u9080\u7ea6", "\u6210\u529f");
                        SatisticUtils.submitCountEvent(CreateTaskActivity.this,"\u9080\u7ea6",mapCount);
                    }
                    String balance = createTaskBean.getValue("balance");
                    String order_sn = createTaskBean.getValue("order_sn");
                    PayIntent payIntent = new PayIntent();
                    payIntent.setPayType(PayActivity.PayType.TASK_PAY);
                    payIntent.setTask_type(type);
                    payIntent.setPayMoney(priceStr);
                    payIntent.setUserBalance(balance);
                    payIntent.putParams("device", "Android");
                    payIntent.putParams("order_sn", order_sn);
                    PayActivity.start(CreateTaskActivity.this, payIntent, RESULT_PAY);
                } else
                    showToast(createTaskBean.getInfo());
            }
        }, requestParam.getRequestMap());
    }

    // Checks the task input data
    private boolean checkData() {
        // Subclass checks run first. The common fields are then checked in a fixed order: price,
        // duration, at least one selected skill, address and start time. Only the first failure is
        // shown as a toast before returning false.
        boolean isCheck = checkViewData();
        if (!isCheck)
            return false;

        if (TextUtils.isEmpty(priceTv.getText().toString())) {
            Toast.makeText(this, "\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u586b\u5199\u4efb\u52a1\u4ef7\u683c\u4e86\u54e6", Toast.LENGTH_LONG).show();
            return false;
        }

        if (TextUtils.isEmpty(durationTv.getText().toString())) {
            Toast.makeText(this, "\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u9009\u62e9\u4efb\u52a1\u65f6\u957f\u4e86\u54e6", Toast.LENGTH_LONG).show();
            return false;
        }

        // The loop stops at the first selected tag, so an empty skillDatas list always fails this
        // check. The toast wording depends on whether type is type_master.
        boolean isSelected = false;
        for(SkillData skillData:skillDatas) {
            if (skillData.isSelect()) {
                isSelected = true;
                break;
            }
        }
        if (!isSelected) {
            if ("type_master".equals(type)) {
                Toast.makeText(this, "\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u9009\u62e9\u670d\u52a1\u6807\u7b7e\u4e86\u54e6", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u9009\u62e9\u6280\u80fd\u6807\u7b7e\u4e86\u54e6", Toast.LENGTH_LONG).show();
            }
            return false;
        }

        if (TextUtils.isEmpty(addressTv.getText().toString())){
            Toast.makeText(this, "\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u9009\u62e9\u4efb\u52a1\u5730\u70b9\u4e86\u54e6", Toast.LENGTH_LONG).show();
            return false;
        }

        if (TextUtils.isEmpty(startDateTv.getText().toString())){
            Toast.makeText(this, "\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u9009\u62e9\u5f00\u59cb\u65f6\u95f4\u4e86\u54e6", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Checks the input specific to the subclass
     * @return
     */
    abstract protected boolean checkViewData();

    /**
     * Gets the ids of the selected skill tags
     * @return
     */
    private String getSkillsSubmitData() {
        // Builds a comma-separated list of the selected tag ids in list order, with no leading or
        // trailing comma. For example, selected ids 3 and 7 give 3,7, and no selection gives an
        // empty string.
        StringBuffer stringBuffer = new StringBuffer();
        for (SkillData skillData:skillDatas) {
            if (skillData.isSelect()) {
                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(skillData.getSkill_tag_id());
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Converts the selected duration to a number of hours
     * @return
     */
    private String getTimeDurationSubmitData() {
        // If the text contains the first suffix, the suffix is removed and the number kept as
        // hours. If it contains the second, the number is parsed and multiplied by 24, so 2 with
        // that suffix becomes 48. Any other text, including an empty string, is returned
        // unchanged.
        String durationStr = durationTv.getText().toString();
        if (durationStr.contains("\u5c0f\u65f6")) {
            return durationStr.replace("\u5c0f\u65f6","");
        } else if (durationStr.contains("\u5929")){
            int day = DimenUtil.parseInt(durationStr.replace("\u5929",""));
            day *= 24;
            return StringUtils.getValue(day);
        }
        return durationStr;
    }

    /**
     * sub class submit data
     * @return
     */
    protected abstract  Map<String,Object> getSubmitData();

    /**
     * sub class view initialization
     */
    protected abstract void initSelfView() ;
    /**
     * sub class content layout
     */
    protected abstract int getLayoutResId();

    // ************************************************* 6.Other Method ******************************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from payment, paid or not, posts the task list refresh event, finishes the
        // ReleaseTaskActivity if it is still found, and closes this screen. A paid type_common
        // task opens MainActivity with arguments 2 and 0; every other outcome opens
        // MyTaskActivity.
        if (requestCode == RESULT_PAY) {
            if (resultCode==Activity.RESULT_OK){
                if (type.equals("type_common")){
                    MainActivity.start(this, 2, 0);
                }
                else {
                    MyTaskActivity.start(this);
                }
            }else {
                // Go to my tasks
                MyTaskActivity.start(CreateTaskActivity.this);
            }

            RxBus.getDefault().post(new RefreshTaskListEvent());
            // Close the release task page
            Activity oldActivity = AppManager.getAppManager().findActivity(ReleaseTaskActivity.class);
            if (null != oldActivity) {
                oldActivity.finish();
            }
            finish();
        }

        // Location results are applied only on RESULT_OK. The id is replaced only when present, so
        // a later pick without an id keeps the earlier selectBid, while the address and
        // coordinates are always overwritten.
        if (resultCode == RESULT_OK && requestCode == RESULT_LOCATION) {
            if (data.hasExtra("id"))
                selectBid = data.getStringExtra("id");

            selectAddress = data.getStringExtra("address");
            selectLat = data.getStringExtra("lat");
            selectLng = data.getStringExtra("lng");
            addressTv.setText(selectAddress);
        }
    }

    private void actionBackDialog() {
        // Only the callback set with setOnCancelClickListener finishes this screen; no other
        // listener is attached to the dialog here.
        CallDialog callDialog = new CallDialog(CreateTaskActivity.this,"\u60a8\u7684\u4efb\u52a1\u8fd8\u672a\u63d0\u4ea4\uff0c\u786e\u5b9a\u79bb\u5f00\u5417\uff1f");
        callDialog.setOkAndCancel("\u53d6\u6d88","\u79bb\u5f00");
        callDialog.setOnCancelClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callDialog.show();
    }

    public void onSelectDuration() {
        // Hides the keyboard first so the picker is not covered while the description is being
        // edited.
        ViewUtils.hideSoftInput(CreateTaskActivity.this, descEt); // hide the soft keyboard
        final List<String> items = DataStringProvider.getTaskTimeSelector();

        // The picker opens with index 3 preselected through setSelectOptions, and only the first
        // wheel of items is set.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // With an empty item list, durationTv is set to an empty string, which checkData
                // later rejects. updatePriceTxt(null) then lets subclasses recompute using the new
                // duration.
                String tx = "";
                if (items.size() > 0)
                    tx = items.get(options1);
                durationTv.setText(tx);
                updatePriceTxt(null);
            }
        }).setSelectOptions(3)
                .setTitleText("\u8bf7\u9009\u62e9\u4efb\u52a1\u65f6\u957f")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff666666"))
                .setSubmitColor(Color.parseColor("#3888E8"))
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#3888E8"))
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(items);
        pvOptions.show();
    }

    @Override
    public void onBackPressed() {
        actionBackDialog();
    }

    TextWatcher DescWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current character count out of 100; for example, 12 typed characters show
            // (12/100).
            descNumberTv.setText("(" + s.toString().length() + "/100)");
        }
    };

    @Override
    protected void onDestroy() {
        // Ends the page timing started in onCreate, before the base class tears the screen down.
        SatisticUtils.submitPageEnd(this,"\u53d1\u4efb\u52a1\u9875\u9762");
        super.onDestroy();
    }

}
