/*
 * Shows the second step of a profile application as an editable form and sends it to the server.
 * The profile arrives as an ApplyUserData in the launching intent and is held in mUserData.
 * initViewAndData fills the views from it. Each picker or child screen then writes its choice back
 * into mUserData and the matching view, and onActivityResult handles the results that return from
 * child screens. On submit, checkData validates the fields. A newly chosen head image is uploaded
 * first, and its returned URL replaces the avatar in the save request. A successful save stores
 * the returned apply_id, opens ApplyMasterPageActivity3 with the same data object and closes this
 * screen.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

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
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.thirdparty.image.GlideEngine;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.base.pub.DataStringProvider;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.ApplyUserData;
import com.talvozo.shanyueshenghuo.ui.user.datas.UserTagData;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * Handles its own clicks through onClick, which reacts only to the submit button id. The other
 * public methods take a View and open pickers or child screens for single fields.
 */
public class ApplyMasterPageActivity2  extends BaseTitleActivity implements View.OnClickListener {

    private View view;

    private TextView submitBtn;

    private NestedScrollView rootLayout;

    private ShapedImageView headIv;
    private TextView sexTv;
    private TextView nicknameTv;
    private TextView dateTv;

    private TextView weightTv;
    private TextView heightTv;
    private TextView educationTv;
    private TextView coverTv;
    private TextView descTv;
    private TagFlowLayout signinFlowLayout;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide which
     * field of mUserData a returned extra updates.
     */
    private final int RESULT_SIGN = 1001;
    private final int RESULT_NICKNAME = 1002;
    private final int RESULT_COVER = 1003;
    private final int RESULT_SERVICE_DESC = 1004;

    private ApplyUserData mUserData;

    /**
     * Local file path of a head image chosen in the gallery; when it is non-empty, submitting
     * uploads the image before saving.
     */
    private String localHeadPath;
    /**
     * Server value returned by the upload; while null, the save request sends the avatar already
     * in mUserData instead.
     */
    private String localHeadUrl;


    /**
     * The profile travels as the "data" extra and is read back with getSerializableExtra, so
     * ApplyUserData must be Serializable for this launch to work.
     */
    public static void start(Activity activity, ApplyUserData userData) {
        Intent intent = new Intent(activity, ApplyMasterPageActivity2.class);
        intent.putExtra("data", userData);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes white as the window color to MacUtils.initWindows before any content is added.
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("\u5b8c\u5584\u4e2a\u4eba\u8d44\u6599");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1d1d1d);

        // With attachToRoot true, inflate returns the root it attached to, so view holds
        // relativeLayout rather than the inflated layout itself.
        view = getLayoutInflater().inflate(R.layout.activity_apply_master_page2, relativeLayout, true);
        initViewAndData();

        // Records the page start under the same name that onDestroy passes to submitPageEnd, so
        // the two calls pair up.
        SatisticUtils.submitPageStart(this,"\u7533\u8bf7\u8fbe\u4eba\u9875\u97622");
    }

    private void initViewAndData() {
        // Every later method dereferences mUserData without a null check, so this screen expects
        // to be launched through start with a non-null profile.
        mUserData = (ApplyUserData) getIntent().getSerializableExtra("data");
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        rootLayout = (NestedScrollView) findViewById(R.id.root_layout);

        headIv = (ShapedImageView) findViewById(R.id.head_iv);
        sexTv = (TextView) findViewById(R.id.sex_tv);
        nicknameTv = (TextView) findViewById(R.id.nikename_tv);
        dateTv = (TextView) findViewById(R.id.date_tv);
        weightTv = (TextView) findViewById(R.id.weight_tv);
        heightTv = (TextView) findViewById(R.id.height_tv);
        educationTv = (TextView) findViewById(R.id.education_tv);
        coverTv = (TextView) findViewById(R.id.cover_tv);
        descTv = (TextView) findViewById(R.id.desc_tv);

        signinFlowLayout = (TagFlowLayout) findViewById(R.id.signin_flow_layout);

        setViewData();
    }

    private void setViewData() {

        rootLayout.setVisibility(View.VISIBLE);
        // Shows the avatar URL already on the profile with the app-wide Glide options; a locally
        // picked image replaces this preview later without changing mUserData.
        Glide.with(this).load(mUserData.getAvatar()).apply(application.requestOptions).into(headIv);
        nicknameTv.setText(mUserData.getNickname());
        sexTv.setText(mUserData.getGenderCh());
        dateTv.setText(mUserData.getBirthdayCh());

        // Weight, height and cover overwrite the layout's default text only when their has-flags
        // are set, so unset fields keep the placeholder from the layout.
        if (mUserData.isHasWeight()) {
            weightTv.setText(mUserData.getWeight());
        }
        if (mUserData.isHasHeight()) {
            heightTv.setText(mUserData.getHeight());
        }
        if (mUserData.isHasCover()) {
            coverTv.setText("\u5df2\u4e0a\u4f20");
        }
        educationTv.setText(mUserData.getEducationCh());
        descTv.setText(mUserData.getService_desc());

        setSigninFlowLayout();
    }


    private List<UserTagData> tagDatas;
    private TagAdapter tagAdapter;
    /**
     * Builds the tag row from a new list filled with the profile's labels, so the adapter does not
     * hold the profile's own list until a tag selection returns.
     */
    private void setSigninFlowLayout() {

        tagDatas = new ArrayList<>();
        tagDatas.addAll(mUserData.getLabels());

        tagAdapter = new TagAdapter<UserTagData>(tagDatas) {
            @Override
            public View getView(FlowLayout parent, int position, UserTagData o) {
                // Inflated with attachToRoot false because TagFlowLayout adds the returned view
                // itself; attaching it here as well would add it twice.
                View view = LayoutInflater.from(ApplyMasterPageActivity2.this).inflate(R.layout.view_flow_signin_txt, signinFlowLayout, false);
                TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
                contentTv.setText(o.getName());

                // tapping a tag opens the tag selection
                contentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the same tag selection as onSignClick with the same request code,
                        // so both paths return through the RESULT_SIGN branch.
                        SelectUserTagActivity.start(ApplyMasterPageActivity2.this, mUserData.getLabels(), RESULT_SIGN);
                    }
                });

                return view;
            }
        };
        signinFlowLayout.setAdapter(tagAdapter);
        signinFlowLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Submission runs only after every field passes checkData. A picked local image is
        // uploaded first and the save is chained from the upload callback; otherwise the save
        // request is sent directly.
        if (i == R.id.submit_btn) {
            if (checkData()) {
                if (localHeadPath != null && !"".equals(localHeadPath)) {
                    showLoadDialog("\u56fe\u7247\u4e0a\u4f20\u4e2d...");
                    uploadImg();
                } else {
                    showLoadDialog("\u4fdd\u5b58\u4e2d...");
                    requestSaveInfoData();
                }
            }
        }
    }

    /**
     * Sends the current nickname as "resulte", and the RESULT_NICKNAME branch reads the edited
     * value back under the same key; isSubmit false is passed along in the bundle.
     */
    public void onNicknameClick(View view) {
        Intent intent = new Intent(this, Pub_changeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("center", "\u6635\u79f0");
        bundle.putString("resulte", mUserData.getNickname());
        bundle.putBoolean("isSubmit", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_NICKNAME);
    }

    public void onHeadClick(View view) {
        // Allows exactly one image, cropped to a 1:1 ratio at 300 by 300 and compressed. Nothing
        // is uploaded here: only the local path is kept until the form is submitted.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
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
                        if (result != null && result.size() > 0) {
                            // Starts from the media path and switches to the cropped path when the
                            // result reports it was compressed, so the compressed-and-cropped file
                            // is the one uploaded.
                            localHeadPath = result.get(0).getPath();
                            if (result.get(0).isCompressed()) {
                                localHeadPath = result.get(0).getCutPath();
                            }
                            // Previews the local file as a circle at once, while mUserData's
                            // avatar keeps its old value until the upload returns a URL.
                            Glide.with(ApplyMasterPageActivity2.this).load(localHeadPath).apply(RequestOptions.circleCropTransform()).into(headIv);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    public void onDateClick(View view) {
        // Calendar months are zero-based, so month 0 is January and month 11 is December. The
        // selectable range is therefore 1945-01-01 to 2001-12-31, and month 1 in selectedDate is
        // February 1998.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1945,0,1);
        endDate.set(2001,11,31);
        selectedDate.set(1998,1,1);
        TimePickerView timePicker = new TimePickerBuilder(ApplyMasterPageActivity2.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stores the picked date as text in yyyy-MM-dd form, for example 1998-02-01, on
                // both the profile and the label.
                String dateStr = MacUtils.Date_String(date, "yyyy-MM-dd");
                mUserData.setBirthday(dateStr);
                dateTv.setText(dateStr);
            }
        }).setLabel("\u5e74","\u6708","\u65e5","","","")
                .setType(new boolean[]{true, true, true, false, false, false})// year, month and day only
                .setDate(selectedDate)// initially selected date
                .setRangDate(startDate,endDate)// selectable range
                .setContentTextSize(18)
                .setTitleSize(17)
                .isDialog(false)
                .setTitleText("")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff000000"))
                .setSubmitColor(getResources().getColor(R.color.blue))
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#ff323232"))
                .build();
        timePicker.show();
    }

    public void onWeightClick(View view) {
        // The items list is final because the select callback reads it later to turn the picked
        // index into text.
        final List<String> items = DataStringProvider.getWeightSelector();
        OptionsPickerView options = new OptionsPickerBuilder(ApplyMasterPageActivity2.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int option2, int options3, View v) {
                String str = "";
                // Guards an empty option list. In that case an empty string is stored, which
                // checkData then rejects as a missing weight.
                if (items.size() > 0) {
                    str = items.get(options1);
                }
                mUserData.setWeight(str);
                weightTv.setText(str);
            }
        })
                .setSelectOptions(2) // default selected index
                .setTitleText("\u8bf7\u9009\u62e9\u4f53\u91cd")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff666666"))
                .setSubmitColor(Color.parseColor("#3888E8"))
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#3888E8"))
                .setContentTextSize(18)
                .build();

        options.setPicker(items);
        options.show();
    }

    public void onHeightClick(View view) {
        // Same picker flow as weight, but it reads the height list and writes the result into the
        // height field and label.
        final List<String> items = DataStringProvider.getHeightSelector();
        OptionsPickerView options = new OptionsPickerBuilder(ApplyMasterPageActivity2.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int option2, int options3, View v) {
                String str = "";
                if (items.size() > 0) {
                    str = items.get(options1);
                }
                mUserData.setHeight(str);
                heightTv.setText(str);
            }
        })
                .setSelectOptions(4) // default selected index
                .setTitleText("\u8bf7\u9009\u62e9\u8eab\u9ad8")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff666666"))
                .setSubmitColor(Color.parseColor("#3888E8"))
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#3888E8"))
                .setContentTextSize(18)
                .build();

        options.setPicker(items);
        options.show();
    }

    public void onEducationClick(View view) {
        final List<String> items = DataStringProvider.getEducationSelector();
        OptionsPickerView options = new OptionsPickerBuilder(ApplyMasterPageActivity2.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int option2, int options3, View v) {
                String str = "";
                if (items.size() > 0) {
                    str = items.get(options1);
                }
                // The picked education text is stored through setEducationCh, the same value
                // setViewData shows in the education label.
                mUserData.setEducationCh(str);
                educationTv.setText(str);
            }
        })
                .setSelectOptions(4) // default selected index
                .setTitleText("\u8bf7\u9009\u62e9\u5b66\u5386")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff666666"))
                .setSubmitColor(Color.parseColor("#3888E8"))
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#3888E8"))
                .setContentTextSize(18)
                .build();

        options.setPicker(items);
        options.show();
    }

    /**
     * Passes the profile's current labels so the selection screen can start from them; the result
     * comes back under the "data" extra.
     */
    public void onSignClick(View view) {
        SelectUserTagActivity.start(ApplyMasterPageActivity2.this, mUserData.getLabels(), RESULT_SIGN);
    }

    public void onCovetClick(View view) {
        // Opens the cover screen in SELECT mode with the current cover; the chosen cover comes
        // back as the "url" extra.
        UserCoverActivity.start(ApplyMasterPageActivity2.this , mUserData.getCover() ,UserCoverActivity.Type.SELECT , RESULT_COVER);
    }

    public void onServiceDescClick(View view) {
        // Sends the current description; the edited text returns as the "result" extra.
        InputServiceDescActivity.start(this, mUserData.getService_desc(), RESULT_SERVICE_DESC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer switch is on resultCode, so a cancelled or otherwise non-OK child screen
        // leaves mUserData and the views unchanged. Only RESULT_OK goes on to the per-request
        // branches.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode){
                    case RESULT_NICKNAME:
                        mUserData.setNickname(data.getStringExtra("resulte"));
                        nicknameTv.setText(mUserData.getNickname());
                        break;
                    case RESULT_SIGN:
                        // Refills the list the adapter already holds rather than replacing it, so
                        // notifyDataChanged redraws the new tags. Afterwards mUserData and the
                        // adapter share this same list.
                        if (tagDatas == null) {
                            tagDatas = new ArrayList<>();
                        } else {
                            tagDatas.clear();
                        }
                        tagDatas.addAll((List<UserTagData>) data.getSerializableExtra("data"));
                        tagAdapter.notifyDataChanged();
                        mUserData.setLabels(tagDatas);
                        break;
                    case RESULT_COVER:
                        // The label is set to a fixed text rather than the URL, matching what
                        // setViewData shows when a cover exists.
                        mUserData.setCover(data.getStringExtra("url"));
                        coverTv.setText("\u5df2\u4e0a\u4f20");
                        break;
                    case RESULT_SERVICE_DESC:
                        mUserData.setService_desc(data.getStringExtra("result"));
                        descTv.setText(mUserData.getService_desc());
                        break;
                }
                break;
        }
    }

    /**
     * Checks that all required fields are filled in.
     */
    private boolean checkData() {
        // Checks run in a fixed order and stop at the first failure, so the user sees one toast
        // per tap. TextUtils.equals treats null and "" as different, so a null field passes these
        // checks; only an empty string is caught.
        if (TextUtils.equals("", mUserData.getNickname())) {
            showToast("\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u586b\u5199\u6635\u79f0\u4e86\u54e6");
            return false;
        }
        if (TextUtils.equals("", mUserData.getBirthday())) {
            showToast("\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u9009\u62e9\u51fa\u751f\u5e74\u6708\u4e86\u54e6");
            return false;
        }
        if (TextUtils.equals("", mUserData.getWeight())) {
            showToast("\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u586b\u5199\u4f53\u91cd\u4e86\u54e6");
            return false;
        }
        if (TextUtils.equals("", mUserData.getHeight())) {
            showToast("\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u586b\u5199\u8eab\u9ad8\u4e86\u54e6");
            return false;
        }
        if (TextUtils.equals("", mUserData.getEducation())) {
            showToast("\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u9009\u62e9\u5b66\u5386\u4e86\u54e6");
            return false;
        }
        if (TextUtils.equals("", mUserData.getService_desc())) {
            showToast("\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u586b\u5199\u670d\u52a1\u4ecb\u7ecd\u4e86\u54e6");
            return false;
        }
        // Labels are checked through the isHasSignin flag on the profile rather than by comparing
        // a string.
        if (!mUserData.isHasSignin()) {
            showToast("\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u9009\u62e9\u6807\u7b7e\u4e86\u54e6");
            return false;
        }
        if (TextUtils.equals("", mUserData.getCover())) {
            showToast("\u54ce\u5440\uff0c\u60a8\u5fd8\u8bb0\u4e0a\u4f20\u5c01\u9762\u4e86\u54e6");
            return false;
        }
        return true;
    }

    /**
     * Uploads the selected head image, then saves the profile.
     */
    private void uploadImg() {
        List<MultipartBody.Part> parts = new ArrayList<>();

        File file = new File(localHeadPath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("img", file.getName(), requestFile);
        parts.add(body);

        Subscriber<UploadResponse> subscriber = new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // Any transport error closes the dialog and shows the generic error string;
                // localHeadPath stays set, so the next submit uploads the same file again.
                closeLoadDialog();
                Resources resources = ApplyMasterPageActivity2.this.getResources();
                MacUtils.ToastShow(ApplyMasterPageActivity2.this, resources.getString(R.string.error_info), -2, 0);
            }
            @Override
            public void onNext(UploadResponse response) {
                // Only response code 200 counts as success. localHeadUrl is assigned before the
                // save starts so the avatar parameter picks it up; the loading dialog stays open
                // into the save, which closes it.
                if (response.getCode() == 200) {
                    localHeadUrl = response.getData();
                    requestSaveInfoData();
                } else {
                    closeLoadDialog();
                    MacUtils.ToastShow(ApplyMasterPageActivity2.this, response.getInfo(), -2, 0);
                }
            }
        };
        HttpMethods.getInstance().upload(subscriber, parts);
    }

    /**
     * Submits the profile data of this step.
     */
    private void requestSaveInfoData() {

        // Sends every profile field with step fixed at "2". For example, with localHeadUrl still
        // null, the avatar parameter falls back to mUserData.getAvatar(), the URL shown when the
        // page opened.
        RequestParam params = new RequestParam.Builder()
                .putParam("apply_id", mUserData.getApply_id())
                .putParam("avatar", localHeadUrl == null ? mUserData.getAvatar() : localHeadUrl)
                .putParam("name", mUserData.getName())
                .putParam("id_card_number", mUserData.getId_card_number())
                .putParam("certification_avatar", mUserData.getCertification_avatar())
                .putParam("nickname", mUserData.getNickname())
                .putParam("gender", mUserData.getGender())
                .putParam("height", mUserData.getHeight())
                .putParam("weight", mUserData.getWeight())
                .putParam("age", mUserData.getAge())
                .putParam("education", mUserData.getEducation())
                .putParam("birthday", mUserData.getBirthday())
                .putParam("service_desc", mUserData.getService_desc())
                .putParam("cover", mUserData.getCover())
                .putParam("labels", mUserData.getLabelSubmit())
                .putParam("step","2")
                .build();

        // Logs the full parameter string through LogUtils, profile fields included.
        LogUtils.show("\u8bf7\u6c42\u53c2\u6570\uff1a" + params.getRequestStr());


        // Shows the loading dialog again because this method can also be reached from the upload
        // callback, where an earlier dialog with different text was shown.
        showLoadDialog("\u4fdd\u5b58\u4e2d...");
        Subscriber<UploadResponse> subscriber = new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                showToast(ApplyMasterPageActivity2.this.getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(UploadResponse response) {
                closeLoadDialog();
                // On success the returned data becomes the profile's apply_id before
                // ApplyMasterPageActivity3 receives the same object. Calling finish removes this
                // step from the back stack.
                if (response.isSuccess()) {
                    mUserData.setApply_id(response.getData());
                    ApplyMasterPageActivity3.start(ApplyMasterPageActivity2.this, mUserData);
                    finish();
                } else {
                    // A rejected save keeps all edits and any uploaded localHeadUrl, so tapping
                    // submit again resends the same values.
                    showToast(response.getInfo());
                }
            }
        };
        HttpMethods.getInstance().submitMasterSave(subscriber, params.getRequest());

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Pairs with submitPageStart in onCreate under the same page name.
        SatisticUtils.submitPageEnd(this,"\u7533\u8bf7\u8fbe\u4eba\u9875\u97622");
    }

}
