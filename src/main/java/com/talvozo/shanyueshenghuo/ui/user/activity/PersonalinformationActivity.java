/*
 * An Android screen that loads one user's profile from the server, fills a form of rows with it,
 * and lets each row be edited through pickers, a gallery cropper or other screens. initDatas reads
 * the user id and calls http(), whose success path stores the profile in mData and fills every
 * view, so any handler that reads mData expects that load to have finished. Edits return either
 * through picker callbacks or onActivityResult with request codes 17 to 23, and most of them send
 * a single field with submitData. The avatar takes two requests in turn: uploadImg sends the file,
 * then submitHeadData saves the returned path. A PersonalRefreshEvent subscription, set up when
 * the window gains focus and dropped in onDestroy, reruns the load.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.PersonalRefreshEvent;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.image.GlideEngine;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.base.pub.DataStringProvider;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.response.UpdateResponse;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.master.datas.UserInviterData;
import com.talvozo.shanyueshenghuo.ui.user.datas.UserTagData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PersonalinformationActivity extends BaseTitleActivity implements View.OnClickListener {
    private ImageView user_img;
    private TextView user_nike;
    private TextView user_sex,user_cover,user_invitation;
    private TextView user_birthday;
    private TextView user_weight;
    private TextView user_hight,user_invitation_nickname;
    private TextView user_education;
    private TextView user_address;
    private TextView user_desc;

    /**
     * Local path of the image picked in selectPhoto; uploadImg builds the file from it.
     */
    private String imageUrl;

    private LinearLayout user_sign_label;
    private RelativeLayout user_nike_label,user_cover_label, user_birthday_label, user_weight_label, user_hight_label, user_education_label, user_desc_label,user_invitation_label;

    private View user_desc_line;
    private TagAdapter tagAdapter;
    private TagFlowLayout signinFlowLayout;

    private final int RESULT_SELECT_TAG =  10001;
    private List<UserTagData> tagDatas;

    private String userid;
    private LinearLayout rootLayout;
    /**
     * Server-side path returned by the upload request and sent as the "avatar" value in
     * submitHeadData.
     */
    private String filepath;
    /**
     * Latest profile from the server. It is null until the first successful load, and the click
     * handlers and picker callbacks read and write it directly.
     */
    private MasterData mData;
    private ShapedImageView invitationHeadIv;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With attachToRoot set to true, inflate returns the parent relativeLayout rather than the
        // new layout's root, so view is that container and lookups through it search the whole
        // inflated form.
        view=getLayoutInflater().inflate(R.layout.activity_personalinformation,relativeLayout,true);
        // Views are looked up here, right after inflation, so the fields exist before any data
        // arrives.
        init_childview();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        userid= UserInfoHelper.getUserId(this);
        http();
    }

    @Override
    public void init_childview() {
        super.init_childview();
        rootLayout=view.findViewById(R.id.root_layout);
        user_img =view.findViewById(R.id.custrom_user_img);
        // Shows a default local drawable until the loaded profile replaces it in success().
        setUser_img(R.mipmap.man);
        user_nike_label =view.findViewById(R.id.user_nike_label);
        user_nike_label.setOnClickListener(this);
        user_nike =view.findViewById(R.id.user_nike);
        user_sign_label =view.findViewById(R.id.user_sign_label);
        user_sign_label.setOnClickListener(this);

        user_invitation=view.findViewById(R.id.invitation_code);
        user_invitation_label =view.findViewById(R.id.invitation_code_label);
        invitationHeadIv=view.findViewById(R.id.invitation_head_iv);
        user_invitation_nickname=view.findViewById(R.id.invitation_nickname_tv);
        user_invitation_label.setOnClickListener(this);
        user_weight_label =view.findViewById(R.id.user_weight_label);
        user_weight_label.setOnClickListener(this);

        user_hight_label =view.findViewById(R.id.user_hight_label);
        user_hight_label.setOnClickListener(this);

        user_cover_label =view.findViewById(R.id.cover_label);
        user_cover_label.setOnClickListener(this);


        user_desc_label =view.findViewById(R.id.user_desc_label);
        user_desc_label.setOnClickListener(this);

        user_desc_line =view.findViewById(R.id.user_desc_line);

        user_desc =view.findViewById(R.id.desc_tv);


        // These lookups use the activity's own findViewById; they reach the same inflated
        // hierarchy as the lookups through view above.
        user_sex =findViewById(R.id.user_sex);
        user_birthday = findViewById(R.id.user_birthday);
        user_birthday_label = findViewById(R.id.user_birthday_label);
        user_birthday_label.setOnClickListener(this);
        user_weight = findViewById(R.id.user_weight);
        user_hight = findViewById(R.id.user_hight);
        user_education = findViewById(R.id.user_education);
        user_education_label = findViewById(R.id.user_education_label);
        user_education_label.setOnClickListener(this);
        user_address = findViewById(R.id.user_address);
        user_cover=findViewById(R.id.cover_tv);
        signinFlowLayout = findViewById(R.id.signin_flow_layout);
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("个人信息");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1a1a1a);
    }

    /**
     *  设置头像
     * @param url
     */
    public void setUser_img(Object url){
        // Takes either a drawable resource id or an avatar URL, because Glide accepts any model
        // object. The image is cropped to a circle; the placeholder shows while loading, the error
        // image on a failed load, and the fallback image when the model is null. The click
        // listener is registered again on each call.
        RequestOptions options = RequestOptions.circleCropTransform();
        options.placeholder(R.mipmap.jiazaitupian)
                .error(R.mipmap.jiazaishibai)
                .fallback(R.mipmap.jiazaishibai);
        Glide.with(this)
                .load(url)
                .apply(options)
                .into(user_img);
        user_img.setOnClickListener(this);
    }

    private void setSigninFlowLayout(){
        // The adapter is built over this same list reference, so request code 18 in
        // onActivityResult refills the list in place and calls notifyDataChanged instead of
        // building a new adapter.
        tagDatas = mData.getLabels();
        // 设置适配器来每项的显示
        tagAdapter = new TagAdapter<UserTagData>(tagDatas) {
            @Override
            public View getView(FlowLayout val, int position, UserTagData data) {
                View view = LayoutInflater.from(PersonalinformationActivity.this).inflate(R.layout.view_flow_signin_txt,signinFlowLayout,false);
                TextView content = view.findViewById(R.id.content_tv);
                content.setText(data.getName());
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping any tag opens the same tag picker as the label row, with request
                        // code 18, so both paths come back through the same onActivityResult case.
                        SelectUserTagActivity.start(PersonalinformationActivity.this,mData.getLabels(),18);
                    }
                });
                return view;
            }
        };
        signinFlowLayout.setAdapter(tagAdapter);
        signinFlowLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each editing row either opens a picker in place or starts another screen with a request
        // code (17 nickname, 18 tags, 21 cover, 22 service description, 23 invitation code) that
        // onActivityResult matches.
        switch (v.getId()){
            case R.id.custrom_user_img:
                selectPhoto();
                break;
            case R.id.user_nike_label://更改昵称
                Intent intent=new Intent(this,Pub_changeActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("center","昵称");
                // The current nickname goes under "resulte", and the edited one comes back under
                // the same key.
                bundle.putString("resulte",user_nike.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent,17);
                break;
            case R.id.user_birthday_label://选择生日
                selectTime();
                break;
            case R.id.user_education_label://选择学历
                selectEducation();
                break;
            case R.id.user_weight_label://选择体重
                selectWeight();
                break;
            case R.id.user_hight_label://选择身高
                selectHeight();
                break;
            case R.id.cover_label://自选封面
                // Reads mData, so this and the other mData branches below expect the profile load
                // to have succeeded.
                UserCoverActivity.start(this,mData.getCover(), UserCoverActivity.Type.EDIT,21);
                break;
            case R.id.user_sign_label://选择标签
                SelectUserTagActivity.start(this,mData.getLabels(),18);
                break;
            case R.id.user_desc_label://服务简介
                InputServiceDescActivity.start(this,mData.getService_desc(),22);
                break;
            case R.id.invitation_code_label://邀请人
                // With an inviter, the row opens the inviter's page, chosen by is_master "1" for
                // the master page. Without one it opens code binding, and the result (code 23)
                // reloads the whole profile.
                if(mData.isHasInviter()){
                    if("1".equals(mData.getInviter_user_info().getIs_master())){
                        MasterMainActivity.start(this,mData.getInviter_user_info().getId());
                    }else{
                        UserMainActivity.start(this,mData.getInviter_user_info().getId());
                    }
                }else{
                    BindInvitationCodeActivity.start(this,23);

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored. Cases 17, 19, 20 and 21 only update the local
        // views and mData here, while 18 and 22 also send the new value to the server.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 17://昵称
                    String nikeName=data.getStringExtra("resulte");
                    refresh_nikeName(nikeName);
                    break;
                case 18://标签
                    if(tagDatas==null){
                        tagDatas = new ArrayList<>();
                    }else{
                        tagDatas.clear();
                    }
                    // The tag screen returns the whole selection as a serializable list under
                    // "data", which replaces the old items instead of adding to them.
                    tagDatas.addAll((List<UserTagData>)(data.getSerializableExtra("data")));
                    tagAdapter.notifyDataChanged();

                    // The value sent is taken from mData through getLabelSubmit, not from
                    // tagDatas.
                    submitData("labels",mData.getLabelSubmit());
                    break;
                case 19://体重
                    String weight = data.getStringExtra("resulte");
                    // Strips any existing "kg" and then adds it back, so the label carries exactly
                    // one unit: "60kg" becomes "60" and shows as "60kg", and "60" also shows as
                    // "60kg". mData keeps the raw returned string.
                    String weightInt = weight.trim().replace("kg","");
                    mData.setWeight(weight);
                    user_weight.setText(weightInt+"kg");
                    break;
                case 20://身高
                    String height = data.getStringExtra("resulte");
                    mData.setHeight(height);
                    user_hight.setText(height+"cm");
                    break;
                case 21://封面
                    String cover = data.getStringExtra("resulte");
                    mData.setCover(cover);
                    user_cover.setText("已上传");
                    break;
                case 22://服务简介
                    // This screen returns its text under "result", not the "resulte" key the other
                    // cases read.
                    mData.setService_desc(data.getStringExtra("result"));
                    user_desc.setText(mData.getService_desc());
                    submitData("service_desc",mData.getService_desc());
                    break;
                case 23://新增邀请码
                    http();
                    break;

            }
        }
    }

    public void refresh_nikeName(String nikeName){
        // Emits the one name through an Observable so that the view update runs on the Android
        // main thread by way of observeOn. The text set is the captured argument, which is the
        // same value as the emitted s.
        Observable.just(nikeName).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                user_nike.setText(nikeName);
                Log.e("observer","执行中"+s);
            }
        });
    }

    private void selectPhoto(){
        // Opens the gallery for exactly one image, with GIFs allowed, compression on and a
        // free-style crop preset to 1:1 over a circular dimmed layer, giving 300x300 output.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .isGif(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .compress(true)
                .enableCrop(true)
                .withAspectRatio(1,1)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .cropImageWideHigh(300,300)
                .minimumCompressSize(50)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if(null != result && result.size() > 0) {
                            // The plain path is the default. When the library marks the result as
                            // compressed, the crop output path is used instead.
                            imageUrl = result.get(0).getPath();
                            if(result.get(0).isCompressed()){
                                imageUrl = result.get(0).getCutPath();
                            }
                            RequestOptions options = RequestOptions.circleCropTransform();
                            options.placeholder(R.mipmap.jiazaitupian)
                                    .error(R.mipmap.jiazaishibai)
                                    .fallback(R.mipmap.jiazaishibai);
                            // The picked image is shown at once as a circle before the upload; if
                            // any later step fails, the callbacks restore mData's avatar.
                            Glide.with(PersonalinformationActivity.this)
                                    .load(imageUrl)
                                    .apply(options)
                                    .into(user_img);
                            uploadImg();
                        }
                    }
                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * 选择学历
     */
    public void selectEducation(){
        // The option list comes from DataStringProvider, and the size check makes an empty list
        // give "" instead of failing on get(options1).
        final List<String> items = DataStringProvider.getEducationSelector();
        OptionsPickerView educationSelector = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                String text = items.size()>0?items.get(options1):"";
                // Only the display text is stored. The value submitted is read back through
                // getEducation, so mData decides what is sent, which need not be the shown label.
                mData.setEducationCh(text);
                user_education.setText(text);

                submitData("education",mData.getEducation());
            }
        }).setSelectOptions(4)//设置选择哪一个
                .setTitleText("请选择学历")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff666666"))
                .setSubmitColor(Color.parseColor("#3888E8"))
                .setDividerColor(Color.parseColor("#E6E6E6"))// 设置分割线的颜色
                .setTextColorCenter(Color.parseColor("#3888E8"))//设置选中项文字颜色
                .setContentTextSize(18)
                .build();
        educationSelector.setPicker(items);
        educationSelector.show();
    }

    /**
     * 选择体重
     */
    public void selectWeight(){
        final List<String> items = DataStringProvider.getWeightSelector();

        OptionsPickerView weightSelector = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                // The chosen string is stored, shown and submitted as it is, so the server
                // receives exactly the picker's text.
                String text = items.size()>0?items.get(options1):"";
                mData.setWeight(text);
                user_weight.setText(text);

                submitData("weight",mData.getWeight());
            }
        }).setSelectOptions(2)//设置选择哪一个
                .setTitleText("请选择体重")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff666666"))
                .setSubmitColor(Color.parseColor("#3888E8"))
                .setDividerColor(Color.parseColor("#E6E6E6"))// 设置分割线的颜色
                .setTextColorCenter(Color.parseColor("#3888E8"))//设置选中项文字颜色
                .setContentTextSize(18)
                .build();
        weightSelector.setPicker(items);
        weightSelector.show();
    }

    /**
     *  选择身高
     */
    public void selectHeight(){
        final List<String> items = DataStringProvider.getHeightSelector();

        OptionsPickerView weightSelector = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                // Same flow as the weight picker: the chosen text is stored in mData, shown, then
                // submitted under "height".
                String text = items.size()>0?items.get(options1):"";
                mData.setHeight(text);
                user_hight.setText(text);

                submitData("height",mData.getHeight());
            }
        }).setSelectOptions(4)//设置选择哪一个
                .setTitleText("请选择身高")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff666666"))
                .setSubmitColor(Color.parseColor("#3888E8"))
                .setDividerColor(Color.parseColor("#E6E6E6"))// 设置分割线的颜色
                .setTextColorCenter(Color.parseColor("#3888E8"))//设置选中项文字颜色
                .setContentTextSize(18)
                .build();
        weightSelector.setPicker(items);
        weightSelector.show();
    }

    /**
     *  时间选择
     */
    private void selectTime(){
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar months count from zero, so this range runs from 1 January 1945 to 31 December
        // 2001 and limits the birthdays that can be picked.
        startDate.set(1945,0,1);
        endDate.set(2001,11,31);

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // Formats the picked date as year-month-day, so 3 May 1990 is stored, shown and
                // submitted as "1990-05-03".
                String birthday = MacUtils.Date_String(date, "yyyy-MM-dd");
                mData.setBirthday(birthday);
                user_birthday.setText(birthday);

                submitData("birthday",birthday);
            }
        }).setLabel("年","月","日","","","")
                .setType(new boolean[]{true,true,true,false,false,false})
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setContentTextSize(18)
                .setTitleSize(17)
                .isDialog(false)//是否显示为对话框样式
                .setTitleText("")//标题文字
                .setTitleSize(17)//标题文字大小
                .setTitleColor(Color.parseColor("#ff000000"))//标题文字颜色
                .setCancelColor(Color.parseColor("#ff000000"))//取消按钮文字颜色
                .setSubmitColor(Color.parseColor("#ff3888E8"))//确定按钮文字颜色
                .setDividerColor(Color.parseColor("#E6E6E6"))//分割线的颜色
                .setTextColorCenter(Color.parseColor("#ff323232"))//设置选中项文字颜色
                .build();
        pvTime.show();
    }

    /**
     * 获取信息
     */
    private void http(){
        // A failed request only dismisses the dialog. A response closes it and either fills the
        // form or shows the server's message as a toast.
        Subscriber<MasterBean> subscriber=new Subscriber<MasterBean>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                dailog.dismiss();
            }

            @Override
            public void onNext(MasterBean response) {
                closeLoadDialog();
                if(response.isSuccess()){
                    success(response);
                }else{
                    Error(response.getInfo());
                }
            }
        };
        // Any exception thrown while showing the loading dialog is swallowed, so the request below
        // is still sent.
        try {
            dailog.show();
        }catch (Exception e){

        }
        HttpMethods.getInstance().getUserInfo(subscriber,userid);
    }

    private void success(MasterBean response) {
        // Replaces the stored profile on every load, which covers the reloads after binding an
        // invitation code and after a refresh event.
        mData = response.getData();
        if(mData!=null){
            // The form stays hidden until a non-null profile arrives.
            rootLayout.setVisibility(View.VISIBLE);
            setUser_img(mData.getAvatar());
            user_nike.setText(mData.getNickname());
            // Gender "1" shows as male; any other value shows as female.
            user_sex.setText(mData.getGender().equals("1")?"男":"女");
            user_cover.setText(mData.isHasCover()?"已上传":"未上传");
            String myBirthday = mData.getBirthday();
            // Turns a server timestamp such as "1990-05-03 00:00:00" into "1990-05-03" for
            // display.
            user_birthday.setText(MacUtils.formatDate(myBirthday, "yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd"));
            // An empty weight, or an empty or "0" height, leaves the text the layout already has
            // in place.
            if(!"".equals(mData.getWeight())){
                user_weight.setText(mData.getWeight());
            }
            if(!"".equals(mData.getHeight()) && !"0".equals(mData.getHeight())){
                user_hight.setText(mData.getHeight());
            }
            user_education.setText(mData.getEducationCh());
            user_address.setText(mData.getCity_and_district());
            user_desc.setText(mData.getService_desc());
            setSigninFlowLayout();
            // With an inviter, the row shows the inviter's avatar and nickname in place of the
            // code text. This method only shows those views and never hides them again.
            if(mData.isHasInviter()){
                invitationHeadIv.setVisibility(View.VISIBLE);
                user_invitation_nickname.setVisibility(View.VISIBLE);
                user_invitation.setVisibility(View.GONE);
                UserInviterData userInviterData=mData.getInviter_user_info();
                Glide.with(this).load(userInviterData.getAvatar()).into(invitationHeadIv);
                user_invitation_nickname.setText(userInviterData.getNickname());
            }
            // Non-master profiles do not show the service description row or its divider.
            if(!mData.isMaster()){
                user_desc_label.setVisibility(View.GONE);
                user_desc_line.setVisibility(View.GONE);
            }
        }
    }

    private void Error(String s){
        MacUtils.ToastShow(this,s,-2,0);
    }

    /**
     * Reused for each upload and cleared first, so it always holds a single part.
     */
    List<MultipartBody.Part> parts=new ArrayList<>();
    private void uploadImg() {
        File file=new File(imageUrl);
        RequestBody requestBody= RequestBody.create(MediaType.parse("image/*"),file);
        MultipartBody.Part part =MultipartBody.Part.createFormData("img", file.getName(), requestBody);
        parts.clear();
        parts.add(part);
        Subscriber<UploadResponse> subscriber=new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                Error("网络请求超时");
                setUser_img(mData.getAvatar());
            }

            // On success, the returned server path is saved in filepath and the avatar update is
            // submitted while the loading dialog stays open. On failure, the dialog is closed and
            // the previous avatar is restored.
            @Override
            public void onNext(UploadResponse response) {
                if(response.isSuccess()){
                    filepath=response.getData();
                    submitHeadData();
                }else {
                    closeLoadDialog();
                    Error("头像上传失败");
                    setUser_img(mData.getAvatar());
                }
            }
        };
        showLoadDialog("上传头像中...");
        HttpMethods.getInstance().upload(subscriber,parts);
    }

    private void submitHeadData(){
        ((TextView)dailog.findViewById(R.id.tipTextView)).setText("提交中...");
        Map<String,Object> params = new HashMap<>();
        params.put("avatar",filepath);
        Subscriber<UpdateResponse> subscriber=new Subscriber<UpdateResponse>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                Error("提交失败");
                dailog.dismiss();
            }

            @Override
            public void onNext(UpdateResponse response) {
                closeLoadDialog();
                if(response.isSuccess()){
                    showToast("嗨，更新成功了哦");
                }else if(response.getCode()==4011) {
                    Error("哎呀，提交失败了哦");
                    setUser_img(mData.getAvatar());
                }else{
                    showToast(response.getInfo());
                    setUser_img(mData.getAvatar());
                }
            }
        };
        HttpMethods.getInstance().update(subscriber,params);
    }

    private void submitData(final String keyStr, String value){
        // Builds a request with one key and value, so each edit updates a single profile field.
        RequestParam requestParam = new RequestParam.Builder()
                .putParam(keyStr,value)
                .build();
        Subscriber<UpdateResponse> subscriber=new Subscriber<UpdateResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UpdateResponse response) {
                // A UserInfoRefreshEvent is posted on the RxBus whenever a response arrives for
                // the labels key, whether or not it reports success. Responses for other keys and
                // errors produce no feedback.
                if("labels".equals(keyStr)){
                    RxBus.getDefault().post(new UserInfoRefreshEvent("success"));
                }
            }
        };
        HttpMethods.getInstance().update(subscriber,requestParam.getRequestMap());
    }

    private void refresh() {
        // Reruns the full profile load, which refills every view and rebuilds the tag adapter.
        http();
    }

    Subscription subscribe;
    private void initSubscriber() {
        // Every PersonalRefreshEvent on the RxBus triggers a new profile load through refresh().
        subscribe = RxBus.getDefault().toObserverable(PersonalRefreshEvent.class).subscribe(new Action1<PersonalRefreshEvent>() {
            @Override
            public void call(PersonalRefreshEvent response) {
                refresh();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription so that refresh events no longer reload a destroyed screen.
        if(subscribe != null && !subscribe.isUnsubscribed()){
            subscribe.unsubscribe();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The refresh subscription is created when the window gains focus and none is active.
        if(hasFocus && (subscribe == null || subscribe.isUnsubscribed())){
            initSubscriber();
        }
    }
}
