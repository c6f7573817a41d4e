/*
 * Shows a fixed screen of four service guarantees as a vertical list framed by a header and a
 * footer view. onCreate fits the window, sets the layout, builds the guarantee beans, sizes the
 * status-bar placeholder, wires the back arrow and finally attaches the adapter. initDatas must
 * run before setRelativeLayout_box, because the adapter is built from the list, header and footer
 * it creates.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.ServiceGuaranteAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.ServiceGuaranteBean;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  类描述：服务保证
 */
public class ServiceGuaranteeActivity extends BaseActivity {
    private ServiceGuaranteAdapter serviceGuaranteAdapter;
    private RecyclerView recyclerViewLoadMore;
    private ImageView back_iv;
    private RelativeLayout relativeLayout;
    private View statusBarView, header, footer;
    /**
     * Filled once in initDatas and handed to the adapter, so it must exist before
     * setRelativeLayout_box runs.
     */
    private List<ServiceGuaranteBean> list;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ServiceGuaranteeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the window flags apply when the layout is first shown.
        MacUtils.initWindow(this, true, true);
        setContentView(R.layout.activity_serviceguarantee);
        initDatas();
        setToolbar();
        back();
        setRelativeLayout_box();
    }


    /**
     * 初始化data
     */
    private void initDatas() {
        list = new ArrayList<>();
        // Inflated with a null parent, so layout attributes on the XML root are not applied until
        // the adapter places the view.
        header = LayoutInflater.from(this).inflate(R.layout.header_guarantee,null);
        footer =  LayoutInflater.from(this).inflate(R.layout.footer_guarante,null);
        // Four parallel arrays read at the same index i; each becomes one list row.
        int img[] = {R.mipmap.detail_zijinanquan_icon,R.mipmap.detail_shoufei_icon,R.mipmap.detail_tui_icon,R.mipmap.detail_shi_icon};
        String name[] = {"资金安全保障","无任何额外收费","未服务全额退款","多项实名认证"};
        String detail[] = {"平台担保，安全放心，保障线上交易流程","价格透明，明码标价，全程无任何额外收费",
                "任务开始1小时后，达人未赴约，可申请全额 退款","任务开始1小时后，达人未赴约，可申请全额 退款"};
        int color[] = {0xFFFE7E47,0xFFFF443A,0xFFFF365D,0xFFFFB829};
        // The loop is bounded by img.length, so name, detail and color need at least as many
        // entries or an ArrayIndexOutOfBoundsException is thrown.
        for (int i=0;i<img.length;i++) {
            ServiceGuaranteBean bean = new ServiceGuaranteBean();
            bean.setImg(img[i]);
            bean.setName(name[i]);
            bean.setDetails(detail[i]);
            bean.setColor(color[i]);
            list.add(bean);
        }
    }


    private void back() {
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * 处理toolbar
     */
    private void setToolbar() {
        statusBarView = (View) findViewById(R.id.statusbar_view);
        int statusBarHeight = MacUtils.getStatusBarHeight(this);
        // The placeholder gets full width and a height equal to the status bar, pushing the
        // content below it; the LinearLayout params type assumes that parent.
        LinearLayout.LayoutParams linearlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setLayoutParams(linearlp);
    }

    /**
     * 内容展示
     */
    private void setRelativeLayout_box() {
        recyclerViewLoadMore = (RecyclerView) findViewById(R.id.guarantee_recycler);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewLoadMore.setLayoutManager(manager);
        serviceGuaranteAdapter = new ServiceGuaranteAdapter(this, list);
        // Header and footer are set before setAdapter, so the first layout already includes them
        // around the four rows.
        serviceGuaranteAdapter.setHeaderView(header);
        serviceGuaranteAdapter.setFooterView(footer);
        recyclerViewLoadMore.setAdapter(serviceGuaranteAdapter);
    }
}
