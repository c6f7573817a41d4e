/*
 * Searches people by keyword and lists the results in a paged list with load-more. The keyboard
 * search action stores the keywords, resets page and the list through clear_data, and calls http;
 * the load-more listener raises page and calls http again for the same keywords. Each request
 * captures searchGeneration when it is sent, so replies and errors from an earlier search do not
 * touch the list or the page count. Tapping a row opens a profile page, and a row's submit button
 * starts order creation only for another user, after real-name verification or a login prompt.
 */
package com.talvozo.shanyueshenghuo.ui.home.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.home.activity.SearchActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.adapter.MasterListAdapter;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterListBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.CreateTaskMasterActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.CreateTaskIntent;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.VerifiedActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.LogUtils_dy;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;
import com.talvozo.shanyueshenghuo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SearchFragment extends Basefragment {

    private String TAG = SearchFragment.class.getSimpleName();

    private View view;

    private Button search_button;

    private EditText search_input;

    //recyclerview加载
    private RecyclerViewLoadMore recyclerViewLoadMore;

    //刷新
    private SmartRefreshLayout smartRefreshLayout;

    //适配器
    private MasterListAdapter masterAdapter;

    private ListEmptyView listEmptyView;

    private ImageView delete_bt;

    /**
     * Keywords of the last submitted search; while empty, no request is sent and load-more just
     * finishes.
     */
    private String keywords = "";

    /**
     * Page sent with the next request: set to 1 by a new search, raised by load-more and lowered
     * again when a request fails.
     */
    private int page = 1;

    /**
     * Changes with every fresh search, so responses that belong to an earlier search are ignored.
     */
    private int searchGeneration = 0;

    /**
     * Results of every loaded page in order, shared with masterAdapter, which reads this list
     * directly.
     */
    private List<MasterData> datas;

    @Override
    public View loadView() {
        loadDialog(getActivity());
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_search, null);
        return view;
    }

    @Override
    public void initData() {
        datas = new ArrayList<>();
    }

    @Override
    public void initUI() {
        search_button = view.findViewById(R.id.search_button);
        search_input = view.findViewById(R.id.search_input);
        recyclerViewLoadMore = view.findViewById(R.id.recyclerview_load);
        listEmptyView = new ListEmptyView(getActivity());
        smartRefreshLayout = view.findViewById(R.id.smartrefreshs);
        delete_bt = view.findViewById(R.id.delete_bt);
        // The setup order matters: setSmartRefreshLayout runs while datas is still empty, so
        // load-more starts disabled, and the adapter is created before the search button or field
        // can fire a request.
        setSearch_input();
        setListEmptyView();
        setSmartRefreshLayout();
        setRecyclerViewLoadMore();
        setSearch_button();
        setDelete_bt();
    }

    private void setSearch_button() {
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button beside the field leaves the screen by acting as back.
                getActivity().onBackPressed();
            }
        });
    }

    //点击搜索事件
    private void setSearch_input() {
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索按钮的逻辑
                    ViewUtils.hideSoftInput(getActivity(), search_button);
                    keywords = textView.getText().toString();
                    // Only an empty string is refused, so " " is still sent as keywords; an empty
                    // submit hides the delete button but leaves the old results showing.
                    if (keywords != null && !keywords.equals("")) {
                        LogUtils_dy.e("当前搜索值" + keywords);
                        delete_bt.setVisibility(View.VISIBLE);
                        // clear_data runs before http so the request carries page 1 and the new
                        // generation.
                        clear_data();
                        http();
                    } else {
                        delete_bt.setVisibility(View.GONE);
                    }

                    return true;
                }
                return false;
            }
        });
    }

    private void setListEmptyView() {
        listEmptyView.setPrompt("没有找到你想找的达人哦");
    }

    private void setDelete_bt() {
        delete_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text leaves keywords, the results and the delete button unchanged
                // until the next search action.
                search_input.setText("");
            }
        });
    }

    private void setRecyclerViewLoadMore() {

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        masterAdapter = new MasterListAdapter(getActivity(), datas);

        recyclerViewLoadMore.setLayoutManager(layoutManager);

        recyclerViewLoadMore.setAdapter(masterAdapter);

        // The adapter shows listEmptyView whenever datas is empty, including after a search with
        // no hits.
        masterAdapter.setEmptyView(listEmptyView);

        masterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    default:
                        break;
                    case R.id.submit_tv:
                        // Positions are checked against datas because a click can arrive for a row
                        // whose data has since been cleared.
                        if (position < datas.size() && position >= 0) {
                            // A row whose id matches the current user's id only shows a toast, so
                            // users cannot order themselves.
                            if (!TextUtils.equals(datas.get(position).getId(), UserInfoHelper.getUserId(getActivity()))) {
                                // Verification is tested before login: a verified user goes on, a
                                // user not logged in is sent to login, and a logged-in unverified
                                // user gets the dialog.
                                if (UserInfoHelper.isNameAuth(getActivity())) {//是否实名认证
                                    //去发布约单页面
                                    goCreateTaskActivity(position);
                                } else if (!UserInfoHelper.isLogin()) {//是否登录
                                    TouristUtils.go_Login(getActivity());
                                } else {
                                    //弹出提示去实名认证
                                    CallDialog dialog = new CallDialog(getActivity(), "约单需要实名认证哦");
                                    dialog.setOkAndCancel("实名认证", "忍痛放弃");
                                    dialog.setOnClickListener(new CallDialog.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //去实名认证界面
                                            VerifiedActivity.start(getActivity(), 101);
                                        }
                                    });
                                    dialog.show();
                                }
                            } else {
                                MacUtils.ToastShow(getActivity(), "嗨，与自己约太无聊，赶紧去约其他达人吧");
                            }
                        } else {
                            // An out-of-range position is only logged.
                            try {
                                Log.e("DaoyiOnErro", "homefragemnt数据越界" + position);
                            } catch (IndexOutOfBoundsException e) {
                            }
                        }
                        break;
                }
            }
        });
        masterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < datas.size() && position >= 0) {
                    //点击头像进入达人页面
                    MasterData master = (MasterData) datas.get(position);
                    // isMaster chooses between the master page and the plain user page for the
                    // same id.
                    if (master.isMaster()) {
                        MasterMainActivity.start(getActivity(), master.getId());
                    } else {
                        UserMainActivity.start(getActivity(), master.getId());
                    }
                }
            }
        });


    }

    //设置回弹
    private void setSmartRefreshLayout() {
        // At setup datas is empty, so load-more starts off; onNext turns it on once results exist.
        if (datas != null && datas.size() != 0) {
            smartRefreshLayout.setEnableLoadMore(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(false);
        }
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page only moves forward when a request is sent; with empty keywords the
                // footer is simply finished.
                if (keywords != null && !keywords.equals("")) {
                    page = page + 1;
                    http();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Builds the request from keywords and page, captures the generation, shows the loading dialog
     * only when SearchActivity is alive and the dialog is not already showing, then sends the
     * search.
     */
    private void http() {
        RequestParam requestParam = new RequestParam.Builder()
                .putParam("keywords", keywords)
                .putParam("page", page)
                .build();
        // Example: a search for "a" sends generation 1; submitting "b" makes it 2 in clear_data,
        // so when the reply for "a" arrives, 1 differs from 2 and it is dropped.
        final int generation = searchGeneration;
        Subscriber subscriber = new Subscriber<MasterListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors stop the spinners and step page back, so the next load-more asks for
                // the page that failed again.
                if (generation == searchGeneration && page > 1) {
                    page = page - 1;
                }
                closeLoadDialog();
                smartRefreshLayout.finishLoadMore();

            }

            @Override
            public void onNext(MasterListBean data) {
                if (generation != searchGeneration) {
                    return;
                }
                // A reply flagged unsuccessful appends nothing, yet the footer and dialog are
                // still closed below.
                if (data.isSuccess()) {
                    success(data);
                    // On the last page the footer shows that no more data exists; otherwise
                    // setNoMoreData(false) reopens it after an earlier search had closed it.
                    if (data.getData().isLastPage()) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.setNoMoreData(false);
                    }
                    smartRefreshLayout.finishLoadMore();

                    // Load-more stays on only while results exist, so a search with no hits offers
                    // no footer.
                    if (datas != null && datas.size() != 0) {
                        smartRefreshLayout.setEnableLoadMore(true);
                    } else {
                        smartRefreshLayout.setEnableLoadMore(false);
                    }

                }
                smartRefreshLayout.finishLoadMore();
                closeLoadDialog();
            }
        };
        /**
         * 判断activity是否显示，不显示则不展示dialog
         */
        BaseActivity activity = (BaseActivity) AppManager.getAppManager().findActivity(SearchActivity.class);
        // The dialog is shown only while the search screen exists and is not destroyed, and is
        // never shown twice.
        if (activity != null && !activity.isDestroyed() && dailog != null && !dailog.isShowing()) {
            dailog.show();
        }
        HttpMethods.getInstance().searchMasterList(subscriber, requestParam.getRequestMap());
    }

    private void success(MasterListBean data) {
        // Pages are appended after earlier ones; clear_data empties the list first when a new
        // search starts.
        datas.addAll(data.getData().getData());
        LogUtils_dy.e(datas.toString());
        Refresh_UI();
    }

    private void clear_data() {
        page = 1;
        // Raising the generation here invalidates every request still in flight for the previous
        // keywords.
        searchGeneration = searchGeneration + 1;
        if (datas != null && datas.size() > 0) {
            datas.clear();
        }
        Refresh_UI();
    }

    private void Refresh_UI() {
        if (masterAdapter != null) {
            masterAdapter.notifyDataSetChanged();
        }
    }

    private void goCreateTaskActivity(int position) {
        // Only null or empty data and a null row are checked here; the click handler has already
        // verified that position is in range.
        if (datas == null || datas.size() == 0 || datas.get(position) == null) return;
        CreateTaskIntent intent = new CreateTaskIntent();
        MasterData data = datas.get(position);
        intent.setMasterId(data.getId());
        intent.setMasterName(data.getNickname());
        intent.setMasterAvatar(data.getAvatar());
        intent.setMasterSign(data.getLabels());
        intent.setSkills(data.getAll_service());
        // The flags are the string "1"; any other value, null included, gives false.
        intent.setAgent("1".equals(data.getIs_agent()));
        intent.setMember("1".equals(data.getIs_member()));
        CreateTaskMasterActivity.start(getActivity(), intent);
    }

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Unlike the refresh-layout listener, this one raises page before checking keywords,
            // so with empty keywords page grows while no request is sent.
            page = page + 1;
            if (keywords != null && !keywords.equals("")) {
                http();
            }
        }
    };

}
