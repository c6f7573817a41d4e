/*
 * Shows one merchant's detail page inside the content area of the base title activity. start
 * passes the merchant id and name as extras. onCreate inflates the layout, and initViewAndData
 * binds the views, sets up a horizontal album row and a horizontal tag row, wires the address and
 * phone rows, then sends the detail request. When the request answers, setViewData stores the
 * MerchantData in mData and refills the views and both lists; the address and phone handlers do
 * nothing until mData is set. Tapping an album image opens the image viewer, the address row
 * offers the installed map apps for navigation, and the phone row asks before dialling.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.IOSdialog;
import com.talvozo.shanyueshenghuo.ui.nearby.adpter.BusinessAlbumAdapter;
import com.talvozo.shanyueshenghuo.ui.nearby.adpter.BusinessTagAdapter;
import com.talvozo.shanyueshenghuo.ui.nearby.bean.MerchantDetailBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.MerchantData;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.ThirdMapUtils;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 商家详情：相册、名称、评分、标签、营业时间、地址（可用手机里的地图导航）、电话和介绍
 */
public class BusinessDetailActivity extends BaseTitleActivity {

    /**
     * Parent the layout was inflated into; every findViewById in initViewAndData goes through it,
     * so it must be assigned before that method runs.
     */
    private View view;
    private RecyclerView albumRv;
    private TextView nameTv, scoreTv, typeTv, hoursTv, addressTv, phoneTv, detailTv;
    private RecyclerView tagRv;
    private LinearLayout addressLayout, phoneLayout;

    private BusinessAlbumAdapter albumAdapter;
    private BusinessTagAdapter tagAdapter;
    /**
     * The adapters hold these same list instances, so setViewData clears and refills them in place
     * rather than replacing them; a new list would leave the adapters showing old data.
     */
    private List<String> images;
    private List<String> tags;

    private String mBusinessId;
    private String mName;
    /**
     * Null until a successful detail reply; the address and phone click handlers check it, so taps
     * made before loading finishes are ignored.
     */
    private MerchantData mData;

    /**
     * The extras "id" and "name" are the keys initViewAndData reads back; the name only serves as
     * a provisional title until the server's name arrives.
     */
    public static void start(Activity activity, String businessId, String name) {
        Intent intent = new Intent(activity, BusinessDetailActivity.class);
        intent.putExtra("id", businessId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        // Because attachToRoot is true, inflate returns relativeLayout itself, not the layout's
        // own root; lookups on view still find the newly added children.
        view = getLayoutInflater().inflate(R.layout.activity_business_detail, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        mBusinessId = getIntent().getStringExtra("id");
        mName = getIntent().getStringExtra("name");
        // With no name passed the title falls back to "商家详情"; setViewData later overwrites it with
        // the server's name when that name is non-empty.
        titlabar.setCenterTitle(TextUtils.isEmpty(mName) ? "商家详情" : mName);

        nameTv = view.findViewById(R.id.name_tv);
        scoreTv = view.findViewById(R.id.score_tv);
        typeTv = view.findViewById(R.id.type_tv);
        hoursTv = view.findViewById(R.id.hours_tv);
        addressTv = view.findViewById(R.id.address_tv);
        phoneTv = view.findViewById(R.id.phone_tv);
        detailTv = view.findViewById(R.id.detail_tv);
        addressLayout = view.findViewById(R.id.address_layout);
        phoneLayout = view.findViewById(R.id.phone_layout);

        images = new ArrayList<>();
        albumRv = view.findViewById(R.id.album_rv);
        // A horizontal LinearLayoutManager turns the album into a single sideways-scrolling row;
        // the tag list below is set up the same way.
        LinearLayoutManager albumManager = new LinearLayoutManager(this);
        albumManager.setOrientation(RecyclerView.HORIZONTAL);
        albumRv.setLayoutManager(albumManager);
        albumAdapter = new BusinessAlbumAdapter(this, images);
        albumRv.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The viewer receives the whole images list plus the tapped index, so it can page
                // through every album image starting at that one.
                if (position >= 0 && position < images.size()) {
                    LookImageActivity.start(BusinessDetailActivity.this, images, position);
                }
            }
        });

        tags = new ArrayList<>();
        tagRv = view.findViewById(R.id.tag_rv);
        LinearLayoutManager tagManager = new LinearLayoutManager(this);
        tagManager.setOrientation(RecyclerView.HORIZONTAL);
        tagRv.setLayoutManager(tagManager);
        tagAdapter = new BusinessTagAdapter(this, tags);
        tagRv.setAdapter(tagAdapter);

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData must be loaded because the map dialog reads the merchant's coordinates and
                // name from it.
                if (mData != null) {
                    showMapDialog();
                }
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone number shows no dialog, so there is never a call prompt without a
                // number.
                if (mData != null && !TextUtils.isEmpty(mData.getPhone())) {
                    showCallPhoneDialog(mData.getPhone());
                }
            }
        });

        // The request is sent last, after the adapters and listeners exist, so setViewData always
        // has views and lists to fill.
        requestDetailData();
    }

    //请求商家详情
    private void requestDetailData() {
        // The loading dialog is closed in both onError and onNext; onCompleted does nothing.
        dailog.show();
        HttpMethods.getInstance().getBusinessDetail(new Subscriber<MerchantDetailBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(MerchantDetailBean bean) {
                closeLoadDialog();
                // Both the success flag and non-null data are required; otherwise the server's
                // info text is shown as a toast and the page stays empty.
                if (bean.isSuccess() && bean.getData() != null) {
                    setViewData(bean.getData());
                } else {
                    showToast(bean.getInfo());
                }
            }
        }, mBusinessId);
    }

    private void setViewData(MerchantData data) {
        // mData is assigned first, which is what enables the address and phone handlers.
        mData = data;
        if (!TextUtils.isEmpty(data.getName())) {
            titlabar.setCenterTitle(data.getName());
        }
        nameTv.setText(data.getName());
        scoreTv.setText(data.getScoreCh());
        typeTv.setText(data.getOneType());
        hoursTv.setText("营业时间：" + data.getBusiness_hours());
        addressTv.setText(data.getAddress());
        phoneTv.setText(data.getPhone());
        detailTv.setText(data.getDetail());

        images.clear();
        images.addAll(data.getImgList());
        albumAdapter.notifyDataSetChanged();
        // The album row collapses when there are no images, e.g. a merchant with zero pictures
        // shows no empty strip; the tag row below follows the same rule.
        albumRv.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);

        tags.clear();
        tags.addAll(data.getLabel());
        tagAdapter.notifyDataSetChanged();
        tagRv.setVisibility(tags.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 列出手机里装了的地图应用，选中后导航到商家
     */
    private void showMapDialog() {
        // maps holds the names of the map apps found on the device; an empty list ends with a
        // toast and no dialog.
        final List<String> maps = ThirdMapUtils.getInstance().getThirdMapName(this);
        if (maps.size() == 0) {
            showToast("哎呀，您忘记在手机里装地图应用了");
            return;
        }
        final IOSdialog dialog = new IOSdialog(this, maps);
        dialog.setHeaderTitle("选择地图导航");
        dialog.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                // mData is non-null here because showMapDialog is only reached after the null
                // check in the address handler; navigation uses the user's city name with the
                // merchant's latitude, longitude and name.
                if (position >= 0 && position < maps.size()) {
                    ThirdMapUtils.getInstance().openMapApp(BusinessDetailActivity.this, maps.get(position),
                            UserInfoHelper.getCityname(BusinessDetailActivity.this),
                            mData.getLatitude(), mData.getLongitude(), mData.getName());
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示拨打电话的对话框
     */
    private void showCallPhoneDialog(final String phoneStr) {
        // phoneStr is final so the anonymous listener can capture it; the listener given to
        // setOnClickListener dials that exact number.
        CallDialog dialog = new CallDialog(this, "是否呼叫电话号码：" + phoneStr);
        dialog.setOkAndCancel("呼叫", "取消");
        dialog.setOnClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.callPhone(BusinessDetailActivity.this, phoneStr);
            }
        });
        dialog.show();
    }
}
