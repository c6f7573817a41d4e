/*
 * Shows a paged list of users fetched from the server. The user can re-sort it by default order,
 * distance or online status, pull to refresh, and scroll to load more. onCreate inflates the
 * layout, then initUI wires the sort tabs, the refresh control and the adapter and sends the first
 * request. Every request reads the shared pageNo and sortPosition fields, and its callback
 * replaces or extends the datas list that the adapter displays. Tapping a row opens that user's
 * profile; tapping a child view of a row opens a chat after two checks.
 */
package com.talvozo.shanyueshenghuo.ui.master.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.bean.ProvinceBean;
import com.talvozo.shanyueshenghuo.ui.master.adapter.MasterListAdapter;
import com.talvozo.shanyueshenghuo.ui.master.adapter.UserListAdapter;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterListBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.GetJsonDataUtil;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.LocationUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class UserListActivity extends BaseTitleActivity implements View.OnClickListener{
    /**
     * Launches this screen from the given Context with no extras, so it always opens on page 1
     * with the default sort.
     */
    public static void start(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UserListActivity.class);
        activity.startActivity(intent);
    }

    private View view;//布局

    private LinearLayout defaultSortLayout;//默认排序布局
    private LinearLayout distanceSortLayout;//距离排序布局
    private LinearLayout onlineSortLayout;//在线排序布局

    private TextView defaultSortTv;//默认额排序布局文字
    private TextView distanceSortTv;//距离排序文本
    private TextView onlineSortTv;//在线排序文本

    private ImageView distanceSortIv;//距离排序图标
    private ImageView onlineSortIv;//在线排序icon

    private RecyclerView masterRv;

    private ListEmptyView emptyView; //当列表为空的时候进行引导添加布局

    private SmartRefreshLayout smartRefreshLayout;//下拉刷新控件

    private MasterListAdapter masterAdapter;//数据列表adapter
    private UserListAdapter userListAdapter;//数据列表adapter

    /**
     * The adapter is built on this same list instance, so responses clear and append to it in
     * place and never reassign it.
     */
    private List<MasterData> datas;//列表数据

    private List<ProvinceBean> jsonBean;

    /**
     * Page index starting at 1, sent as the page parameter. Sort clicks, pull-to-refresh and
     * refresh reset it to 1, load-more increments it, and a failed request on a page above 1 steps
     * it back by one.
     */
    private int pageNo = 1;
    private String citycode;

    /**
     * Sent as the position parameter of every request; nothing in this class changes it from
     * "user".
     */
    private String MasterOrUser = "user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        // With attachToRoot true, inflate returns the base class's relativeLayout, so view is that
        // container and findViewById searches the whole inflated layout.
        view = getLayoutInflater().inflate(R.layout.activity_user_list, relativeLayout, true);
        // Called directly after inflation because initUI looks up its children through view.
        init_childview();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        datas=new ArrayList<>();
        initJsonData();
    }

    @Override
    public void init_childview() {
        super.init_childview();
        initUI();
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setLeftDrawable(R.mipmap.return_icon,-14869219);
        titlabar.setCenterTitle("用户");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void initUI() {
        defaultSortLayout = view.findViewById(R.id.default_sort_layout);
        distanceSortLayout = view.findViewById(R.id.distance_sort_layout);
        onlineSortLayout = view.findViewById(R.id.online_sort_layout);

        defaultSortTv = view.findViewById(R.id.default_sort_tv);
        distanceSortTv = view.findViewById(R.id.distance_sort_tv);
        onlineSortTv = view.findViewById(R.id.online_sort_tv);

        distanceSortIv = view.findViewById(R.id.distance_sort_iv);
        onlineSortIv = view.findViewById(R.id.online_sort_iv);

        defaultSortLayout.setOnClickListener(this);
        distanceSortLayout.setOnClickListener(this);
        onlineSortLayout.setOnClickListener(this);

        masterRv=view.findViewById(R.id.data_rv);
        // Built in code and handed to the adapter, which shows it in place of rows while datas is
        // empty.
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂无达人，赶紧去申请达人吧");

        smartRefreshLayout=view.findViewById(R.id.smartrefresh_s);
        setSmartRefreshLayout();
        setMasterRv();
        // First load, with the loading dialog: pageNo is 1 and sortPosition is 0, so no sort
        // fields are sent.
        requestUserData(true);
    }

    private void setMasterRv(){
        WrapContentLinearLayoutManager mLayoutManager=new WrapContentLinearLayoutManager(this);
        masterRv.setLayoutManager(mLayoutManager);
        userListAdapter=new UserListAdapter(this,datas);
        userListAdapter.setNeedDisance(true);
        userListAdapter.setEmptyView(emptyView);
        masterRv.setAdapter(userListAdapter);
        userListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions outside datas, so a stale or out-of-range position cannot
                // throw.
                if (datas!=null&&(position>-1&&position<datas.size())){
                    UserMainActivity.start(UserListActivity.this,datas.get(position).getId());
                }
            }
        });
        userListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (datas!=null&&(position>-1&&position<datas.size())){
                    MasterData masterData=datas.get(position);
                    // Blocks chatting with yourself by comparing the row's id to the logged-in
                    // user id. Only users for whom isMaster is true may go on, and the chat is
                    // opened with the row's unique_id, not its id.
                    if (TextUtils.equals(masterData.getId(),UserInfoHelper.getUserId(UserListActivity.this))){
                        MacUtils.ToastShow(UserListActivity.this,"嗨，与自己聊太无聊，赶紧去约其他达人吧");
                        return;
                    }
                    if (!UserInfoHelper.isMaster(UserListActivity.this)){
                        MacUtils.ToastShow(UserListActivity.this,"你还不是达人哦",-2,0);
                        return;
                    }
                    ChatActivity.start(UserListActivity.this,masterData.getUnique_id());
                }
            }
        });

    }

    private void setSmartRefreshLayout(){
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances the page before requesting. finishLoadMore is called right away, so the
                // footer stops before the response arrives. A failed request undoes the increment
                // in onError.
                pageNo++;
                requestUserData(false);
                refreshlayout.finishLoadMore();
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarts from page 1 and re-enables load-more, which an earlier last page may
                // have turned off. Old rows are not cleared here; onNext drops them when the
                // page-1 response arrives.
                pageNo =1;
                refreshlayout.setEnableLoadMore(true);
                requestUserData(true);
                refreshlayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab updates the header through actionSortView, which flips the direction on a
        // repeated tap, then reloads from page 1 so the new order replaces the list.
        switch (v.getId()){
            case R.id.default_sort_layout://点击默认排序
                actionSortView(0);
                pageNo = 1;
                requestUserData(true);
                break;
            case R.id.distance_sort_layout://距离排序
                actionSortView(10);
                pageNo = 1;
                requestUserData(true);
                break;
            case R.id.online_sort_layout://设置状态进行排序
                actionSortView(20);
                pageNo = 1;
                requestUserData(true);
                break;
        }
    }
    
    /**
     * Builds the query from the current pageNo, city code, location and sortPosition, shows the
     * loading dialog only when asked and when one exists, and passes the response to the
     * subscriber below.
     */
    private synchronized void requestUserData(final boolean isNeedDialogShow) {

        citycode = UserInfoHelper.getCitycode(this);
        if (pageNo == 1) smartRefreshLayout.setEnableLoadMore(true);

        Log.e("当前城",citycode);

        // Sort fields from getSortSubmitData are merged in last; for sortPosition 0 or 1 that map
        // is empty, so no sort_by or ordering is sent.
        RequestParam requestParam = new RequestParam.Builder()
                .putParam("page", pageNo + "")
                .putParam("type", "nearby")
                .putParam("city_code", citycode)
                .putParam("position", MasterOrUser)
                .putParam("longitude", LocationUtils.getInstance().getLongitude())
                .putParam("latitude", LocationUtils.getInstance().getLatitude())
                .putParam(getSortSubmitData())
                .build();
        if (isNeedDialogShow && dailog != null) {
            dailog.show();
        }
        HttpMethods.getInstance().UserList(new Subscriber<MasterListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                MacUtils.ToastShow(UserListActivity.this,UserListActivity.this.getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Rolls back a load-more increment so the next load-more asks for the same page
                // again; page 1 stays 1.
                if (pageNo > 1) pageNo--;
            }

            @Override
            public void onNext(MasterListBean masterListBean) {
                closeLoadDialog();
                if (masterListBean.isSuccess()) {

                    if (masterListBean.getData().getData()!=null){
                        // A page-1 response replaces the list and later pages append. Example:
                        // after pages 1 and 2 with 10 rows each, a refresh that returns 10 rows
                        // takes the list from 20 rows to 10.
                        if (pageNo==1&&datas!=null&&datas.size()>0){
                            datas.clear();
                        }
                        datas.addAll(masterListBean.getData().getData());
                        userListAdapter.notifyDataSetChanged();
                        // Load-more stays off after the last page until the next page-1 request or
                        // pull-to-refresh turns it back on.
                        if (masterListBean.getData().isLastPage()) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }else {
                    UserListActivity.this.showToast(masterListBean.getInfo());
                }

                // Pull-to-refresh is enabled only while the list has rows; with an empty list, the
                // sort tabs still trigger a reload.
                if (datas!=null&&datas.size()!=0){
                    smartRefreshLayout.setEnableRefresh(true);
                }else {
                    smartRefreshLayout.setEnableRefresh(false);
                }
            }
        },requestParam.getRequestMap());
    }

    /**
     * 刷新内容
     */
    public void refresh(){
        // Clears the rows before sending, unlike pull-to-refresh, which waits for the response, so
        // the list shows empty while page 1 loads.
        pageNo =1;
        if (datas!=null&&datas.size()>0){
            datas.clear();
        }
        requestUserData(true);
    }

    /**
     * Encodes the tab and its direction: a base of 0, 10 or 20 for the tab plus 0 or 1 for the
     * direction. Both actionSortView and getSortSubmitData read it.
     */
    private int sortPosition = 0;
    /**
     * 设置排序的界面————为了让用户能够明显知道当前排序的按钮
     */
    private void actionSortView(int view){
        // Resets all three labels and both icons to the unselected look before the chosen tab is
        // highlighted below.
        defaultSortTv.setTextColor(getResources().getColor(R.color.task_sort_normal_color));
        distanceSortTv.setTextColor(getResources().getColor(R.color.task_sort_normal_color));
        onlineSortTv.setTextColor(getResources().getColor(R.color.task_sort_normal_color));

        distanceSortIv.setImageResource(R.mipmap.icon_moren);
        onlineSortIv.setImageResource(R.mipmap.icon_moren);

        // Example: the distance tab passes 10. From 10 the value becomes 11, from 11 the second
        // branch sets it back to 10, and from any other tab it becomes 10. The default tab
        // alternates between 0 and 1, and both values look and query the same.
        if (sortPosition==view){//当点击相同的view的时候，改变它的排序
            sortPosition = view +1;
        } else if(sortPosition - 1 == view){
            sortPosition=view;
        }else {
            sortPosition = view;
        }
        // Every case except 21 restores the online label text, because only 21 changes it.
        switch (sortPosition){
            case  0://默认
            case  1:
                onlineSortTv.setText("在线");
                defaultSortTv.setTextColor(getResources().getColor(R.color.task_sort_select_color));
                break;
            case 10:
                onlineSortTv.setText("在线");
                distanceSortTv.setTextColor(getResources().getColor(R.color.task_sort_select_color));
                distanceSortIv.setImageResource(R.mipmap.icon_xuanzhongshang);
                break;
            case 11:
                onlineSortTv.setText("在线");
                distanceSortTv.setTextColor(getResources().getColor(R.color.task_sort_select_color));
                distanceSortIv.setImageResource(R.mipmap.icon_xuanzhongxia);
                break;
            case  20:
                onlineSortTv.setText("在线");
                onlineSortTv.setTextColor(getResources().getColor(R.color.task_sort_select_color));
                onlineSortIv.setImageResource(R.mipmap.icon_xuanzhongshang);
                break;
            case 21:
                onlineSortTv.setText("隐身");
                onlineSortTv.setTextColor(getResources().getColor(R.color.task_sort_select_color));
                onlineSortIv.setImageResource(R.mipmap.icon_xuanzhongxia);
                break;
        }

    }

    /**
     * 获取排序查询时需要的自定义参数
     */
    private Map<String,Object> getSortSubmitData(){
        // This local map shadows the datas field, so the row list is untouched here.
        Map<String,Object> datas = new HashMap<>();
        // Maps 10 and 11 to distance asc and desc, and 20 and 21 to is_online desc and asc. The
        // first tap on the online tab therefore sorts descending, while the first tap on the
        // distance tab sorts ascending.
        switch (sortPosition){
            case  0://默认
                break;
            case  1:
                break;
            case 10:
                datas.put("sort_by","distance");
                datas.put("ordering","asc");
                break;
            case 11:
                datas.put("sort_by","distance");
                datas.put("ordering","desc");
                break;
            case  20:
                datas.put("sort_by","is_online");
                datas.put("ordering","desc");
                break;
            case 21:
                datas.put("sort_by","is_online");
                datas.put("ordering","asc");
                break;
        }

        return datas;
    }

    /**
     * 获取城市的Json对象
     */
    private void initJsonData() {//解析数据
        // Runs from initDatas. It reads areas.json through GetJsonDataUtil, saves the raw text in
        // preferences under all_City, then parses it into the ProvinceBean list kept in jsonBean.
        String JsonData = new GetJsonDataUtil().getJson(this, "areas.json");//获取json文件数据
        AppSPUtils.setValueToPrefrences(this,"all_City",JsonData);
        jsonBean = JsonUtils.jsonToList(JsonData,ProvinceBean.class);//转成实体
    }
}
