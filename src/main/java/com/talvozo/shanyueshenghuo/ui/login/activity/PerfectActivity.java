/*
 * Lets a newly registered user finish a profile: nickname, sex, birthday, address and avatar, then
 * submits it with the token passed in at launch. Location comes from two sources. Android GPS
 * updates are only logged. The Baidu client fills the latitude, longitude and address text, unless
 * the user has picked a province, city and district from the bundled area list. Submitting runs in
 * a fixed chain: validate the fields, upload the avatar, send the profile with the server's image
 * path, then log in to chat, save the user data and open the main screen.
 */
package com.talvozo.shanyueshenghuo.ui.login.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.base.DemoHelper;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.thirdparty.image.GlideEngine;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.login.bean.CityBean;
import com.talvozo.shanyueshenghuo.ui.login.bean.ProvinceBean;
import com.talvozo.shanyueshenghuo.ui.login.bean.RegionBean;
import com.talvozo.shanyueshenghuo.ui.login.response.LoginResponse;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.GetJsonDataUtil;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;
import com.talvozo.shanyueshenghuo.utils.publicSave;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PerfectActivity extends BaseTitleActivity {

    private String TAG = PerfectActivity.class.getSimpleName();
    private View view;
    private LinearLayout time_day_box;
    private TextView time_day;
    private Button sumbit;
    private EditText nike_name;
    private LinearLayout select_img;
    private ImageView img;
    private android.widget.TextView label;
    private TextView sex;
    /**
     * Registration token taken from the launching intent; it is sent with the profile and copied
     * onto the returned user data in success().
     */
    private String tokenStr;
    private LinearLayout sex_box;
    /**
     * The two sex choices shown by the sex picker, indexed by the picker's first-column position.
     */
    private List<String> options1Items = new ArrayList<>();
    /**
     * Local path of the chosen avatar. A non-empty value is the last check before upload, and
     * uploadImg reads the file from it.
     */
    private String localHeadPath;
    List<MultipartBody.Part> parts= new ArrayList<>();
    /**
     * Server-side path of the uploaded avatar, set from the upload response and sent as "avatar".
     */
    private String filepath;
    private String nikeName;
    private String string_sex;
    private TextView address;
    private LocationManager locationManager;
    private LocationListener gpsListener;
    private Location lm;
    /**
     * Updated by every Baidu location callback. submitData sends these coordinates only when the
     * picker codes are not all set, so before any fix they keep their 0.0 defaults.
     */
    private double latitude;
    private double longitude;
    /**
     * Address text built by the Baidu callback; submission is blocked while it is null or empty,
     * and a picker choice alone does not set it.
     */
    private String string_address;
    private LinearLayout address_label;
    private String birth_time;
    private List<ProvinceBean> BaseBeanItem = new ArrayList<>();//解析后的省市总列表

    private List<List<CityBean>> cityItem = new ArrayList<>();//解析后的市区县总列表
    private List<List<List<RegionBean>>> regionItem = new ArrayList<>();//解析后的地址总列表

    public LocationClient mLocationClient = null;

    /**
     * Region, city and province codes from the address picker. Once all three are set they replace
     * the coordinates in the submitted profile, and the Baidu callback stops overwriting the
     * address label.
     */
    private String regionCode;
    private String cityCode;
    private String provinceCode;
    CallDialog callDialog;
    /**
     * Invitation code parsed from the install parameters, or null; it is added to the profile and
     * the analytics event only when non-empty.
     */
    private String invitationCodeStr;

    /**
     * Entry point for this screen; the token goes under the "token" extra that initDatas reads
     * back.
     */
    public static void start(Activity activity, String token) {
        Intent intent = new Intent(activity, PerfectActivity.class);
        intent.putExtra("token", token);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the base class container before init_childview, because
        // every findViewById there searches this view.
        view = getLayoutInflater().inflate(R.layout.activity_perfect, relativeLayout, true);
        init_childview();
        checkPermission();
        SatisticUtils.submitPageStart(this,"注册页面");
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // options1Items is filled here in the order male then female, so picker index 0 maps to
        // the first and 1 to the second.
        tokenStr = getIntent().getStringExtra("token");
        options1Items.add("男");
        options1Items.add("女");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Runs only if both location permissions are already granted at this point; the permission
        // request in onCreate does not trigger it again.
        getGpsMessage();

        initJsonData();

        // The client must exist before setlocationOption, which applies its options to
        // mLocationClient, and the listener is registered before start so no callback is lost.
        mLocationClient = new LocationClient(application.instance());
        setlocationOption();
        mLocationClient.registerLocationListener(bdLocationListener);
        mLocationClient.start();
    }

    @Override
    public void init_childview() {
        super.init_childview();
        // Each view is looked up just before its setter attaches a click handler, so the setters
        // can rely on their field being non-null.
        select_img = (LinearLayout) view.findViewById(R.id.select_img);
        img = (ImageView) view.findViewById(R.id.img);
        label = (android.widget.TextView) view.findViewById(R.id.label);
        setSelect_img();
        sumbit = (Button) view.findViewById(R.id.sumbit);
        setSumbit();
        sex_box = (LinearLayout) view.findViewById(R.id.sex_box);
        sex = (TextView) view.findViewById(R.id.sex);
        setSex_box();
        time_day_box = (LinearLayout) view.findViewById(R.id.time_day_box);
        time_day = (TextView) view.findViewById(R.id.time_day);
        setTime_day_box();
        nike_name = (EditText) view.findViewById(R.id.nike_name);
        address_label = (LinearLayout) view.findViewById(R.id.address_label);
        setAddress_label();
        address = (TextView) view.findViewById(R.id.address);
        // The dialog is created before setCallDialog wires its confirm button to the location
        // settings screen.
        callDialog = new CallDialog(this, "是否前往打开GPS");
        setCallDialog();
        getInvitationCode();
    }

    private void setAddress_label() {
        address_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerView();
            }
        });

    }

    /**
     * Reads the install parameters and keeps only the invitation_code value. The value runs from
     * just after "invitation_code=" to the next "&", or to the end if there is none. If no
     * parameters arrive, or they hold no invitation_code, invitationCodeStr is null and no
     * invitation code is sent.
     */
    private void getInvitationCode() {
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData appData) {
                if( appData != null && appData.getParamsData() != null){
                    // 从安装参数中截取 invitation_code 的值
                    invitationCodeStr = appData.getParamsData();
                    int start = invitationCodeStr.indexOf("invitation_code=");
                    int end = invitationCodeStr.indexOf("&", start);
                    if(end == -1){
                        end = invitationCodeStr.length();
                    }
                    // Example: params "invitation_code=AB12" give start 0 and no "&", so end
                    // becomes 20 and substring(16, 20) is "AB12"; 16 is the length of
                    // "invitation_code=".
                    invitationCodeStr = start == -1 ? null : invitationCodeStr.substring(start + 16, end );
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });

    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("");
        titlabar.setLeftDrawable(R.mipmap.return_icon, -15066598);
    }

    private void setSelect_img() {
        select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
    }

    public void setCallDialog() {
        callDialog.setOk("前往");
        callDialog.setOnClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGPS2();
            }
        });

    }

    private void selectPhoto() {
        // Opens the gallery for exactly one image, cropped to a 1:1 circle of 300 by 300 and
        // compressed, with the result delivered to the callback below.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .isGif(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .compress(true)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .cropImageWideHigh(300, 300)
                .minimumCompressSize(50)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // An empty or null result leaves the previous avatar and path unchanged.
                        if (result != null && result.size() > 0) {
                            String path = result.get(0).getPath();
                            if (result.get(0).isCompressed()) {
                                // When the result is flagged as compressed, the cropped file path
                                // is used instead of the original.
                                path = result.get(0).getCutPath();
                            }
                            img.setVisibility(View.VISIBLE);
                            label.setVisibility(View.GONE);
                            // Storing the path here is what lets the submit button pass its avatar
                            // check.
                            localHeadPath = path;
                            Glide.with(PerfectActivity.this).load(path).apply(RequestOptions.circleCropTransform()).into(img);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    private void setSumbit() {
        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are re-read from the views on each tap, so a failed earlier
                // attempt does not leave stale values behind.
                nikeName = nike_name.getText().toString().trim();
                string_sex = sex.getText().toString().trim();
                birth_time = time_day.getText().toString().trim();

                // The fields are checked in order: nickname, sex, birthday, address, avatar. Only
                // the first missing one gets a toast, and nothing is sent until all pass.
                if (nikeName != null && !nikeName.equals("")) {
                    if (string_sex != null && !string_sex.equals("")) {
                        if (birth_time != null && !birth_time.equals("")) {
                            if (string_address != null && !string_address.equals("")) {
                                if (localHeadPath != null && !localHeadPath.equals("")) {
                                    // The progress dialog stays open through upload and submit;
                                    // each failure path in those callbacks closes it.
                                    dailog.show();
                                    uploadImg();
                                } else {
                                    MacUtils.ToastShow(PerfectActivity.this, "哎呀，您忘记上传头像了哦", -2, 0);
                                }

                            } else {
                                // The if has no braces, so it guards only the dialog: the GPS
                                // dialog appears only when the GPS provider is off, while the
                                // toast shows every time the address is empty.
                                if(!isGpsAble(locationManager))
                                callDialog.show();
                                MacUtils.ToastShow(PerfectActivity.this, "哎呀，没有打开GPS,我找不到你哦", -2, 0);
                            }

                        } else {
                            MacUtils.ToastShow(PerfectActivity.this, "哎呀，您忘记选择生日了哦", -2, 0);
                        }

                    } else {
                        MacUtils.ToastShow(PerfectActivity.this, "哎呀，您忘记选择性别了哦", -2, 0);
                    }
                } else {
                    MacUtils.ToastShow(PerfectActivity.this, "哎呀，您忘记填写昵称了哦哦", -2, 0);
                }

            }
        });

    }

    private void setSex_box() {
        sex_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                select_sex();
            }
        });

    }

    private void select_sex() {
        // Hides the keyboard left open by the nickname field so it does not cover the picker.
        hideKeyboard(nike_name);

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the chosen row, so 0 writes the first entry of options1Items and 1
                // the second; submitData later maps these texts to gender codes.
                String tx = "";
                if (options1Items.size() > 0) {
                    tx = options1Items.get(options1);

                }
                sex.setText(tx);
            }
        })

                .setTitleText("请选择性别")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff666666"))
                .setSubmitColor(Color.parseColor("#3888E8"))
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#3888E8"))
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    private void setTime_day_box() {
        time_day_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(nike_name);
                select_time();
            }
        });

    }

    private void select_time() {
        // Calendar months are zero-based here: the range runs from 1945-01-01 to 2001-12-31, and
        // the wheel opens at month index 1, which is 1 February 1998.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1945,0,1);
        endDate.set(2001,11,31);
        //时间选择器
        selectedDate.set(1998, 1, 1);
        TimePickerView pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only year, month and day columns are shown, and the chosen date is stored as
                // text such as "1998-02-01", which submit sends unchanged as the birthday.
                String data = MacUtils.Date_String(date,"yyyy-MM-dd");
                time_day.setText(data);

            }
        })
                .setLabel("年","月","日","","","")
                .setType(new boolean[]{true, true, true, false,false, false})
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setContentTextSize(18)
                .setTitleSize(17)
                .isDialog(false)
                .setTitleText("")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff000000"))
                .setSubmitColor(Color.parseColor("#3888E8"))

                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#ff323232"))
                .build();

        pvCustomLunar.show();
    }

    private void uploadImg() {
        File  file = new File(localHeadPath);
        RequestBody photo =  RequestBody.create(MediaType.parse("image/*"),  file);
        // The image goes in the multipart form field "img" under the file's own name.
        MultipartBody.Part requestBody =MultipartBody.Part.createFormData("img",file.getName(),photo);
        // parts is a field, so it is emptied before the new image is added for upload.
        parts.clear();
        parts.add(requestBody);
        Subscriber<UploadResponse> subscriber= new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(UploadResponse response) {
                // Only code 200 continues the chain; the returned data is the stored image path
                // that submitData sends as the avatar.
                if (response.getCode() == 200) {
                    filepath = response.getData();
                    submitData();
                } else {
                    closeLoadDialog();
                    MacUtils.ToastShow(PerfectActivity.this, response.getInfo(), -2, 0);
                }

            }
        };
        HttpMethods.getInstance().upload(subscriber,parts);
    }

    private void submitData() {
        // Builds the profile form; entries are added only when they apply, so the invitation code
        // and the two location forms are optional keys.
        Map<String, Object> map = new HashMap<>();

        if(invitationCodeStr != null && !"".equals(invitationCodeStr)){
            map.put("invitation_code",invitationCodeStr);
        }
        map.put("avatar", filepath);
        map.put("nickname", nikeName);

        //重置性别
        switch (string_sex){
            case "男":
                string_sex = "1";
                break;
            case "女":
                string_sex = "2";
                break;
        }
        map.put("gender", string_sex);
        map.put("birthday",birth_time);
        // All three picker codes being set sends province, city and district ids; otherwise the
        // latest Baidu latitude and longitude are sent instead.
        if(cityCode != null && provinceCode != null && regionCode != null && cityCode != ""&&provinceCode!=""&&regionCode!=""){
            map.put("province_id",provinceCode);
            map.put("district_id",regionCode);
            map.put("city_id",cityCode);

        }else {
            map.put("longitude", longitude);
            map.put("latitude", latitude);
        }

        Subscriber<LoginResponse> subscriber = new Subscriber<LoginResponse>() {
            @Override
            public void onError(Throwable e) {
                Erro("提交失败");
                closeLoadDialog();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(LoginResponse response) {

                // A success hands off to success(), which closes the dialog itself; code 4011
                // shows a generic failure toast, and any other failure shows the server's message.
                if (response.isSuccess()  ) {
                    success(response);
                } else {
                    if (response.getCode() == 4011) {
                        closeLoadDialog();
                        Erro("提交失败");
                        return;
                    }
                    closeLoadDialog();
                    showToast(response.getInfo());
                }

            }
        };
        HttpMethods.getInstance().registerUpdate(subscriber, tokenStr, map);
    }

    public void success(LoginResponse response) {

        // The token is copied onto the returned user object before saving, so the stored user data
        // carries the same token used to submit.
        response.getData().setToken(tokenStr);
        // The chat login runs asynchronously, and the code below does not wait for its result; a
        // login error is only logged.
        login_HX(response);
        save_info(response);
        Map<String, String> map = new HashMap<>();

        // Analytics receive the nickname, the address label text as shown, and the invitation code
        // when present.
        map.put("昵称",nikeName);
        map.put("位置",address.getText().toString());
        if(invitationCodeStr != null && !"".equals(invitationCodeStr)){
            map.put("邀请码", invitationCodeStr);
        }
        SatisticUtils.submitRegisterEvent(this,map);
        /**
         * 通过状态表示完善了用户信息
         */
        UserInfoHelper.updateUserLoginData(this, "sy_user_Improve_personal_info", "true");

        // The login screen is closed before the main screen starts, and this screen finishes
        // afterwards.
        AppManager.getAppManager().finishActivity(LoginActivity.class);
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        closeLoadDialog();

        finish();

    }

    public void save_info(LoginResponse response) {
        // Nickname and avatar go both to preferences and to the chat helper's profile, and the
        // chat user name is set to the user's unique id.
        AppSPUtils.setValueToPrefrences(this, "name", response.getData().getNickname());
        AppSPUtils.setValueToPrefrences(this, "logoUrl", response.getData().getAvatar());

        DemoHelper.getInstance().setCurrentUserName(response.getData().getUnique_id());
        DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(response.getData().getNickname());
        DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(response.getData().getAvatar());
        Log.e("Login", "开始跳转");
        // Loads chat groups and conversations from local storage so the main screen can show them.
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        publicSave.save(this, response);
        UserInfoHelper.saveUserLoginData(this, response.getData());
    }


    public void login_HX(LoginResponse response) {
        // Logs in to the chat service with the unique id and the password field returned by
        // registration.
        EMClient.getInstance().login(response.getData().getUnique_id(), response.getData().getInput_pwd(), new EMCallBack() {//回调
            @Override
            public void onSuccess() {


            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

                Log.e("Login", message);
            }
        });
    }

    public void Erro(String result) {
        MacUtils.ToastShow(this, result, -2, 0);
    }

    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }

        // Uses the given view's window token; HIDE_NOT_ALWAYS leaves the keyboard up if the user
        // opened it explicitly.
        imm.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }


/////////////////-------------------------------------------------申请定位权限；
/**
 * 代码实现-----申请 权限
 */
private static final int PERMISSION_REQUEST = 1;
    //定位权限
    String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.CHANGE_WIFI_STATE
    };
    /**
     * Holds only the permissions not yet granted, and is rebuilt on every call.
     */
    List<String> mPermissionList = new ArrayList<>();
    private void checkPermission( ) {
        mPermissionList.clear();//清空未通过的权限
        //逐个判断是否还有未通过的权限
        for (int i = 0 ; i < permissions.length ; i++){
            if (ContextCompat.checkSelfPermission(this,permissions[i]) != PackageManager.PERMISSION_GRANTED){
                mPermissionList.add(permissions[i]);
            }
        }
        // Only the missing permissions are requested; when all are granted, no request is made.
        if (!mPermissionList.isEmpty()) {//有未授予的权限时请求权限
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 权限申请返回结果
     * @param requestCode 请求码
     * @param permissions 权限数组
     * @param grantResults 申请结果数组，里面都是int类型的数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is only passed to the superclass; nothing in this screen reacts to a grant or
        // denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    ////
    //////////-----------------------------------------------获取定位信息；
    private void getGpsMessage(){

        // Fine and coarse permission are both needed to start GPS updates. Without them, this step
        // is skipped silently.
        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ) {
            gpsListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {

                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }

                @Override
                public void onProviderEnabled(String s) {

                }

                @Override
                public void onProviderDisabled(String s) {

                }
            };
            // Asks for GPS fixes at most every 1000 ms or 8 m of movement; the listener's
            // callbacks are empty, so these updates change no state here.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 8, gpsListener);
            // The last known fix may be null when GPS has no fix yet, and updateShow then does
            // nothing.
            lm = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            updateShow(lm);
        }


    }

    /**
     * 判断是否打开了GPS
     */
    private  boolean isGpsAble(LocationManager lm) {
        // Returns whether the GPS provider is enabled in system settings; submit uses it to decide
        // whether to offer the settings dialog.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? true:false;

    }


    /**
     * 打开设置页面让用户自己设置
     */
    private void openGPS2() {
        // Sends the user to the system location settings so GPS can be turned on.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent,0);
    }

    /**
     * Only logs the fix's coordinates, altitude, speed, bearing and accuracy; nothing on screen
     * changes.
     */
    private void updateShow(Location location){
        if (location != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("当前的位置信息：\n");
            sb.append("精度：" + location.getLongitude() + "\n");
            sb.append("纬度：" + location.getLatitude() + "\n");
            sb.append("高度：" + location.getAltitude() + "\n");
            sb.append("速度：" + location.getSpeed() + "\n");
            sb.append("方向：" + location.getBearing() + "\n");
            sb.append("定位精度：" + location.getAccuracy() + "\n");
            Log.e("位置信息", sb.toString());
        }


    }
    /////////////////-------------------------------------------------------------百度地图定位；


    BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // With a one-second scan span this callback repeats, so latitude and longitude always
            // hold the most recent fix.
            latitude = bdLocation.getLatitude();//纬度
            longitude = bdLocation.getLongitude();//经度
            float acc = bdLocation.getRadius();//精度
            String addrType = bdLocation.getCoorType();//坐标类型
            int cur = bdLocation.getLocType();//定位类型

            // The address needs the reverse-geocoded fields enabled in setlocationOption; when the
            // province is null, only the coordinates are updated.
            if(bdLocation.getProvince() != null){
                // 回调保存地址信息
                string_address = bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getStreet();
                // Once a picker choice has set all three codes, later fixes still refresh
                // string_address but no longer replace the text the user chose.
                if(cityCode == null || provinceCode == null || regionCode == null || cityCode == "" ||provinceCode == ""||regionCode == ""){
                    setAddress(string_address);
                }
            }
            Log.e("百度定位的经纬度","------>"+longitude+latitude);
        }


    };


    private void setlocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位模式为高精度
        option.setCoorType("bd09ll");
        // 设置返回经纬度坐标类型：bd09ll 百度经纬度坐标

        option.setScanSpan(1000);
        // 设置发起定位请求的间隔，单位ms

        option.setOpenGps(true);
        // 设置使用gps

        option.setLocationNotify(true);

        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);

        // The options are applied twice; only the second call also carries the address request
        // that the callback's province check depends on.
        mLocationClient.setLocOption(option);

        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }
    private void setAddress(String string){
        // observeOn moves the label update to the main thread, whatever thread the Baidu or picker
        // callback runs on.
        Observable.just(string)
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .unsubscribeOn(Schedulers.io())  //IO收回接收
                .observeOn(AndroidSchedulers.mainThread())//主线程中调用
                .subscribe(s -> {
                    address.setText(string);
                });

    }


//地址选择器；
private void showPickerView() {// 弹出选择器
    OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int options2, int options3, View v) {
            //返回的分别是三个级别的选中位置
            String tx = "";
            if (BaseBeanItem.size() > 0) {
                // The three positions index the parallel lists built by initJsonData: province
                // options1, its city options2, then that city's district options3.
                tx = BaseBeanItem.get(options1).getPickerViewText();
            }
            // The code is stored even when the label text stays empty, and all three codes
            // together switch submission from coordinates to ids.
            provinceCode = BaseBeanItem.get(options1).getCode();

            String tx2 = "";
            if (cityItem.size() > 0 && cityItem.get(options1).size() > 0) {
                tx2 = cityItem.get(options1).get(options2).getPickerViewText();
            }
            cityCode = cityItem.get(options1).get(options2).getCode();
            String tx3 = "";
            if (regionItem.size() > 0 && regionItem.get(options1).size() > 0) {
                tx3 = regionItem.get(options1).get(options2).get(options3).getPickerViewText();
            }
            regionCode = regionItem.get(options1).get(options2).get(options3).getCode();

            // The label joins province, city and district names without separators.
            String addressName = tx + tx2 + tx3;
            setAddress(addressName);
        }
    })
            .setTitleText("请选择注册地址")
            .setTitleSize(17)
            .setTitleColor(Color.parseColor("#ff000000"))
            .setCancelColor(Color.parseColor("#ff666666"))
            .setSubmitColor(Color.parseColor("#3888E8"))
            .setDividerColor(Color.parseColor("#E6E6E6"))
            .setTextColorCenter(Color.parseColor("#3888E8"))
            .setContentTextSize(18)
            .build();

    pvOptions.setPicker(BaseBeanItem);//一级选择器
    pvOptions.setPicker(BaseBeanItem, cityItem);//二级选择器
    // Each call replaces the previous data; the last one, with all three lists, sets the linked
    // three-level wheel that is shown.
    pvOptions.setPicker(BaseBeanItem, cityItem, regionItem);//三级选择器

    pvOptions.show();
}
    private void initJsonData() {//解析数据
        // Reads the bundled areas.json asset and parses it into a list of provinces, each holding
        // its cities, and each city its districts.
        String json = new GetJsonDataUtil().getJson(this,"areas.json");//获取json文件数据
        BaseBeanItem = parseData(json);

        // Builds lists parallel to the provinces: cityItem.get(i) is province i's city list, and
        // regionItem.get(i).get(j) is the district list of city j in that province. For example, a
        // province with two cities gives two entries in both.
        for(int i=0; i<BaseBeanItem.size() ; i++){
            cityItem.add(BaseBeanItem.get(i).getList());
            List<List<RegionBean>> CityList2 = new ArrayList<>();
            for(int j=0; j<BaseBeanItem.get(i).getList().size(); j++){
                CityList2.add(BaseBeanItem.get(i).getList().get(j).getList());
            }
            regionItem.add(CityList2);
        }
    }

    public ArrayList<ProvinceBean> parseData(String result) {//Gson 解析
        Gson gson = new Gson();
        // The TypeToken carries the generic list type so Gson can build ProvinceBean elements;
        // Gson returns null for null input.
        ArrayList<ProvinceBean> detail = gson.fromJson(result, new TypeToken<List<ProvinceBean>>() {}.getType());
        return detail;
    }

    @Override
    protected void onDestroy() {
        SatisticUtils.submitPageEnd(this,"注册页面");
        // Stops the Baidu client started in initDatas, and removes GPS updates only if a listener
        // was registered, which happens only when permissions were granted.
        mLocationClient.stop();
        if (gpsListener != null) {
            locationManager.removeUpdates(gpsListener);
        }
        super.onDestroy();
    }
}
