/*
 * Runs the chat screen with one contact on top of the EaseUI chat fragment, and adds gift sending,
 * video-call requests, order creation and a gate on paid messages. Every outgoing message from the
 * input bar goes through the inner OnSendListener. It stores the message arguments and a types
 * code in fields, then isfree() asks the server for the sender's free-message and coin state.
 * free_Success uses membership, sex, the staff account and that state to decide whether to send at
 * once, send and call Deduction, or show a top-up or confirm dialog. is_send then dispatches on
 * the types code to the inherited send methods. The fragment must be hosted by ChatActivity, whose
 * mData supplies the staff id and the master data used by most requests.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.BaseStringBean;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.Gift_Dialog;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.bean.GiftBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.GiftData;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.master.dialog.GiftNobalanceDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.AcceptVideoDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.dialog.ChatRuleDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.dialog.GiftDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.response.IsFreeResponse;
import com.talvozo.shanyueshenghuo.ui.messagess.thridparty.ChatRowConferenceInvitePresenter;
import com.talvozo.shanyueshenghuo.ui.messagess.thridparty.ChatRowLivePresenter;
import com.talvozo.shanyueshenghuo.ui.messagess.thridparty.EaseChatRecallPresenter;
import com.talvozo.shanyueshenghuo.ui.messagess.thridparty.EaseChatVoiceCallPresenter;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.CreateTaskMasterActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskDetailActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.CreateTaskIntent;
import com.talvozo.shanyueshenghuo.ui.user.activity.BuyMoneyActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.VerifiedActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils_dy;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SensitiveWordsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Acts as its own EaseChatFragmentHelper, registered in setUpView, so the base fragment calls back
 * here for message attributes, avatar clicks, custom rows and order or chat taps.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper, View.OnTouchListener {

    private static final int ITEM_VIDEO = 11;
    private static final int ITEM_FILE = 12;
    private static final int ITEM_VOICE_CALL = 13;
    private static final int ITEM_VIDEO_CALL = 14;
    private static final int ITEM_CONFERENCE_CALL = 15;
    private static final int ITEM_LIVE = 16;

    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;

    /**
     * Row type codes returned by CustomChatRowProvider; the values 7 and 8 are skipped, and 9 is
     * the recall row.
     */
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    private static final int MESSAGE_TYPE_CONFERENCE_INVITE = 5;
    private static final int MESSAGE_TYPE_LIVE_INVITE = 6;

    private static final int MESSAGE_TYPE_RECALL = 9;
    /**
     * Request code passed to VerifiedActivity from the order button and matched in
     * onActivityResult; a RESULT_OK return under it opens order creation.
     */
    private final int RESULT_AUTH = 10001;

    // 文件路径
    private String sy_absolutePath;

    // 定位地址
    private String sy_locationAddress;
    private double sy_latitude;
    private double sy_longitude;

    // 大表情
    private String sy_name;
    private String sy_indentycode;

    // 语音文件地址
    private String sy_voiceFilePath;
    private int sy_voiceTimeLength;

    /**
     * The sy_ fields hold the arguments of the latest send request. isfree snapshots them and
     * restores them before is_send reads them, so they describe the send whose check just
     * returned.
     */
    private Uri sy_selectedImage;
    private String sy_content;

    private boolean isRobot;

    private Rect globalRect;
    /**
     * Both dialogs are created once in setUpView and reused. free_Success shows callDialog for the
     * paid-confirm prompt and callDialog_pay for the top-up prompt, and sets their message,
     * buttons and listener again on each use.
     */
    private CallDialog callDialog;  /*免费次数用完*/
    private CallDialog callDialog_pay;/*余额不足*/
    private int widthPixels;
    private int heightPixels;
    /**
     * Stays 0 until the user confirms the paid-message dialog; onClickListener_Deduction sets it
     * to 1, after which free_Success sends paid messages without asking again. Nothing shown
     * resets it to 0.
     */
    private int isShow=0; // 是否显示免费次数用完
    /**
     * Code of the pending send, read by is_send: 17 text, 18 image path, 19 location, 20 voice, 21
     * image Uri, 22 big expression.
     */
    private int types=17;
    /**
     * Coin balance passed to BuyMoneyActivity by the top-up dialog; starts at "0" and is replaced
     * by Deduction after each successful response.
     */
    private String coin="0";

    float savedOffsetX;
    float savedOffsetY;
    private float Rawx_blue;
    private float Rawx_blue1;
    private float Rawx_red;
    private float Rawx_red1;

    private int width;

    @Override
    protected void setUpView() {
        // The helper is registered first, then the base setup runs only on Lollipop and above; on
        // older versions only the setup written here takes effect.
        setChatFragmentHelper(this);
        if ( Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            super.setUpView();

        }
        // Casting getActivity() ties this fragment to ChatActivity, and any other host throws
        // ClassCastException here. The staff id is compared with toChatUsername below to tell
        // chats with the staff account apart.
        String staff_unique_id = (String) ((ChatActivity) getActivity()).mData.getStaff().get("staff_unique_id");


        callDialog = new CallDialog(getActivity());  /*免费次数用完*/
        callDialog_pay = new CallDialog(getActivity());/*余额不足*/

        widthPixels = getActivity().getResources().getDisplayMetrics().widthPixels - MacUtils.dpto(20);
        heightPixels = getActivity().getResources().getDisplayMetrics().heightPixels;

        titleBar.setCenterColor(0xff1d1d1d);
        titleBar.setCenterFontSize(MacUtils.dpto(12));
        // The later call leaves 18 as the centre font size.
        titleBar.setCenterFontSize(18);
        titleBar.setCenterFontStyle(Typeface.BOLD);
        titleBar.setLeftDrawable(R.drawable.return_icon, Color.BLACK);
        titleBar.setLeftPadding(MacUtils.dpto(15), 0, MacUtils.dpto(5), 0);
        titleBar.setBackGroundColor(0xffffffff);

        // The chat-rules label appears only in chats other than the staff account; the click
        // listener below is set either way.
        if (!toChatUsername.equals(staff_unique_id)){
            titleBar.setRightTitle("聊天规则");
            titleBar.setRightMargin(0,0, MacUtils.dpto(15),0);
            titleBar.setRightColor(getResources().getColor(R.color.task_title_color));

        }

        titleBar.addviews();

        titleBar.setRightOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ChatRuleDialog chatRuleDialog = new ChatRuleDialog(getActivity());
               chatRuleDialog.show();
           }
       });

        messageList.setBackgroundColor(0xfff4f4f4);
        imageView_lw.setOnClickListener(lwonclickListener);
        imageView_Vd.setOnClickListener(VdonclickListener);
        imageView_Yd.setOnClickListener(YdonclickListener);
        setOnSendListener(new OnSendListener());

        Log.e("聊天用户id",toChatUsername);


        // isMaster comes from the base fragment; only the string "1" reveals the function box, and
        // any other value or null leaves its visibility unchanged.
        if(isMaster!=null){
            if("1".equals(isMaster)){
                showOpearBox();
            }
        }

        // The yellow notice shows only while the stored flag is "true" and the contact is not
        // staff. With the flag true in a staff chat, its visibility is left as it was. Dismissing
        // it writes "false", so it stays hidden in later chats.
        if (UserInfoHelper.get_is_message_Y(getActivity()).equals("true")){
            /*自己需要通过staff_unique_id 判断自己了*/
            if (!toChatUsername.equals(staff_unique_id)){
                yellow_box.setVisibility(View.VISIBLE);
            }
        }else{
            yellow_box.setVisibility(View.GONE);
        }

        dissMiss_.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                yellow_box.setVisibility(View.GONE);
                UserInfoHelper.set_is_message_Y(getActivity(),"false");
            }
        });
    }


    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setCenterTitle(title);
        }
    }

    public void showOpearBox() {
        if(Funcation_box!=null)
        Funcation_box.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
    }

    /**
     * Stamps each outgoing message with the sender's avatar URL, display name and unique id from
     * preferences. Each attribute is set only when its stored value is non-empty; an empty or
     * missing value leaves the attribute off the message.
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        if(isRobot){
            message.setAttribute("em_robot_message", isRobot);
        }
        String logoUrl = AppSPUtils.getValueFromPrefrences(getActivity(), "logoUrl", "");
        if (!TextUtils.isEmpty(logoUrl)) {
            message.setAttribute("userPic", logoUrl);
        }
        String username = AppSPUtils.getValueFromPrefrences(getActivity(), "name", "");
        if (!TextUtils.isEmpty(username)) {
            message.setAttribute("userName", username);
        }
        String unique_id = UserInfoHelper.getUniqueId(getActivity());
        if (unique_id!=null && !unique_id.equals("")){
            message.setAttribute("uniqueId",unique_id);
        }

    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }

    /**
     * Branches on whether the tapped avatar belongs to the contact named in the userId argument or
     * to the current user. For the contact, ChatActivity.is_master picks the profile screen and
     * ChatActivity.user_id is passed to it. For the current user, UserInfoHelper.isMaster picks
     * the screen and the stored user id is passed.
     */
    @Override
    public void onAvatarClick(String username) {
        if(username.equals(getArguments().getString("userId"))){
            // 不能点击自己，特殊处理
            if(username.equals(UserInfoHelper.get_sy_staff_unique_id(getActivity())))
                return;

            if (((ChatActivity)getActivity()).is_master){
                MasterMainActivity.start(getActivity(),((ChatActivity)getActivity()).user_id);
            }else{
                UserMainActivity.start(getActivity(),((ChatActivity)getActivity()).user_id);
            }

        }else{
            String userId = UserInfoHelper.getUserId(getActivity());
            if (UserInfoHelper.isMaster(getActivity())){
                MasterMainActivity.start(getActivity(),userId);
            }else{
                UserMainActivity.start(getActivity(),userId);
            }

        }
    }

    @Override
    public void onAvatarLongClick(String username) {
        inputAtUsername(username);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    @Override
    public void onOrderOnlick(String task_id) {
        /*订单跳转 订单id*/
        TaskDetailActivity.start(getActivity(),task_id);
    }

    /**
     * The video availability check starts only when isMaster is "1"; otherwise the tap just shows
     * a toast.
     */
    @Override
    public void onChatOnclick() {
        if( isMaster != null && "1".equals(isMaster)){
            requestIsChating();
        } else {
            MacUtils.ToastShow(getActivity(),"达人是不能主动联系用户的哦",-2,0);
        }
    }

    protected void selectFileFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * Snaps the function box back to its untranslated position when a touch ends while the box has
     * no visible area on screen. Returns false so the event still reaches other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        globalRect = new Rect();
        boolean isBol = Funcation_box.getGlobalVisibleRect(globalRect);
        if(event.getAction()==MotionEvent.ACTION_UP && !isBol){
            Funcation_box.setTranslationX(0);
            Funcation_box.setTranslationY(0);

        }
        return false;
    }


    /**
     * Fetches the gift list and opens the picker only on a successful response; errors and failed
     * responses are dropped without feedback.
     */
    private void requestGiftData() {

        HttpMethods.getInstance().getGiftList(new Subscriber<GiftBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GiftBean giftBean) {
                if (giftBean.isSuccess()){
                    showGiftDialog(giftBean.getData());
                }
            }
        });

    }

    public Gift_Dialog dialogs_public;
    /**
     * Builds a fresh animation dialog into dialogs_public on every call, then the picker. The
     * picker's callback loads the chosen gif and count into that dialog and sends the request;
     * requestSendGift shows the dialog only after the server accepts the gift.
     */
    private void showGiftDialog(List<GiftData> giftDataList) {

                dialogs_public = new Gift_Dialog(getActivity());
                dialogs_public.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialogInterface) {
                        // Each show starts a background thread that sleeps 2000 ms and then
                        // dismisses, so the animation closes on its own two seconds after it
                        // appears; an interrupt skips the dismiss.
                        if(dialogs_public.isShowing()){
                            // 礼物动画显示2秒后自动关闭
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        Thread.sleep(2000);
                                        dialogInterface.dismiss();

                                    } catch (InterruptedException e) {

                                    }

                                }
                            }).start();

                        }

                    }
                });


        GiftDialog giftDialog = new GiftDialog(getActivity(), giftDataList, new GiftDialog.GiftDialogBackCall() {
            @Override
            public void onSendGift(GiftData giftData, int giftCount) {
                dialogs_public.setIMG(giftData.getGif_img());
                dialogs_public.setCount(giftCount);
                // The count goes into the request as a string, for example 3 becomes "3".
                requestSendGift(giftData.getId(), "" + giftCount);
            }
        });
        giftDialog.show();
    }

    /**
     * Posts the master id from ChatActivity's data with the gift id and count while the loading
     * dialog is shown; both onError and onNext close it.
     */
    private void requestSendGift(String giftId, String giftCount) {
        MasterData masterData = ((ChatActivity) getActivity()).getmData();
        final BaseActivity activity = (BaseActivity) getActivity();
        RequestParam requestParam = new RequestParam.Builder()
                .putParam("master_id", masterData.getId())
                .putParam("gift_id", giftId)
                .putParam("gift_num", giftCount).build();
        activity.getLoadDialog().show();
        HttpMethods.getInstance().sendGift(new Subscriber<BaseStringBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                activity.closeLoadDialog();
            }

            @Override
            public void onNext(BaseStringBean baseStringBean) {
                activity.closeLoadDialog();
                if (baseStringBean.isSuccess()){
                    Toast.makeText(activity,"礼物发送成功",Toast.LENGTH_LONG).show();
                    dialogs_public.show();
                }else{
                    // Both sides are turned into strings so the check works whatever type getCode
                    // returns. Code 4055 routes to the no-balance dialog with the response data as
                    // the coin value for the top-up screen; any other failure shows the server's
                    // info text.
                    if (TextUtils.equals(("4055" + ""), baseStringBean.getCode() + "")){

                        showNobalanceDialog(baseStringBean.getData());
                    }else{
                        Toast.makeText(activity,baseStringBean.getInfo(),Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, requestParam.getRequestMap());
    }

    private void showNobalanceDialog(final String coin) {
        GiftNobalanceDialog giftNobalanceDialog = new GiftNobalanceDialog(getActivity(), new GiftNobalanceDialog.onGiftNobalanceDialogBackCall() {
            @Override
            public void onPayClick() {
                BuyMoneyActivity.start(getActivity(),coin);
            }
        });
        giftNobalanceDialog.show();
    }
    /**
     * Asks the server whether the master in ChatActivity's data can take a video call. On success,
     * the data string decides: "1" shows a busy toast, "2" the coin top-up dialog, and anything
     * else opens AcceptVideoDialog for that master. The loading dialog opened here is closed on
     * every path.
     */
    private void requestIsChating() {
        final MasterData masterData = ((ChatActivity) getActivity()).getmData();
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.getLoadDialog().show();
        HttpMethods.getInstance().isChating(new Subscriber<BaseStringBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                activity.closeLoadDialog();
                MacUtils.ToastShow(getActivity(),getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(BaseStringBean baseStringBean) {
                activity.closeLoadDialog();
                if (baseStringBean.isSuccess()){
                    if (TextUtils.equals("1",baseStringBean.getData())){
                        //"正在通话中"
                        MacUtils.ToastShow(getActivity(),"达人正在视频通话中，请稍后再试");

                    }else if (TextUtils.equals("2",baseStringBean.getData())){
                        //"用户账号余额不足"
                        showVideoNobalanceDialog();
                    }else{
                        AcceptVideoDialog.startForRequest(getActivity(),masterData.getId());
                    }
                }else{
                    MacUtils.ToastShow(getActivity(),baseStringBean.getInfo());
                }
            }
        }, masterData.getId());
    }
    /**
     * Unlike the gift variant, this opens BuyMoneyActivity with an empty coin string.
     */
    private void showVideoNobalanceDialog() {
        GiftNobalanceDialog giftNobalanceDialog = new GiftNobalanceDialog(getActivity(),"账户金币不足，请充值金币后视频" ,new GiftNobalanceDialog.onGiftNobalanceDialogBackCall() {
            @Override
            public void onPayClick() {
                BuyMoneyActivity.start(getActivity(),"");
            }
        });
        giftNobalanceDialog.show();
    }

    private void goCreateTaskActivity() {
        MasterData masterData = ((ChatActivity) getActivity()).getmData();
        CreateTaskMasterActivity.start(getActivity(), new CreateTaskIntent(masterData));
    }

    /**
     * Resumes order creation when the verification screen started from the order button returns
     * RESULT_OK under RESULT_AUTH; other results go only to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode ==RESULT_AUTH) {
            goCreateTaskActivity();
        }
    }

    /* 点击 礼物 按钮*/
    View.OnClickListener lwonclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            requestGiftData();
        }

    };
    /* 点击 视频 按钮*/
    View.OnClickListener VdonclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            requestIsChating();
        }

    };
    /* 点击 约单 按钮*/
    View.OnClickListener YdonclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Orders need identity verification. A verified user goes straight to order creation;
            // otherwise a dialog offers VerifiedActivity, whose result comes back through
            // onActivityResult.
            if ( UserInfoHelper.isNameAuth(getActivity())) {
                    goCreateTaskActivity();
            }
            else{
                //约单需要实人认证
                CallDialog dialog = new CallDialog(getActivity(), "约单需要实名认证哦");
                dialog.setOkAndCancel("实名认证","忍痛放弃");
                dialog.setOnClickListener(new CallDialog.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VerifiedActivity.start(getActivity(),RESULT_AUTH);
                    }
                });
                dialog.show();

            }
        }

    };

    /**
     * Checks the sender's free-message and coin state before sending. It copies every pending send
     * field into finals at call time and writes them back on a successful response, before
     * free_Success runs. The send therefore matches the message that started this request, even if
     * another send changed the fields meanwhile. Example: the user sends text "hi" and then an
     * image before the first reply; the first reply restores types 17 and "hi", so is_send sends
     * the text.
     */
    private void isfree() {
        final int pendingTypes = types;
        final String pendingContent = sy_content;
        final String pendingAbsolutePath = sy_absolutePath;
        final double pendingLatitude = sy_latitude;
        final double pendingLongitude = sy_longitude;
        final String pendingLocationAddress = sy_locationAddress;
        final String pendingVoiceFilePath = sy_voiceFilePath;
        final int pendingVoiceTimeLength = sy_voiceTimeLength;
        final Uri pendingSelectedImage = sy_selectedImage;
        final String pendingName = sy_name;
        final String pendingIndentycode = sy_indentycode;

        Subscriber<IsFreeResponse> subscriber = new Subscriber<IsFreeResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport error and a failed response both show the same timeout toast and
                // drop the pending message.
                free_Error("网络请求超时");
            }

            @Override
            public void onNext(IsFreeResponse response) {
                if (response.isSuccess()) {
                    types = pendingTypes;
                    sy_content = pendingContent;
                    sy_absolutePath = pendingAbsolutePath;
                    sy_latitude = pendingLatitude;
                    sy_longitude = pendingLongitude;
                    sy_locationAddress = pendingLocationAddress;
                    sy_voiceFilePath = pendingVoiceFilePath;
                    sy_voiceTimeLength = pendingVoiceTimeLength;
                    sy_selectedImage = pendingSelectedImage;
                    sy_name = pendingName;
                    sy_indentycode = pendingIndentycode;
                    free_Success(response);
                } else {
                    free_Error("网络请求超时");
                }
            }
        };
        HttpMethods.getInstance().getCheckFreeCha(subscriber);
    }

    /**
     * Caches the coin data, then decides. Members, users whose sex is "2" and chats with the staff
     * account always send. Other users send and call Deduction while can_send is not "0". At "0",
     * a coin value of "0" brings up the top-up dialog and sends nothing. Any other coin value asks
     * for confirmation once, while isShow is 0, and afterwards sends and deducts directly.
     */
    private void free_Success(IsFreeResponse response) {
        String staff_unique_id = (String) ((ChatActivity) getActivity()).mData.getStaff().get("staff_unique_id");
        UserInfoHelper.saveCoinDatas(getActivity(), response.getData());
        if (UserInfoHelper.isMember(getActivity())) {
            //发送消息
            is_send(types);

        } else {  //非会员
            if (UserInfoHelper.getSex(getActivity()).equals("2")) {  // 女用户 无限发送
                is_send(types);

            } else { //男用户
                if (toChatUsername.equals(staff_unique_id)) {// 和官方联系
                    is_send(types);
                } else {// 非官方
                    /* 次数用完了 */
                    if (balance_isnull(response)) {  /*  can_send == 0 */
                        /* 是否直接弹框充值 金币不足*/
                        if (Coinisnull(response)) {

                            callDialog_pay.setMessage("金币不足了,是否前往充值");
                            callDialog_pay.setOkAndCancel("前往充值", "取消");
                            callDialog_pay.setOnClickListener(onClickListener_Topup);
                            callDialog_pay.show();
                        } else {   /*  coin != 0 */
                            if (isShow == 0){
                                callDialog.setMessage("今日免费次数已用完,即将开始扣费咯");
                                callDialog.setOkAndCancel("确认", "狠心拒绝");
                                callDialog.setOnClickListener(onClickListener_Deduction);
                                callDialog.show();
                            }else{
                                is_send(types);
                                Deduction(toChatUsername);
                            }
                        }


                    } else {   /*  can_send != 0 */
                        is_send(types);
                        Deduction(toChatUsername);
                    }
                }
            }
        }
    }

    private void free_Error(String s) {
        MacUtils.ToastShow(getActivity(), s, -2, 0);
    }

    /**
     * True only for the exact string "0", so a value such as "00" counts as sends remaining.
     */
    private boolean balance_isnull(IsFreeResponse response) {
        boolean isnull;
        if (response.getData().getCan_send().equals("0")) {
            isnull = true;
        } else {
            isnull = false;
        }
        return isnull;
    }

    /**
     * Same exact-string test on the coin field; "0.00" would not count as empty.
     */
    private boolean Coinisnull(IsFreeResponse response) {
        boolean isnull;
        if (response.getData().getCoin().equals("0")) {
            isnull = true;
        } else {
            isnull = false;
        }
        return isnull;
    }

    /**
     * Dispatches on the types code to the base fragment's send methods. Because this is an
     * outer-class method, the calls resolve to the inherited methods and not to the same-named
     * OnSendListener methods, so sending does not loop back into isfree. An unknown code sends
     * nothing.
     */
    private void is_send(int types) {
        String staff_unique_id = (String) ((ChatActivity) getActivity()).mData.getStaff().get("staff_unique_id");
        // Stores the staff id in preferences; onAvatarClick reads it back to ignore taps on the
        // staff account's avatar.
        UserInfoHelper.set_sy_staff_unique_id(getActivity(), staff_unique_id);
        switch (types) {
            case 17://发送文字
                LogUtils_dy.e(sy_content);
                sendTextMessage(sy_content);
                // When the host data's getUnique_id_staff is "0", the local conversation keyed by
                // the staff id is deleted right after the send, with false as the second argument.
                // The location case skips this step.
                if (((ChatActivity) getActivity()).mData.getUnique_id_staff().equals("0")){
                    EMClient.getInstance().chatManager().deleteConversation(staff_unique_id,false);
                }
                break;
            case 18://发送图片
                sendImageMessage(sy_absolutePath);
                if (((ChatActivity) getActivity()).mData.getUnique_id_staff().equals("0")){
                    EMClient.getInstance().chatManager().deleteConversation(staff_unique_id,false);
                }
                break;
            case 19://发送地理位置
                sendLocationMessage(sy_latitude, sy_longitude, sy_locationAddress);
                break;
            case 20://语音
                sendVoiceMessage(sy_voiceFilePath, sy_voiceTimeLength);
                if (((ChatActivity) getActivity()).mData.getUnique_id_staff().equals("0")){
                    EMClient.getInstance().chatManager().deleteConversation(staff_unique_id,false);
                }
            break;
            case 21://发送图片Uri
                sendPicByUri(sy_selectedImage);
                if (((ChatActivity) getActivity()).mData.getUnique_id_staff().equals("0")){
                    EMClient.getInstance().chatManager().deleteConversation(staff_unique_id,false);
                }
                break;
            case 22://发送大表情
                sendBigExpressionMessage(sy_name, sy_indentycode);
                if (((ChatActivity) getActivity()).mData.getUnique_id_staff().equals("0")){
                    EMClient.getInstance().chatManager().deleteConversation(staff_unique_id,false);
                }
                break;
            default:
                break;
        }

    }
    //发送消息

    public void sendtoUser(String user_unique_id,String master_unique_id,String words ) {

        // Posts the user id, master id and text. The success toast appears for any response
        // delivered to onNext, whatever its status, and errors are silent.
        RequestParam requestParam = new RequestParam.Builder()
                .putParam("user_unique_id", user_unique_id)
                .putParam("master_unique_id", master_unique_id)
                .putParam("words", words)
                .build();

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse response) {

                MacUtils.ToastShow(getActivity(),"消息发送成功", -2,0);
            }
        };

        HttpMethods.getInstance().sendToUser(subscriber, requestParam.getRequestMap());
    }


    /*是否直接弹框充值*/
    CallDialog.OnClickListener onClickListener_Topup = new CallDialog.OnClickListener (){

        // Uses "0" when Deduction left a null coin, then passes the value as the "coin" extra to
        // BuyMoneyActivity.
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(),BuyMoneyActivity.class);
            if (coin == null){
                coin = "0";
            }
            intent.putExtra("coin",coin);
            startActivity(intent);
        }
    };

    /* 扣费 */
    CallDialog.OnClickListener onClickListener_Deduction = new CallDialog.OnClickListener (){

        // Setting isShow first means later paid sends in this fragment skip the dialog. The send
        // uses the types and sy_ fields as they stand when the button is tapped, and a send
        // started after the dialog opened may have changed them.
        @Override
        public void onClick(View v) {
            isShow = 1;
            is_send(types);
            Deduction(toChatUsername);
        }
    };

    /**
     * Reports a paid send to the server with toChatUsername as master_id. A successful reply
     * updates coin for the top-up dialog; failures leave coin as it was.
     */
    private void Deduction(String master_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("master_id", master_id);
        Subscriber<IsFreeResponse> subscriber = new Subscriber<IsFreeResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(IsFreeResponse isFreeResponse) {
                if (isFreeResponse.isSuccess()){
                    coin = isFreeResponse.getData().getCoin();

                }
            }
        };
        HttpMethods.getInstance().getFreeChat(subscriber, params);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void sendorder(String order_id){
        EMMessage message = EMMessage.createTxtSendMessage("dsd",getArguments().getString("userId"));
        message.setAttribute("type", "0x11");
        message.setAttribute("is_send", "1");
        message.setAttribute("task_id", "10");
        message.setAttribute("task_name", "恶魔与我");
        message.setAttribute("task_detail", "今天去哪吃饭");
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public EaseChatMessageList getMessageList(){
        return messageList;
    }

    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
    }

    protected void startVideoCall() {
    }

    protected void startVoiceCall() {
    }

    /**
     * Each send callback only stores its arguments and the types code, then starts isfree(). That
     * request keeps a copy of them and puts them back when its response arrives.
     */
    class OnSendListener implements EaseChatFragment.OnSendListener{

        /**
         * Masks sensitive words with "*" before storing, so the masked text is what gets sent.
         */
        @Override
        public void onSendMessage(String content) {
            String newStr = SensitiveWordsUtils.replaceSensitiveWord(content, "*", 1);
            sy_content = newStr;
            types = 17;
            isfree();

        }

        @Override
        public void sendVoiceMessage(String filePath, int length) {
            sy_voiceFilePath = filePath;
            sy_voiceTimeLength = length;
            types = 20;
            isfree();

        }

        @Override
        public void sendPicByUri(Uri uri) {
            sy_selectedImage = uri;
            types = 21;
            isfree();

        }

        @Override
        public void sendLocationMessage(double latitude, double longitude, String locationAddress) {
            sy_latitude = latitude;
            sy_longitude = longitude;
            sy_locationAddress = locationAddress;
            types = 19;
            isfree();

        }

        @Override
        public void sendImageMessage(String absolutePath) {
            sy_absolutePath = absolutePath;
            types = 18;
            isfree();

        }

        @Override
        public void sendBigExpressionMessage(String name, String identityCode) {
            sy_name = name;
            sy_indentycode = identityCode;
            types = 22;
            isfree();

        }



    }



    /**
     * Maps special text messages to custom rows. Both methods test attributes in the same order
     * (voice call, video call, recall, conference id, live invite), so a message carrying several
     * flags gets the first match, and type and presenter stay paired.
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // 14 is larger than every value returned by getCustomChatRowType, whose largest is 9.
            return 14;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Only TXT messages are considered. Direction splits voice and video calls into
            // separate sent and received types; for example, a received video call gives 4.
            if(message.getType() == EMMessage.Type.TXT){
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
                }else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
                }else if(message.getBooleanAttribute("message_recall", false)){
                    return MESSAGE_TYPE_RECALL;
                }else if( !"".equals(message.getStringAttribute("conferenceId", ""))){
                    return MESSAGE_TYPE_CONFERENCE_INVITE;
                }else if("invite".equals(message.getStringAttribute("em_conference_op", ""))){
                    return MESSAGE_TYPE_LIVE_INVITE;
                }
            }
            // 0 marks a message with no custom type.
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if(message.getType() == EMMessage.Type.TXT){
                // voice call or video call
                if (message.getBooleanAttribute("is_voice_call", false) ||
                        message.getBooleanAttribute("is_video_call", false)) {
                    return new EaseChatVoiceCallPresenter();
                }else if(message.getBooleanAttribute("message_recall", false)){
                    return new EaseChatRecallPresenter();
                }else if( !"".equals(message.getStringAttribute("conferenceId", ""))){
                    return new ChatRowConferenceInvitePresenter();
                }else if("invite".equals(message.getStringAttribute("em_conference_op", ""))){
                    return new ChatRowLivePresenter();
                }
            }
            // Returns null for exactly the messages that get type 0 above.
            return null;
        }

    }


}
