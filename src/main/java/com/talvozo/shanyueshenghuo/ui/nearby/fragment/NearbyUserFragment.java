/*
 * Shows a paged list of nearby users fetched from the server and lets the user open a profile or
 * start a chat from a row. loadView inflates the layout and hands it to the pager, initData
 * creates the shared `datas` list, and initUI binds the views, builds the adapter over that list
 * and requests the first page. Each load-more advances `pageNo` and calls requestMasterData. A
 * successful response appends to `datas` and refreshes the adapter. A failure rolls `pageNo` back,
 * and refresh() clears the list and restarts at page 1. `datas` must exist before setMasterRv
 * gives it to the adapter.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.AutoHeightViewPager;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.bean.ProvinceBean;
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
import java.util.List;

import rx.Subscriber;

/**
 * 附近用户列表
 */

public class NearbyUserFragment extends Basefragment {

    private View view;
    /**
     * Stays null when the no-argument constructor is used; loadView then skips registering the
     * view with a pager.
     */
    private AutoHeightViewPager pager;
    private RecyclerViewLoadMore masterRv;
    private ListEmptyView emptyView;
    private UserListAdapter userListAdapter; //用户列表适配器
    /**
     * One-based page sent as "page". It is advanced before each load-more and decremented on
     * failure, but never below 1.
     */
    private int pageNo = 1;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Sent as the "position" request parameter; it is never reassigned here, so requests always
     * ask for "user".
     */
    private String MasterOrUser = "user"; //达人master  用户user
    /**
     * The same list instance is held by the adapter, so the code mutates it in place and calls
     * notifyDataSetChanged. Assigning a new list would leave the adapter showing the old one.
     */
    private List<MasterData> datas;
    /**
     * Parsed province list filled by initJsonData.
     */
    private List<ProvinceBean> jsonBean;
    private String citycode;

    //加载更多监听
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // The page is advanced before the request is sent; a failed request rolls it back, so
            // the next load-more asks for that page again.
            pageNo ++;
            requestMasterData(true);
        }
    };

    /**
     * Leaves `pager` null.
     */
    public NearbyUserFragment(){

    }

    public NearbyUserFragment(AutoHeightViewPager pager){
        this.pager = pager;

    }

    @Override
    public View loadView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_nearby_user, null);
        if(pager!=null){
            // Registers the inflated view with the pager as the object for position 0.
            pager.setObjectForPosition(view, 0);
        }
        return view;
    }

    @Override
    public void initData() {
        datas = new ArrayList<>();
        // Loads the area data when the fragment's data is initialised, before any request is made.
        initJsonData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initUI() {
        masterRv = (RecyclerViewLoadMore)view.findViewById(R.id.data_rv);
        emptyView = new ListEmptyView(getActivity());
        emptyView.setPrompt("暂无达人，赶紧去申请达人吧");
        smartRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.smartrefresh_s);
        setSmartRefreshLayout();
        // Prepares the loading dialog that requestMasterData shows and closeLoadDialog hides.
        loadDialog(getActivity());
        setMasterRv();
        // The first page is requested with `isShowLoadin` false, so requestMasterData does not
        // show the dialog itself.
        requestMasterData(false);
    }

    private void setMasterRv() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        masterRv.setLayoutManager(linearLayoutManager);
        userListAdapter = new UserListAdapter(getActivity(),datas);
        userListAdapter.setNeedDisance(true);
        userListAdapter.setEmptyView(emptyView);
        masterRv.setAdapter(userListAdapter);
        userListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(datas == null){
                    return;
                }
                // Positions outside the list are ignored; for example, with 3 items a click
                // reported at position 3 does nothing.
                if(position > -1 && position < datas.size()){
                    UserMainActivity.start(getActivity(),datas.get(position).getId());
                }
            }
        });
        userListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(datas == null){
                    return;
                }
                if(position > -1 && position < datas.size()){
                    MasterData data = datas.get(position);
                    // A user cannot chat with themselves: the row id is compared with the
                    // logged-in user id.
                    if(TextUtils.equals(data.getId(), UserInfoHelper.getUserId(getActivity()))){
                        MacUtils.ToastShow(getActivity(),"嗨，与自己聊太无聊，赶紧去约其他达人吧");
                    }else {
                        // Only users who are masters may open a chat, which is keyed by the row's
                        // unique_id rather than its id.
                        if(UserInfoHelper.isMaster(getActivity())) {
                            ChatActivity.start(getActivity(), data.getUnique_id());
                        }else{
                            MacUtils.ToastShow(getActivity(),"你还不是达人哦",-2,0);
                        }
                    }
                }
            }
        });
    }

    private void setSmartRefreshLayout(){
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more from the refresh layout advances the page without showing the dialog.
                pageNo++;
                requestMasterData(false);
            }
        });
    }

    //请求附近用户数据
    synchronized private void requestMasterData(boolean isShowLoadin){
        // City code, location and page are read fresh on every call, so a changed city or position
        // affects the next page.
        citycode = UserInfoHelper.getCitycode(getActivity());
        Log.e("当前城",citycode);
        RequestParam param = new RequestParam.Builder()
                .putParam("page",pageNo+"")
                .putParam("type","all")
                .putParam("city_code",citycode)
                .putParam("position",MasterOrUser)
                .putParam("longitude", LocationUtils.getInstance().getLongitude())
                .putParam("latitude", LocationUtils.getInstance().getLatitude())
                .build();
        Log.e("附近用户请求数据",param.getRequestStr());

        // The dialog is shown only when asked for and only if it has been created.
        if(isShowLoadin && dailog!=null){
            dailog.show();
        }
        HttpMethods.getInstance().UserList(new Subscriber<MasterListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                MacUtils.ToastShow(getActivity(),getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Undoes the increment made before the request. For example, a failed load of page
                // 3 leaves `pageNo` at 2, so the next load-more asks for page 3 again.
                if (pageNo > 1) {
                    pageNo--;
                }
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onNext(MasterListBean bean) {
                closeLoadDialog();
                if(bean.isSuccess()){
                    // When the page payload is null, nothing is appended and the refresh layout's
                    // load-more state is not finished in this branch.
                    if(bean.getData().getData()!=null) {
                        datas.addAll(bean.getData().getData());
                        userListAdapter.notifyDataSetChanged();
                        // On the last page, further load-more is turned off. Otherwise the no-more
                        // flag is reset, so loading resumes after a refresh.
                        if (bean.getData().isLastPage()) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefreshLayout.setNoMoreData(false);
                            smartRefreshLayout.finishLoadMore();
                        }
                        smartRefreshLayout.finishLoadMore();
                    }
                }else{
                    MacUtils.ToastShow(getActivity(),bean.getInfo());
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    smartRefreshLayout.finishLoadMore();
                }
            }
        },param.getRequestMap());
    }

    /**
     * 刷新数据，回到第一页，重新加载
     */
    public void refresh() {
        // Resets to page 1 and empties the shared list before asking again with the dialog shown.
        pageNo = 1;
        if(datas != null && datas.size() > 0){
            datas.clear();
            userListAdapter.notifyDataSetChanged();
        }
        requestMasterData(true);
    }

    /**
     * 加载城市列表
     */
    private void initJsonData() {
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(getActivity(),"areas.json");
        // Stores the raw area JSON text in preferences under "all_City" before parsing it into
        // `jsonBean`.
        AppSPUtils.setValueToPrefrences(getActivity(),"all_City",JsonData);
        jsonBean = JsonUtils.jsonToList(JsonData, ProvinceBean.class);
    }
}
