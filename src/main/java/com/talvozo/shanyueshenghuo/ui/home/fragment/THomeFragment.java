package com.talvozo.shanyueshenghuo.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.interfacess.OnDownLoadListener;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.bean.BannerBean;
import com.talvozo.shanyueshenghuo.ui.base.bean.IntelligentBean;
import com.talvozo.shanyueshenghuo.ui.base.bean.RecommendDataBean;
import com.talvozo.shanyueshenghuo.ui.base.bean.image_banner_home;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.UpdateDialog;
import com.hyphenate.easeui.views.VerticalScrollView;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.base.transformer.DepthPageTransformer;
import com.talvozo.shanyueshenghuo.ui.home.activity.CityPickerActivity;
import com.talvozo.shanyueshenghuo.ui.home.adpter.HomeSkillsAdapter;
import com.talvozo.shanyueshenghuo.ui.home.adpter.Home_Banner;
import com.talvozo.shanyueshenghuo.ui.home.bean.HomePageBean;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskDetailActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskListActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.TaskAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.TaskBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskData;
import com.talvozo.shanyueshenghuo.utils.ApkDownloadUtils;
import com.talvozo.shanyueshenghuo.utils.FileMD5;
import com.talvozo.shanyueshenghuo.utils.LocationUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils_dy;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SystemUtils;
import com.youth.banner.Banner;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import rx.Subscriber;

/**
 * T版首页
 */

public class THomeFragment extends Basefragment implements OnBannerListener{

    private String TAG=THomeFragment.class.getSimpleName();
    private View view;
    private Banner banner;
    private List<image_banner_home> list;
    private RecyclerViewLoadMore IntelligentRecyclerView;
    private List<RecommendDataBean> datas;
    private int scrollYs=0;
    private List<Fragment> list_fragment;
    private UpdateDialog updateDialog;
    private int pageNo=1;
    private String url_path="";
    private File apkFile;
    private TreeSet<IntelligentBean> no_repeat_list;
    private List<TaskData> list_recycler;
    private TaskAdapter taskAdapter;
    private ListEmptyView emptyView;
    private RecyclerViewLoadMore skillsRv;//技能
    private List<SkillData> skillDatas;
    private HomeSkillsAdapter skillsAdapter;
    private VerticalScrollView home_scroll;
    private WindowManager windowManager;
    private RelativeLayout main_root;
    private TextView address;

    public THomeFragment() {
    }

    public static THomeFragment newInstance() {
        Bundle args = new Bundle();
        THomeFragment fragment = new THomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_home,container,false);
        initDatas();
        init();
        return view;
    }

    @Override
    public View loadView() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initUI() {

    }


    //加载服务器数据
    private void initDatas() {
        datas=new ArrayList<>();
        list = new ArrayList<>();
        list_recycler= new ArrayList<>();
        list_fragment = new ArrayList<>();
        if (list!=null && list.size()!=0){
            list.clear();
        }

        if (list_recycler!=null&&list_recycler.size()!=0){list_recycler.clear();}
        no_repeat_list = new TreeSet<>();
        Http();
        requestTaskData();
    }


    //初始化UI并设置
    private void init() {

        updateDialog=new UpdateDialog(getActivity());
        updateDialog.setOnClickListener(new UpdateDialog.OnClickListener() {  //立即升级
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.update_sumbit:
                        installApk();
                        break;
                }
            }
        });

        loadDialog(getActivity());

        address = (TextView) view.findViewById(R.id.address);
        setAddress();
        banner = (Banner) view.findViewById(R.id.banner);
        setBanner();
        IntelligentRecyclerView = (RecyclerViewLoadMore) view.findViewById(R.id.intelligentRecycler);
        setTaskRecyclerView();

        skillsRv  = (RecyclerViewLoadMore) view.findViewById(R.id.skills_rv);
        setSkillsRV();
        windowManager = getActivity().getWindowManager();
        home_scroll = (VerticalScrollView) view.findViewById(R.id.home_scroll);
        main_root = (RelativeLayout) view.findViewById(R.id.main_root);
    }

    //所在城市点击查看
    private void setAddress(){
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent();
                intent.setClass(getActivity(),CityPickerActivity.class);
                startActivityForResult(intent, 17);
            }
        });
    }


    //首页banner图
    private void setBanner(){

        Home_Banner banneradapter = new Home_Banner(getActivity(),list);
        banner.setAdapter(banneradapter)
                .setIndicator(new CircleIndicator(getActivity()))
                .setIndicatorGravity(2)
                .setLoopTime(3000)
                //切换动画
                .setPageTransformer(new DepthPageTransformer());
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, (int) BannerUtils.dp2px(12f)));

    }


    //服务器数据加载任务列表
    private void requestTaskData() {
        RequestParam param = new RequestParam.Builder()
                .putParam("page", "" + pageNo).build();
        if (getActivity().getParent() != null) {
            loadDialog(getActivity().getParent());
        }
        HttpMethods.getInstance().taskList(new Subscriber<TaskBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(final Throwable e) {
                closeLoadDialog();
                if (pageNo > 1) {
                    pageNo--;
                }
                taskAdapter.loadMoreFail();
            }

            @Override
            public void onNext(TaskBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    if(bean.getData().getData()!=null && bean.getData().getData().size() != 0){
                        if(list_recycler==null){
                            list_recycler=new ArrayList<>();
                        }
                        list_recycler.addAll(bean.getData().getData());
                        taskAdapter.notifyDataSetChanged();
                        if(bean.getData().isLastPage()){
                            taskAdapter.loadMoreEnd(true);
                        }else{
                            taskAdapter.loadMoreComplete();
                        }
                    }
                    closeLoadDialog();
                }
            }
        }, param.getRequestMap());
    }


    //设置任务列表
    private void setTaskRecyclerView() {
        emptyView = new ListEmptyView(getActivity());
        emptyView.setPrompt("暂无任务，赶紧去发布吧");
        list_recycler = new ArrayList<>();
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        IntelligentRecyclerView.setLayoutManager(mLayoutManager);//创建线性布局
        taskAdapter = new TaskAdapter(getActivity(), list_recycler);
        IntelligentRecyclerView.setAdapter(taskAdapter);//创建适配器
        taskAdapter.setEmptyView(emptyView);
        taskAdapter.setDisplayTime(false);

        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(position>=0&&position<list_recycler.size()) {
                    TaskData taskBean=list_recycler.get(position);
                    TaskDetailActivity.start(getActivity(),taskBean.getId());
                }
            }
        });

        taskAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                requestTaskData();
            }
        }, IntelligentRecyclerView);

    }

    //设置技能列表
    public void setSkillsRV() {
        skillDatas = new ArrayList<>();
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 5);
        skillsRv.setLayoutManager(mLayoutManager);//创建网格布局
        skillsAdapter = new HomeSkillsAdapter(getActivity(), skillDatas);
        skillsRv.setAdapter(skillsAdapter);//创建适配器
        skillsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkillData data = skillDatas.get(position);
                if ("#".equals(data.getService_skill_tag_name())){
                    TaskListActivity.start(getActivity(), "", "");

                }else{
                    TaskListActivity.start(getActivity(), data.getSkill_tag_id(),data.getService_skill_tag_name());
                }

            }
        });
    }

    //请求首页banner、技能列表
    private void Http(){

        RequestParam param = new RequestParam.Builder().putParam("page", "" + pageNo)
                .putParam("latitude", LocationUtils.getInstance().getLatitude())//纬度
                .putParam("longitude", LocationUtils.getInstance().getLongitude())//经度
                .build();
        Subscriber subscriber = new Subscriber<HomePageBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(HomePageBean bean) {
                if (bean.isSuccess()) {
                    success(bean);
                } else {
                    MacUtils.ToastShow(getActivity(), "网络请求失败", -2, 0);
                }
                closeLoadDialog();
            }
        };
        if (dailog == null) {
            loadDialog(getActivity());
        } else {
            dailog.show();
        }
        HttpMethods.getInstance().homepage(subscriber, param.getRequestMap());
    }

    //success
    private void success(HomePageBean bean) {

        //加载网络数据
        List<BannerBean> banner1 = bean.getData().getBanner();

        for(int i=0;i<banner1.size();i++){
            image_banner_home banner_home = new image_banner_home();
            banner_home.setRes_id(banner1.get(i).getCover());
            banner_home.setName("test");
            this.list.add(banner_home);
        }

        if(this.banner != null && this.list != null && this.list.size() != 0){
            this.banner.setDatas(this.list);
        }

        if (this.skillDatas == null){
            this.skillDatas = new ArrayList<>();
        }else{
            this.skillDatas.clear();
        }

        // 最多显示9个技能，最后一个为"更多"
        List<SkillData> skilldata = bean.getData().getService();
        if (skilldata.size()<10){
            this.skillDatas.addAll(skilldata);
        }else{
            for (int i =0;i<9;i++){
                this.skillDatas.add(skilldata.get(i));
            }
        }
        SkillData moreSkill = new SkillData();
        moreSkill.setService_skill_tag_name("#");
        this.skillDatas.add(moreSkill);
        skillsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void OnBannerClick(Object datas, int position) {


    }

    @Override
    public void onBannerChanged(int position) {

    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUIWithMessage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            String city = data.getStringExtra("city");
            address.setText(city);
        }
    }

    //刷新操作
    public void Refresh(){

        pageNo = 1;

        if (list!=null && list.size()!=0){
            list.clear();
        }
        if (list_recycler!=null&&list_recycler.size()!=0){list_recycler.clear();}
        if (datas!=null&&datas.size()!=0){datas.clear();}
        taskAdapter.notifyDataSetChanged();
        Http();
        requestTaskData();

    }

    public void updateUnreadLabel() {
        getUnreadMsgCountTotal();
    }


    public void refreshUIWithMessage() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 刷新消息未读数
              updateUnreadLabel();
            }
        });
    }

    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        unreadMsgCountTotal = (int) EMClient.getInstance().chatManager().getUnreadMessageCount();
        return unreadMsgCountTotal;
    }
    @Override
    public void onDestroyView() {

        try {
            for (int i = 0;i<list_fragment.size();i++){
                list_fragment.get(i).onDestroyView();
            }
        } catch (NullPointerException e) {
            Log.e("Home空指针异常", e.toString());
            MacUtils.ToastShow(getActivity(),"心急遇不见好姑娘");
        }

        super.onDestroyView();
    }

    //下载APK
    private String mSavePath;
    private String apk_name;
    private String apkMD5="";
    String file_paths;

    private void installApk() {
        mSavePath = Environment.getExternalStorageDirectory() + "/." + getActivity().getPackageName() + "/apk";
        File file = new File(mSavePath);
        if (!file.exists()) {
            file.mkdir();
        }
        apk_name = getFileName(url_path);
        LogUtils_dy.e(apk_name);
        file_paths = mSavePath + "/" + apk_name;

        //删除之前下载的apk包
        File existedFile = new File(file_paths);//同名的文件
        if (existedFile.exists()) {
            existedFile.delete();
        }

        ApkDownloadUtils.download(url_path, mSavePath + "/" + apk_name, new OnDownLoadListener() {
            @Override
            public void onDownLoadSuccess(String path) {
                File file = new File(path);
                if (file.exists()) {

                    if (FileMD5.verifyInstallPackage(mSavePath + "/" + apk_name, apkMD5)) {//下载成功验证md5是否一致
                        Toast.makeText(getActivity(), "下载成功", Toast.LENGTH_SHORT).show();
                        updateDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        File apkFile = new File(mSavePath + "/" + apk_name);
                        SystemUtils.installApkFile(getActivity(), file_paths);
                    } else {

                        Toast.makeText(getActivity(), "MD5校验失败", Toast.LENGTH_SHORT).show();
                        updateDialog.dismiss();
                    }
                } else {
                    MacUtils.ToastShow(getActivity(), "当前文件不存在", -2, 0);
                }
                updateDialog.closeProgress();

            }

            @Override
            public void onDownLoadFailed() {
                Toast.makeText(getActivity(), "安装包下载失败", Toast.LENGTH_SHORT).show();
                updateDialog.dismiss();

                File file = new File(mSavePath + "/" + apk_name);
                if (file.exists()) {
                    file.delete();
                }
                updateDialog.closeProgress();

            }

            @Override
            public void onDownLoadProgress(int progress) {
                Log.i("GG", "speed=" + progress);
                updateDialog.setProgress(progress);
            }
        });
    }

    protected String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");
        return pathandname.substring(start + 1);
    }

}
