/*
 * Shows a paged feed of posts for the user's city and handles taps on them. initUI builds the
 * list, its empty view and the refresh layout, then asks for page 1. The load-more listener and
 * refresh() ask for further pages through the same request method, whose items pass through
 * DynamicDataUtils.actionDynamicData and are appended to datas. As the adapter's callback target,
 * the fragment opens the detail, profile, chat and image viewer screens. It also toggles likes,
 * sending the like or unlike request and at once changing the post's flag, count and like list and
 * the tapped views. initData additionally reads areas.json into a province list.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.AutoHeightViewPager;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.bean.ProvinceBean;
import com.talvozo.shanyueshenghuo.ui.master.Utils.DynamicDataUtils;
import com.talvozo.shanyueshenghuo.ui.master.activity.DynamicDetailActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.adapter.MasterDynamicAdapter;
import com.talvozo.shanyueshenghuo.ui.master.bean.DynamicBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicCommendData;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicData;
import com.talvozo.shanyueshenghuo.ui.master.datas.GoodData;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodPersonClickListener;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodTextMovementMethod;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.GetJsonDataUtil;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;

public class NearbyDynamicFrament extends Basefragment implements MasterDynamicAdapter.DynamicAdapterBackCall, GoodPersonClickListener {


    private View view;
    private RecyclerViewLoadMore dynamicRv;
    /**
     * The adapter holds this same list; pages are appended here and refresh() clears it.
     */
    private List<DynamicData> datas;
    private MasterDynamicAdapter dynamicAdapter;
    /**
     * Next page to ask for, starting at 1; moved back by one when a load fails, but never below 1.
     */
    private int pageNo = 1;

    private ListEmptyView emptyView;
    private SmartRefreshLayout smartRefreshLayout;

    private List<ProvinceBean> jsonBean; // 省份，城市，区域
    /**
     * Read again from UserInfoHelper at the start of every request, so a changed city applies from
     * the next page or refresh.
     */
    private String citycode;

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            pageNo++;
            requestMasterData(false);
        }
    };

    private AutoHeightViewPager pager;

    public NearbyDynamicFrament() {
    }

    /**
     * The pager given here receives the inflated view for position 0 in loadView; with the
     * no-argument constructor it stays null and that step is skipped.
     */
    public NearbyDynamicFrament(AutoHeightViewPager pager) {
        this.pager = pager;
    }

    @Override
    public View loadView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_nearby_master, null);
        if (pager != null) {
            pager.setObjectForPosition(view, 0);
        }
        return view;
    }

    @Override
    public void initData() {
        datas = new ArrayList<>();

        // The area file is parsed once, while the fragment's data is set up.
        initJsonData();
    }

    @Override
    public void initUI() {
        dynamicRv = (RecyclerViewLoadMore) view.findViewById(R.id.data_rv);

        emptyView = new ListEmptyView(getActivity());
        // The adapter shows this view in place of rows while datas is empty.
        emptyView.setPrompt("暂无达人，赶紧去申请达人吧");

        smartRefreshLayout = view.findViewById(R.id.smartrefresh_s);
        setSmartRefreshLayout();
        loadDialog(getActivity());
        setDynamicRv();

        // The first page is requested with isLoadMore false, so the loading dialog is not shown
        // for it.
        requestMasterData(false);
    }

    private void setSmartRefreshLayout() {
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is advanced before the request; on failure it is rolled back.
                pageNo++;
                // Passing true shows the loading dialog while the next page loads.
                requestMasterData(true);
            }
        });
    }

    private void setDynamicRv() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        dynamicRv.setLayoutManager(linearLayoutManager);
        dynamicAdapter = new MasterDynamicAdapter(getActivity(), datas, false);
        // The fragment itself receives the adapter's like, image and liker-name callbacks.
        dynamicAdapter.setGoodPersonClickListener(this);
        dynamicAdapter.setDynamicAdapterBackCall(this);
        dynamicRv.setAdapter(dynamicAdapter);
        dynamicAdapter.setEmptyView(emptyView);
        dynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (datas != null && position > -1 && position < datas.size()) {
                    DynamicData data = datas.get(position);
                    // Opens the post detail with the post id and the author's nickname.
                    DynamicDetailActivity.start(getActivity(), data.getId(), data.getUser_info().getNickname());
                }
            }
        });

        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (datas != null && position > -1 && position < datas.size()) {
                    final DynamicData data = datas.get(position);
                    // The avatar opens the master page for masters and the ordinary user page
                    // otherwise.
                    if (view.getId() == R.id.head_iv) {
                        if (data.isMaster()) {
                            MasterMainActivity.start(getActivity(), data.getUser_id());
                        } else {
                            UserMainActivity.start(getActivity(), data.getUser_id());
                        }
                    } else if (view.getId() == R.id.chat_tv) {
                        // Chat needs a logged-in user; a guest is sent to login instead and
                        // nothing else happens.
                        if (!UserInfoHelper.isLogin()) {
                            TouristUtils.go_Login(getActivity());
                            return;
                        }
                        // Opens chat with the author's unique id, unless that id is an empty
                        // string.
                        if (!"".equals(data.getUser_info().getUnique_id())) {
                            ChatActivity.start(getActivity(), data.getUser_info().getUnique_id());
                        }
                    }
                }
            }
        });
    }

    private void requestMasterData(boolean isLoadMore) {
        citycode = UserInfoHelper.getCitycode(getActivity());

        RequestParam requestParam = new RequestParam.Builder()
                .putParam("page", pageNo)
                .putParam("city_code", citycode)
                .build();
        // Only load-more and refresh show the dialog, but closeLoadDialog is still called on
        // answers that arrive while the fragment is attached.
        if (isLoadMore) {
            dailog.show();
        }
        HttpMethods.getInstance().getDynamicWholeList(new Subscriber<DynamicBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The screen may have been left while the request was pending.
                if (getActivity() == null) return;
                MacUtils.ToastShow(getActivity(), getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Example: a failed request for page 3 moves pageNo back to 2, so the next
                // load-more asks for page 3 again; page 1 stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onNext(DynamicBean bean) {
                // Same attached check as in onError, made before any view is touched.
                if (getActivity() == null) return;
                closeLoadDialog();
                if (bean.isSuccess()) {
                    if (bean.getData().getData() != null && bean.getData().getData().size() > 0) {
                        // New items pass through DynamicDataUtils.actionDynamicData and are added
                        // after the existing ones.
                        datas.addAll(DynamicDataUtils.actionDynamicData(bean.getData().getData()));
                        dynamicAdapter.notifyDataSetChanged();
                        // A page with items updates the load-more state; an empty page ends it.
                        if (bean.getData().isLastPage()) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        else {
                            smartRefreshLayout.setNoMoreData(false);
                            smartRefreshLayout.finishLoadMore();
                        }

                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // On a failed response the server message is shown, the page steps back and
                    // the load-more footer is finished.
                    MacUtils.ToastShow(getActivity(), bean.getInfo());
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    smartRefreshLayout.finishLoadMore();
                }
            }

        }, requestParam.getRequestMap());
    }

    @Override
    public void OnAppraiseClick(int dynamicDataPosition, DynamicData data) {
    }

    @Override
    public void OnDeleteClick(int dynamicDataPosition, DynamicData data) {

    }

    @Override
    public void OnReportClick(int dynamicDataPosition, DynamicData data) {

    }

    /**
     * Toggles the current user's like on a post without waiting for the server. The request is
     * sent first, then the post's flag, count and like list are changed and the tapped count and
     * liker views are redrawn. A guest is sent to login and nothing changes.
     */
    @Override
    public void OnGoodClick(View textviewlike, View textviewzan, int position, DynamicData data) {
        if (!UserInfoHelper.isLogin()) {
            TouristUtils.go_Login(getActivity());
            return;
        }
        if (data.isGood()) {
            // 已点赞则取消点赞，点赞数减一
            requestCancelGood(data.getId());
            data.setIs_dynamic_zan("0");
            // The count is stored as text and parsed with DimenUtil.parseInt, so for example "5"
            // becomes "4".
            String likeNum = DimenUtil.parseInt(data.getIslike_num()) - 1 + "";
            data.setIslike_num(likeNum);
            TextView textView = (TextView) textviewlike;
            textView.setText(likeNum);

            Drawable drawable = getResources().getDrawable(R.mipmap.icon_dianzan_default);
            // The icon is sized to 12 by 10 dp, because setCompoundDrawables draws a drawable only
            // within the bounds already set on it.
            drawable.setBounds(0, 0, MacUtils.dpto(12), MacUtils.dpto(10));
            textView.setCompoundDrawables(drawable, null, null, null);
            TextView goodtextView = (TextView) textviewzan;
            List<GoodData> goodDatas = data.getZan_list();
            // Removes only the first entry whose id matches the current user's; it goes through
            // the iterator because removing from the list directly while looping over it would
            // throw.
            for (Iterator<GoodData> it = goodDatas.iterator(); it.hasNext(); ) {
                GoodData iterator = it.next();
                if (TextUtils.equals(iterator.getId(), UserInfoHelper.getUserId(getActivity()))) {
                    it.remove();
                    break;
                }
            }
            data.setZan_list(goodDatas);
            // If other likers remain, the clickable liker names are rebuilt; otherwise that line
            // is hidden.
            if (data.isHasGood()) {
                goodtextView.setMovementMethod(new GoodTextMovementMethod());
                goodtextView.setText(data.getGoodSpan(getActivity(), this, true));
                goodtextView.setVisibility(View.VISIBLE);
            } else {
                goodtextView.setVisibility(View.GONE);
            }
            Toast.makeText(getActivity(), "取消点赞", Toast.LENGTH_LONG).show();
            return;
        }

        //本地展示点赞个数
        requestGood(data.getId());
        data.setIs_dynamic_zan("1");
        // Same text-to-number step as for unliking, so for example "4" becomes "5".
        String likeNum = DimenUtil.parseInt(data.getIslike_num()) + 1 + "";
        data.setIslike_num(likeNum);
        TextView textView = (TextView) textviewlike;
        textView.setText(likeNum);

        Drawable drawable = getResources().getDrawable(R.mipmap.dianzan_icon_click);
        drawable.setBounds(0, 0, MacUtils.dpto(12), MacUtils.dpto(10));
        textView.setCompoundDrawables(drawable, null, null, null);

        TextView goodtextView = (TextView) textviewzan;
        // The current user is added as id, nickname and "1" for a master or "0" otherwise, so the
        // rebuilt liker names include them at once.
        GoodData goodData = new GoodData(UserInfoHelper.getUserId(getActivity()), UserInfoHelper.getUserNickName(getActivity()), UserInfoHelper.isMaster(getActivity()) ? "1" : "0");
        data.getZan_list().add(goodData);
        goodtextView.setMovementMethod(new GoodTextMovementMethod());
        goodtextView.setText(data.getGoodSpan(getActivity(), this, true));
        goodtextView.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnCommendItemClick(int dynamicDataPosition, int commentPosition, DynamicCommendData commendData) {

    }

    @Override
    public void OnImageClick(int position, ImageView imageView, List<ImageView> imageList, List<String> urlList) {
        // Opens the image viewer on the full URL list, starting at the tapped image.
        LookImageActivity.start(getActivity(), urlList, position);
    }

    @Override
    public void onClickGoodPerson(GoodData person) {
        // A tapped liker name opens the master page or the ordinary user page, as the avatar does.
        if (person.isMaster()) {
            MasterMainActivity.start(getActivity(), person.getId());
        } else {
            UserMainActivity.start(getActivity(), person.getId());
        }
    }

    /**
     * 点赞
     */
    private void requestGood(String dynamicId) {
        // Sends the like with the user's token and the post id; the answer and any error are
        // ignored, and the local change made by OnGoodClick remains.
        HttpMethods.getInstance().goodDynamic(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse bean) {

            }
        }, UserInfoHelper.getUserToken(getActivity()), dynamicId);
    }

    /**
     * 取消点赞
     */
    private void requestCancelGood(String dynamicId) {
        // Sends the unlike the same way as requestGood, with the user's token and the post id, and
        // also ignores the answer and any error.
        HttpMethods.getInstance().cancelGoodDynamic(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse bean) {

            }
        }, UserInfoHelper.getUserToken(getActivity()), dynamicId);
    }

    public void refresh() {
        // Starts over at page 1 with an emptied list and shows the loading dialog for the new
        // first page.
        pageNo = 1;
        if (datas != null && datas.size() > 0) {
            datas.clear();
            dynamicAdapter.notifyDataSetChanged();
        }
        requestMasterData(true);
    }

    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(getActivity(), "areas.json");
        // The raw text is stored in preferences under the key all_City, then parsed into the
        // ProvinceBean list held in jsonBean.
        AppSPUtils.setValueToPrefrences(getActivity(), "all_City", JsonData);
        jsonBean = JsonUtils.jsonToList(JsonData, ProvinceBean.class);
    }


}
