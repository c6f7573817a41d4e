/*
 * Shows and edits the profile attached to an application whose id the caller passes in the intent,
 * then saves it back to the server. The existing data is fetched into mUserData and copied into
 * the labels. Each tap handler then changes one field, either through an on-screen picker or by
 * opening another activity whose result comes back in onActivityResult under a request code.
 * Submitting validates mUserData, uploads a newly picked avatar first when there is one, and then
 * posts every field with status "20". The new id from the server goes back to the caller through
 * setResult.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.talvozo.shanyueshenghuo.thirdparty.image.GlideEngine;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.ui.user.bean.ApplyUserBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.ApplyUserData;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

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
 * 完善个人信息
 */
public class ApplyMPerfectUserActivity extends BaseTitleActivity {
    /**
     * Holds the layout inflated into the base class's relativeLayout container; the views below
     * are looked up after this inflation.
     */
    private View view;
    private TextView nicknameTv;//昵称
    private TextView sexTv;//性别
    private TextView registerTv;//归属地
    private TextView dateTv;//生日
    private TextView weightTv;//体重
    private TextView heightTv;//身高
    private TextView educationTv;//学历
    private TextView signTv;//个性签名
    private TextView skillsTv;//技能
    private TextView disvideoTv;//动态视频
    private TextView videpPriceTv;//视频价格
    private ShapedImageView headIv;//头像
    /**
     * Set only by the gallery callback in onHeadClick; onSubmit reads it to decide whether an
     * upload must happen before saving.
     */
    private String localHeadPath;//本地头像
    /**
     * Filled from the upload response; when it stays null, requestSaveInfoData sends the avatar
     * the server already had.
     */
    private String localHeadUrl;//服务端头像

    /**
     * Request codes 1000 to 1006 let onActivityResult tell which child screen is answering; each
     * code has its own case there.
     */
    private final int RESULT_SKILL = 1000;//技能
    private final int RESULT_SIGN = 1001;//签名
    private final int RESULT_NICKNAME = 1002;//昵称
    private final int RESULT_WEIGHT = 1003;//体重
    private final int RESULT_HEIGHT = 1004;//身高
    private final int RESULT_VIDEO_PRICE = 1005;//视频价格
    private final int RESULT_VIDEO = 1006;//视频
    /**
     * Stays null until requestUserInfoData succeeds, yet every click handler and checkData
     * dereference it, so they rely on the fetch having finished first.
     */
    private ApplyUserData mUserData;//个人资料
    private NestedScrollView rootLayout;
    /**
     * Taken from the "id" extra and sent as apply_id when saving.
     */
    private String mSubmitId;

    /**
     * Opens the screen for a result; on a successful save the caller gets RESULT_OK with the
     * server's id under the "id" extra.
     */
    public static void start(Activity activity, String id, int requestCode) {
        Intent intent = new Intent(activity, ApplyMPerfectUserActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the base activity's container with attachToRoot true, so it must run after
        // super.onCreate has set up relativeLayout and titlabar.
        view = getLayoutInflater().inflate(R.layout.activity_applym_perfect_user, relativeLayout, true);
        titlabar.setCenterTitle("完善个人资料");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1A1A1A);
        initViewAndData();
    }

    private void initViewAndData() {
        // Null if the caller did not pass an "id" extra; the value is forwarded unchanged as
        // apply_id.
        mSubmitId = getIntent().getStringExtra("id");
        rootLayout = findViewById(R.id.root_layout);
        headIv = findViewById(R.id.head_iv);
        sexTv = findViewById(R.id.sex_tv);
        signTv = findViewById(R.id.sign_tv);
        registerTv = findViewById(R.id.register_tv);
        nicknameTv = findViewById(R.id.nikename_tv);
        dateTv = findViewById(R.id.date_tv);
        weightTv = findViewById(R.id.weight_tv);
        heightTv = findViewById(R.id.height_tv);
        educationTv = findViewById(R.id.education_tv);
        videpPriceTv = findViewById(R.id.video_price_tv);
        skillsTv = findViewById(R.id.skills_tv);
        disvideoTv = findViewById(R.id.disvideo_tv);
        // The fetch starts only after every view is bound, because setViewData writes into all of
        // them.
        requestUserInfoData();
    }



    /**
     * The loading dialog shown here is closed on both the error path and the response path. Only a
     * successful response reaches setViewData, which is where rootLayout is made visible.
     */
    private void requestUserInfoData() {
        dailog.show();
        HttpMethods.getInstance().masterApplyInfo(new Subscriber<ApplyUserBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast("系统异常");
                closeLoadDialog();
            }

            @Override
            public void onNext(ApplyUserBean applyUserBean) {
                closeLoadDialog();
                if (applyUserBean.isSuccess()) {
                    mUserData = applyUserBean.getData();
                    setViewData();
                }else {
                    showToast(applyUserBean.getInfo());
                }
            }
        });
    }

    /**
     * Weight, height, skills and video are written only when their has-flags are set; otherwise
     * those labels keep their layout text. For example, weight "55" shows as "55kg".
     */
    private void setViewData() {
        rootLayout.setVisibility(View.VISIBLE);
        Glide.with(this).load(mUserData.getAvatar()).into(headIv);
        nicknameTv.setText(mUserData.getNickname());
        sexTv.setText(mUserData.getGenderCh());
        registerTv.setText(mUserData.getCity_and_district());
        dateTv.setText(mUserData.getBirthday());
        if (mUserData.isHasWeight()) {
            weightTv.setText(mUserData.getWeight() + "kg");
        }
        if (mUserData.isHasHeight()) {
            heightTv.setText(mUserData.getHeight() + "CM");
        }
        educationTv.setText(mUserData.getEducationCh());
        signTv.setText(mUserData.getSign());
        videpPriceTv.setText(mUserData.getVideo_price() + "元/分钟");
        if (mUserData.isHasSkill()) {
            // Shows the count of selected services; three services display as "3个".
            skillsTv.setText(mUserData.getService().size() + "个");
        }
        if (mUserData.isHasVideo()) {
            disvideoTv.setText("已选择");
        }
    }

    //性别选择
    public void onSexClick(View view) {
        final List<String> sexItems = new ArrayList<String>();
        sexItems.add("男");
        sexItems.add("女");
        OptionsPickerView picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the wheel index into sexItems. The size check only guards an empty
                // list. The gender is stored as "1" for 男 and "2" for 女.
                String options = sexItems.size() > 0 ? sexItems.get(options1) : "";
                mUserData.setGender(String.valueOf(options1 + 1));
                sexTv.setText(options);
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

        //把数据填充到滚轮选择器
        picker.setPicker(sexItems);
        picker.show();
    }

    //昵称设置
    public void onNicknameClick(View view) {
        // Pub_changeActivity acts as a shared text editor: "center" is its title, "resulte" the
        // current value, and "isSubmit" false. The edited text returns under "resulte" for
        // RESULT_NICKNAME.
        Intent intent = new Intent(this, Pub_changeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("center", "昵称");
        bundle.putString("resulte", mUserData.getNickname());
        bundle.putBoolean("isSubmit", false);
        bundle.putBoolean("isSubmit", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_NICKNAME);
    }

    //头像设置
    public void onHeadClick(View view) {
        // Picks exactly one image, compresses it and crops it to a 1:1 square. The file stays
        // local and is uploaded only when the user submits.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine()).theme(R.style.picture_white_style)
                .isGif(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .compress(true)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .minimumCompressSize(100) // 小于100kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A null or empty result leaves any earlier pick in localHeadPath
                        // untouched.
                        if (result == null || result.size() <= 0) {
                            return;
                        }
                        localHeadPath = result.get(0).getPath();
                        // Uses the compressed file when compression ran; per the setting above,
                        // images under 100 KB can stay uncompressed, and then the original path is
                        // kept.
                        if (result.get(0).isCompressed()) {
                            localHeadPath = result.get(0).getCompressPath();
                        }
                        // Previews the local file with a circle crop; the server avatar does not
                        // change until submit.
                        Glide.with(ApplyMPerfectUserActivity.this).load(localHeadPath).apply(RequestOptions.circleCropTransform()).into(headIv);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    //选择出生日期
    public void onDateClick(View view) {
        // endCalendar stays at the current time, so the allowed range runs from 1945-01-01 to
        // today, and today is preselected.
        Calendar currentCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        //开始时间
        startCalendar.set(1945, 0, 1);

        TimePickerView picker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Formats the chosen day as yyyy-MM-dd, for example 1990-05-03, and stores it in
                // both the model and the label.
                String time = MacUtils.Date_String(date, "yyyy-MM-dd");
                mUserData.setBirthday(time);
                dateTv.setText(time);
            }
        })
                .setLabel("年", "月", "日", "", "", "")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(currentCalendar)//系统当前时间
                .setRangDate(startCalendar, endCalendar)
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
        picker.show();
    }

    //体重设置
    public void onWeightClick(View view) {
        Intent intent = new Intent(this, Pub_changeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("center", "体重");
        bundle.putString("resulte", mUserData.getWeight());
        // Asks the editor for numeric input of at most 3 characters, so weights up to 999 can be
        // entered; the value returns under RESULT_WEIGHT.
        bundle.putString("inputType", "number");
        bundle.putInt("maxLength", 3);
        bundle.putBoolean("isSubmit", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_WEIGHT);
    }

    //身高设置
    public void onHeightClick(View view) {
        Intent intent = new Intent(this, Pub_changeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("center", "身高");
        // Same numeric, 3-character limit as weight; the result comes back under RESULT_HEIGHT and
        // is shown with a "CM" suffix.
        bundle.putString("resulte", mUserData.getHeight());
        bundle.putString("inputType", "number");
        bundle.putInt("maxLength", 3);
        bundle.putBoolean("isSubmit", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_HEIGHT);
    }

    //学历设置
    public void onEducationClick(View view) {
        // Seven education levels in fixed order, 小学 at index 0 through 博士生 at index 6.
        final List<String> items = new ArrayList<String>();
        items.add("小学");
        items.add("初中");
        items.add("高中");
        items.add("大专");
        items.add("本科");
        items.add("研究生");
        items.add("博士生");
        OptionsPickerView picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String options = (items.size() > 0) ? items.get(options1) : "";
                // Stores the chosen label text through setEducationCh; the wheel index options1
                // itself is not kept.
                mUserData.setEducationCh(options);
                educationTv.setText(options);
            }
        })
                .setTitleText("请选择学历")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff666666"))
                .setSubmitColor(Color.parseColor("#3888E8"))
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#3888E8"))
                .setContentTextSize(18)
                .build();
        //把数据填充到滚轮选择器
        picker.setPicker(items);
        picker.show();
    }

    //个性签名设置
    public void onSignClick(View view) {
        Intent intent = new Intent(this, Pub_changeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("center", "个性签名");
        bundle.putString("resulte", mUserData.getSign());
        // Limits the signature to 50 characters; without an inputType the editor gets free text.
        bundle.putInt("maxLength", 50);
        bundle.putBoolean("isSubmit", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_SIGN);
    }

    //视频价格
    public void onVideoPriceClick(View view) {
        Intent intent = new Intent(this, Pub_changeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("center", "视频价格");
        // Numeric input with no maxLength; the label later shows the price with a "元/分钟" suffix.
        bundle.putString("resulte", mUserData.getVideo_price());
        bundle.putString("inputType", "number");
        bundle.putBoolean("isSubmit", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_VIDEO_PRICE);
    }

    //技能选择
    public void onSkillClick(View view) {
        // Passes the current service list to MySkillsActivity in SELECT mode; the chosen list
        // comes back as the "data" extra.
        MySkillsActivity.start(this, mUserData.getService(), MySkillsActivity.Type.SELECT, RESULT_SKILL);
    }

    //视频选择
    public void onDisVideoClick(View view) {
        // In SELECT mode, the chosen video comes back as the "video_path" extra under
        // RESULT_VIDEO.
        DynamicvideoActivity.start(this, DynamicvideoActivity.Type.SELECT, RESULT_VIDEO);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast naming that field.
     * Each check uses TextUtils.equals against the empty string, so it rejects only a value that
     * is exactly empty. Avatar, skills and video are not checked.
     */
    private boolean checkData() {
        if (TextUtils.equals("", mUserData.getNickname())) {
            showToast("请填写昵称");
            return false;
        }
        if (TextUtils.equals("", mUserData.getGender())) {
            showToast("请选择性别");
            return false;
        }
        if (TextUtils.equals("", mUserData.getBirthday())) {
            showToast("请选择出生年月");
            return false;
        }
        if (TextUtils.equals("", mUserData.getWeight())) {
            showToast("请填写体重");
            return false;
        }
        if (TextUtils.equals("", mUserData.getHeight())) {
            showToast("请填写身高");
            return false;
        }
        if (TextUtils.equals("", mUserData.getEducation())) {
            showToast("请选择学历");
            return false;
        }
        if (TextUtils.equals("", mUserData.getSign())) {
            showToast("请填写个性签名");
            return false;
        }
        if (TextUtils.equals("", mUserData.getVideo_price())) {
            showToast("请填写视频价格");
            return false;
        }
        return true;
    }

    /**
     * 提交
     *
     * @param v
     */
    public void onSubmit(View v) {
        // Validation fails before the dialog is shown, so no dialog is left open.
        if (!checkData()) {
            return;
        }
        // The dialog shown once here is closed by whichever step ends the chain: an upload error,
        // a rejected upload, or the save response.
        dailog.show();
        // Without a newly picked image, the save goes out directly with the avatar the server
        // already holds.
        if (localHeadPath == null || "".equals(localHeadPath)) {
            requestSaveInfoData();
            return;
        }
        uploadImg();
    }

    private void uploadImg() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        File file = new File(localHeadPath);
        RequestBody image = RequestBody.create(MediaType.parse("image/*"), file);
        parts.add(MultipartBody.Part.createFormData("img", file.getName(), image));
        Subscriber subscriber = new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                MacUtils.ToastShow(ApplyMPerfectUserActivity.this, "网络请求超时", -2, 0);
                closeLoadDialog();
            }

            @Override
            public void onNext(UploadResponse response) {
                // Only response code 200 counts as success here; its data string becomes the
                // avatar value sent in the save.
                if (response.getCode() == 200) {
                    localHeadUrl = response.getData();
                    requestSaveInfoData();
                } else {
                    MacUtils.ToastShow(ApplyMPerfectUserActivity.this, "头像上传失败", -2, 0);
                    closeLoadDialog();
                }
            }
        };
        HttpMethods.getInstance().upload(subscriber, parts);
    }

    private void requestSaveInfoData() {
        // Gathers every field from mUserData; avatar uses the uploaded URL when present, service
        // is serialized by getServiceMapStr, and status is always "20".
        RequestParam request = new RequestParam.Builder()
                .putParam("apply_id", mSubmitId)
                .putParam("avatar", localHeadUrl == null ? mUserData.getAvatar() : localHeadUrl)
                .putParam("nickname", mUserData.getNickname())
                .putParam("gender", mUserData.getGender())
                .putParam("height", mUserData.getHeight())
                .putParam("weight", mUserData.getWeight())
                .putParam("age", mUserData.getAge())
                .putParam("education", mUserData.getEducation())
                .putParam("video_price", mUserData.getVideo_price())
                .putParam("video_url", mUserData.getVideo_url())
                .putParam("sign", mUserData.getSign())
                .putParam("birthday", mUserData.getBirthday())
                .putParam("service", mUserData.getServiceMapStr())
                .putParam("status", "20")
                .build();
        // Logs the full parameter string before sending.
        LogUtils.show("请求参数：" + request.getRequestStr());
        HttpMethods.getInstance().submitMasterSave(new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast("系统异常");
                closeLoadDialog();
            }

            @Override
            public void onNext(UploadResponse uploadResponse) {
                // On success, the new id from the response is returned to the caller and the
                // screen closes. On failure it stays open with the server's message, so the user
                // can submit again.
                closeLoadDialog();
                if (uploadResponse.isSuccess()) {
                    showToast("保存成功");
                    Intent intent = new Intent();
                    intent.putExtra("id", uploadResponse.getData());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast(uploadResponse.getInfo());
                }
            }
        }, request.getRequest());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled child screen, leave mUserData and the
        // labels unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_SKILL:
                    // Casts the serializable "data" extra to a raw List and shows its size as the
                    // skill count.
                    mUserData.setService((List) data.getSerializableExtra("data"));
                    skillsTv.setText(mUserData.getService().size() + "个");
                    break;
                case RESULT_SIGN:
                    mUserData.setSign(data.getStringExtra("resulte"));
                    signTv.setText(mUserData.getSign());
                    break;
                case RESULT_NICKNAME:
                    mUserData.setNickname(data.getStringExtra("resulte"));
                    nicknameTv.setText(mUserData.getNickname());
                    break;
                case RESULT_WEIGHT:
                    // Keeps the text exactly as the editor returned it; "kg" is appended only for
                    // display.
                    mUserData.setWeight(data.getStringExtra("resulte"));
                    weightTv.setText(mUserData.getWeight() + "kg");
                    break;
                case RESULT_HEIGHT:
                    mUserData.setHeight(data.getStringExtra("resulte"));
                    heightTv.setText(mUserData.getHeight() + "CM");
                    break;
                case RESULT_VIDEO_PRICE:
                    mUserData.setVideo_price(data.getStringExtra("resulte"));
                    videpPriceTv.setText(mUserData.getVideo_price() + "元/分钟");
                    break;
                case RESULT_VIDEO:
                    // Stores the returned path as video_url; the label shows "已选择" whatever the
                    // path is.
                    mUserData.setVideo_url(data.getStringExtra("video_path"));
                    disvideoTv.setText("已选择");
                    break;
                default:
                    break;
            }
        }
    }
}
