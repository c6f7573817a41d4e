/*
 * Shows one month of account records for one of two currencies, chosen by tab, and lets the user
 * pick another month. start() passes a TYPE enum, and initDatas turns it into the first tab index
 * (position) and the request code (h_type), sets string_month to the current month as yyyy-MM, and
 * fires http(). The tab listener and the month picker each change h_type or string_month, empty
 * the shared list and call http() again, so every request replaces the rows on screen. success()
 * copies each server item into a BillBean, appends it to that list and notifies the adapter built
 * in setRecyclerView.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.tabs.TabLayout;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.Billadpter;
import com.talvozo.shanyueshenghuo.ui.user.bean.BillBean;
import com.talvozo.shanyueshenghuo.ui.user.response.BillResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class BillActivity extends BaseTitleActivity {
    private View view;
    private TabLayout m_tabLayout;
    private RecyclerView recyclerView;
    private TextView month,expenditure,income;
    //类型
    private TYPE type;
    //类型
    private String h_type;
    /**
     * Index of the tab selected at start: 0 for COIN and 1 for BALANCE. setM_tabLayout reads it,
     * so it must already be set when init_childview runs.
     */
    private int position;
    //请求月份
    private String string_month;
    private List<BillBean> list;
    private Billadpter billadpter;
    /**
     * The TYPE is stored as a Serializable extra under "type", the key initDatas reads it back
     * from.
     */
    public static void start(Activity activity, TYPE type){
        Intent intent =new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type",type);
        intent.putExtras(bundle);
        intent.setClass(activity, BillActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the base class's relativeLayout and keeps the root, so init_childview can
        // find its views inside it.
        view = getLayoutInflater().inflate(R.layout.activity_bill, relativeLayout, true);
        init_childview();
    }
    /**
     * Each constant carries a string code that getType() returns.
     */
    public enum TYPE{
        COIN("1"),//金币
       BALANCE("2");//现金
        private String type;
        TYPE(String type) {
            this.type=type;
        }
        public String getType(){
            return type;
        }
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Any value other than the two constants leaves position at 0 and h_type unset.
        type= (TYPE) getIntent().getExtras().getSerializable("type");
        if(type==TYPE.COIN){
            position=0;
        h_type="2";
        }else if(type==TYPE.BALANCE){
            position=1;
            h_type="1";
        }
        // Created before http() so that success() has a list to append to.
        list=new ArrayList<BillBean>();
        string_month=MacUtils.Date_String(new Date(),"yyyy-MM");
        Log.e("账单月份",string_month);
        http();
    }

    @Override
    public void init_childview() {
        super.init_childview();
        m_tabLayout=(TabLayout) view.findViewById(R.id.bill_tablayout);
        setM_tabLayout();
        month=(TextView)view.findViewById(R.id.month);
        setMonth();
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerview);
        setRecyclerView();
        expenditure=(TextView)view.findViewById(R.id.expenditure);
        income=(TextView)view.findViewById(R.id.income);
    }

    /**
     *选择日期
     */
    private void setMonth(){
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_time();
            }
        });

    }
    private void setM_tabLayout() {
        String[] title={"金币","现金"};
        for(int i=0;i<title.length;i++){
            m_tabLayout.addTab(m_tabLayout.newTab().setText(title[i]));
        }
        // The tab is selected before the listener is attached, so this first selection does not
        // start a second request.
        m_tabLayout.getTabAt(position).select();
        m_tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int p=tab.getPosition();
                // Maps the tab index to the request code in the same way initDatas does: tab 0
                // sends "2" and tab 1 sends "1".
                if (p==0){
                    h_type="2";
                }else if(p==1){
                    h_type="1";
                }
                // Clearing first makes the new response replace the old rows instead of adding to
                // them.
                clear_data();
                http();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("交易记录");
        titlabar.setLeftDrawable(R.mipmap.return_icon,0xff1a1a1a);
        titlabar.setRightMargin(0,0,MacUtils.dpto(15),0);
        titlabar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    public void setRecyclerView(){
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        billadpter =new Billadpter(this,list);
        recyclerView.setAdapter(billadpter);
    }
    /**
     * 请求账单
     */
    private void http(){
        Map<String,Object> map=new HashMap<String, Object>();
        map.put("yearAndMonth",string_month);
        map.put("type",h_type);
        Subscriber subscriber=new Subscriber<BillResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged. The list keeps what it held, and after a tab or month
                // change that is nothing.
                Log.e("账单",e.toString());
            }

            @Override
            public void onNext(BillResponse billResponse) {
                // Only code 200 counts as success. Any other code shows a toast and leaves the
                // list as it is.
                if(billResponse.getCode()==200){
                    success(billResponse);
                }else {
                    Error("数据请求失败");
                }
            }
        };
        HttpMethods.getInstance().getbill_coin(subscriber,map);
    }
    private void success(BillResponse billResponse ){
        // Items come from the nested data.data list, and each one is copied into a new BillBean
        // for the adapter.
        List<BillBean> list_response=billResponse.getData().getData();
        for(int i=0;i<list_response.size();i++){
            BillBean billBean=new BillBean();
            // The icon follows h_type at the moment the response is handled, so it reflects the
            // tab that is active then.
            if (h_type.equals("1")){
                billBean.setImg(R.mipmap.xianjin_icon);
            }else if (h_type.equals("2")){
                billBean.setImg(R.mipmap.jinbi);
            }

            billBean.setName(list_response.get(i).getIntroduce());
            // The pay types wechat, alipay and balance get display labels. Any other value is
            // shown as received.
            switch (list_response.get(i).getPay_type()){
                case "wechat":
                    billBean.setType("微信支付");
                    break;
                case "alipay":
                    billBean.setType("支付宝支付");
                    break;
                case "balance":
                    billBean.setType("余额支付");
                    break;
                default:
                    billBean.setType(list_response.get(i).getPay_type());
                    break;

            }
            billBean.setTime(list_response.get(i).getCreated_at());
            billBean.setMoney(list_response.get(i).getAmount());
            list.add(billBean);
        }
        // The adapter is null only if setRecyclerView has not run yet.
        if(billadpter!=null){
            billadpter.notifyDataSetChanged();
        }
    }
    private void Error(String msg){
        MacUtils.ToastShow(this,msg,-2,0);
    }
    private void clear_data(){
        // Does not notify the adapter itself. The view refreshes when the next successful response
        // calls notifyDataSetChanged.
        list.clear();
    }
    /**
     * 选择订单时间
     */
    private void select_time() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // The picker opens on the current month and cannot go past today. startDate fixes the
        // earliest month that can be chosen.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1945, 0, 1);
            /*选择时间弹框*/
        TimePickerView pvTime = new TimePickerBuilder( this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                /*选中后时间更换*/
                String s = MacUtils.Date_String(date, "yyyy-MM");
                // Stores the chosen month for http(), shows it on the label, then clears the rows
                // and reloads.
                string_month=s;
                month.setText(s);
                clear_data();
                http();
            }
        })
                .setLabel("年", "月", "", "", "", "")
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(18)
                .setTitleSize(17)
                .isDialog(false)
                .setTitleText("")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff000000"))
                .setSubmitColor(getResources().getColor(R.color.blue2))
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#ff323232"))
                .build();
        pvTime.show();
    }
}
