/*
 * Routes every backend request of the app through one Retrofit-generated NetworkService proxy,
 * built once over a single OkHttp client with shared interceptors, timeouts and TLS settings. Each
 * public method asks NetworkService for an Observable and passes it, with the caller's Subscriber,
 * to toSubscribe. toSubscribe runs the HTTP exchange on the IO scheduler and delivers the result
 * or error on the Android main thread. The retrofit and networkService pair is the only shared
 * state and is created lazily by SingletonHolder, so callers must go through getInstance.
 * Endpoints need no call order among themselves, because each wrapper starts its own independent
 * request.
 */
package com.talvozo.shanyueshenghuo.thirdparty.network;

import android.util.Log;

import com.talvozo.shanyueshenghuo.ui.base.bean.BaseStringBean;
import com.talvozo.shanyueshenghuo.ui.base.bean.CommonMapBean;
import com.talvozo.shanyueshenghuo.ui.base.bean.verificationCodesBean;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RewardResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.UnreadMeasageResponse;
import com.talvozo.shanyueshenghuo.ui.home.bean.HomePageBean;
import com.talvozo.shanyueshenghuo.ui.login.bean.WechatLoginResult;
import com.talvozo.shanyueshenghuo.ui.login.response.AliOauthResponse;
import com.talvozo.shanyueshenghuo.ui.login.response.LoginResponse;
import com.talvozo.shanyueshenghuo.ui.login.response.UpdateResponse;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.ui.master.bean.DynamicBean;
import com.talvozo.shanyueshenghuo.ui.master.bean.DynamicDetailBean;
import com.talvozo.shanyueshenghuo.ui.master.bean.GiftBean;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterBean;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterListBean;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.MessageBean;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.MessageDetailBean;
import com.talvozo.shanyueshenghuo.ui.messagess.response.IsFreeResponse;
import com.talvozo.shanyueshenghuo.ui.nearby.bean.MerchanListBean;
import com.talvozo.shanyueshenghuo.ui.nearby.bean.MerchantDetailBean;
import com.talvozo.shanyueshenghuo.ui.nearby.response.NearbySkillResponse;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.CreateTaskBean;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.SkillsBean;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.TaskBean;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.TaskDetailBean;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.TaskListBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomMStatisticsBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeCashBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeCashMBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeCoinBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeCoinMBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeCountBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeListBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeMemberBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentWithdowBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.ApplyMasterBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.ApplyUserBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.AppraiseBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.FansBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.FeeRateBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.FollowBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.GiftAcceptBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.MemberPriceBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.ProblemListBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.ProblemTypeBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.RechargeBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.ReportTypeBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.UserBalanceBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.UserTagBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.WithdrawBean;
import com.talvozo.shanyueshenghuo.ui.user.response.BillResponse;
import com.talvozo.shanyueshenghuo.ui.user.response.CoinsResponse;
import com.talvozo.shanyueshenghuo.ui.user.response.CustromerResponse;
import com.talvozo.shanyueshenghuo.ui.user.response.GetViedeoURlResponse;
import com.talvozo.shanyueshenghuo.ui.user.response.KefuDetailsResponse;
import com.talvozo.shanyueshenghuo.ui.user.response.Reward_centerResponse;
import com.talvozo.shanyueshenghuo.ui.user.response.SelectBankCardResponse;
import com.talvozo.shanyueshenghuo.ui.user.response.SignResponse;
import com.talvozo.shanyueshenghuo.ui.user.response.Sign_inResponse;
import com.talvozo.shanyueshenghuo.utils.LogUtils;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpMethods {

    /**
     * Used for both the connect and the read timeout, in seconds, so a server that stalls in
     * either phase fails the call after 30 s and the subscriber gets onError; no write timeout is
     * set here, so OkHttp's own default applies to writes.
     */
    private static final int DEFAULT_TIMEOUT = 30;
    /**
     * Read once, when the class initializes: a JVM system property named api.base overrides the
     * default, and changing the property later has no effect on the client. Retrofit's baseUrl
     * throws IllegalArgumentException if this value does not end in "/", and that would happen
     * while SingletonHolder is initializing. Relative endpoint paths declared in NetworkService
     * resolve against this value.
     */
    public static final String MAIN_ENGINE = System.getProperty("api.base", "https://admin.example/api/");

    /**
     * Only the constructor reads this, to create networkService.
     */
    private final Retrofit retrofit;
    /**
     * Every public method below gets its Observable from this proxy, so all endpoints share one
     * client, converter and call adapter.
     */
    private final NetworkService networkService;

    /**
     * Private, and reached only through SingletonHolder, so the client stack is built exactly once
     * per process.
     */
    private HttpMethods() {

        // Each line the interceptor produces goes to two sinks: logcat under tag "Log", and
        // LogUtils.show, both with a "JSON =" prefix.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("Log", "JSON = " + message);
                LogUtils.show("JSON =" + message);
            }
        });
        // At Level.NONE the interceptor passes each chain through without calling log, so neither
        // sink receives anything. Raising the level to BODY would log the headers and full bodies
        // of every request and response, including login and payment calls.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added. CommonParamInterceptor sees
        // each outgoing request first, then the logger, then ResponseCookieInterceptor, which sits
        // nearest the network. Responses travel back in reverse order, so
        // ResponseCookieInterceptor sees them first. Moving the logger ahead of
        // CommonParamInterceptor would log requests before that interceptor has acted on them.
        builder
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new CommonParamInterceptor())
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new ResponseCookieInterceptor())
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(getSSLSocketFactory(), new CustomTrustManager())
                .hostnameVerifier(HttpMethods.getHostnameVerifier()).build();
        // The Gson converter turns response JSON into the bean and response classes that
        // NetworkService declares. The RxJava call adapter makes each NetworkService method return
        // a cold Observable, which sends its HTTP request only when it is subscribed. Under that
        // adapter, a non-2xx status reaches the subscriber as an HttpException in onError, not as
        // a parsed body.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(MAIN_ENGINE)
                .build();

        // Retrofit validates a service method's annotations lazily by default. A malformed
        // NetworkService declaration therefore fails when its wrapper is first called, not when
        // the proxy is created here.
        networkService = retrofit.create(NetworkService.class);
    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, and class
     * initialization runs the constructor once, without explicit locking, even under concurrent
     * first calls. If the constructor throws, initialization fails and every later getInstance
     * call throws NoClassDefFoundError.
     */
    private static class SingletonHolder {

        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    /**
     * Every wrapper is an instance method, so endpoint calls always go through this accessor, for
     * example HttpMethods.getInstance().Login(subscriber, params).
     */
    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns a new verifier object on every call, and each one hands every handshake check to the
     * platform's default verifier. A host therefore passes only if it matches the server
     * certificate under the platform's rules.
     */
    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Delegate to the platform's standard host name check
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /**
     * Builds a fresh TLS context with no key managers, so no client certificate is offered. Server
     * certificates are judged by a CustomTrustManager, and a new SecureRandom seeds the context.
     * The constructor calls this once; each further call builds a separate context.
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory ssSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null,
                    new TrustManager[]{new CustomTrustManager()}, new SecureRandom());
            ssSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
        }

        return ssSocketFactory;
    }

    /**
     * Raw Observable and Subscriber types mean the compiler never checks that a wrapper's
     * Subscriber type matches what the NetworkService method returns. If the two disagree, nothing
     * flags it at build time, and the problem appears only when a response is delivered.
     */
    private void toSubscribe(Observable o, Subscriber s) {

        // subscribeOn(io) runs the blocking HTTP exchange on an IO pool thread. observeOn(main)
        // posts onNext, onError and onCompleted to the Android main thread, so subscribers can
        // update views directly. unsubscribeOn(io) moves unsubscription off the main thread; for a
        // Retrofit Observable, unsubscribing cancels the request in flight. The Subscription that
        // subscribe returns is dropped, so callers cancel through the Subscriber itself, which is
        // a Subscription.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Like every wrapper below, this returns at once and does no validation or conversion. The
     * request starts when toSubscribe subscribes, and the LoginResponse or the failure arrives
     * later through the subscriber on the main thread.
     */
    public void Login(Subscriber<LoginResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.Login(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * Every wrapper builds a fresh Observable, so calling it twice sends two separate requests;
     * nothing here deduplicates or caches results.
     */
    public void verificationCodes(Subscriber<verificationCodesBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.verificationCodes(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * Takes no arguments, so the request carries only what the NetworkService declaration and the
     * client's interceptors add.
     */
    public void userBalance(Subscriber<UserBalanceBean> subscriber) {
        Observable observable = networkService.userBalance();
        toSubscribe(observable, subscriber);
    }

    public void homepage(Subscriber<HomePageBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.homepage(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * Yields MasterListBean, the same type as masterListByTag, masterList, searchMasterList,
     * UserList and getSelectMaster, so a change to that bean affects all of these lists.
     */
    public void homepage_skill(Subscriber<MasterListBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.homepage_skill(params);
        toSubscribe(observable, subscriber);
    }

    public void nearby_skill(Subscriber<NearbySkillResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.nearby_skill(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * Shares TaskBean with taskList, so both task feeds can use the same result handling.
     */
    public void homepage_task(Subscriber<TaskBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.homepage_task(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * Takes a single task id string, as the task-action wrappers below do; the string is forwarded
     * without trimming or checks.
     */
    public void homepageTaskRead(Subscriber<BaseResponse> subscriber, String taskId) {
        Observable observable = networkService.homepageTaskRead(taskId);
        toSubscribe(observable, subscriber);
    }

    /**
     * Forwards to NetworkService.mainTaskList, not to a method named taskList, so change that
     * declaration when this endpoint's path or parameters change.
     */
    public void taskList(Subscriber<TaskBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.mainTaskList(params);
        toSubscribe(observable, subscriber);
    }

    public void getSkills(Subscriber<SkillsBean> subscriber) {
        Observable observable = networkService.getSkills();
        toSubscribe(observable, subscriber);
    }

    /**
     * recharge, payTask and payMemberShips all yield RechargeBean, so changing that bean changes
     * what all three payment flows receive.
     */
    public void recharge(Subscriber<RechargeBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.recharge(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * The code string is forwarded unchanged, and the result is parsed as WechatLoginResult.
     */
    public void getWechatAccessToken(Subscriber<WechatLoginResult> subscriber, String code) {
        Observable observable = networkService.getWechatAccessToken(code);
        toSubscribe(observable, subscriber);
    }

    public void createTask(Subscriber<CreateTaskBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.createTask(params);
        toSubscribe(observable, subscriber);
    }

    public void payTask(Subscriber<RechargeBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.payTask(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * Unlike the map-based task calls, this identifies the task only by its id string.
     */
    public void taskDetail(Subscriber<TaskDetailBean> subscriber, String taskId) {
        Observable observable = networkService.taskDetail(taskId);
        toSubscribe(observable, subscriber);
    }

    public void taskApply(Subscriber<BaseResponse> subscriber, String taskId) {
        Observable observable = networkService.taskApply(taskId);
        toSubscribe(observable, subscriber);
    }

    public void cancelTaskApply(Subscriber<BaseResponse> subscriber, String taskId) {
        Observable observable = networkService.cancelTaskApply(taskId);
        toSubscribe(observable, subscriber);
    }

    /**
     * Both arguments are Strings and are forwarded by position, taskId first and ids second;
     * swapping them still compiles and sends the values under the wrong parameters.
     */
    public void selectMaster(Subscriber<BaseResponse> subscriber, String taskId, String ids) {
        Observable observable = networkService.selectMaster(taskId,ids);
        toSubscribe(observable, subscriber);
    }

    /**
     * Despite the parameter name, this takes a whole map of values, not an id list, and returns
     * the same MasterListBean as the master listings.
     */
    public void getSelectMaster(Subscriber<MasterListBean> subscriber, Map<String,Object> ids) {
        Observable observable = networkService.getSelectMaster(ids);
        toSubscribe(observable, subscriber);
    }

    public void acceptTask(Subscriber<BaseResponse> subscriber, String taskId) {
        Observable observable = networkService.acceptTask(taskId);
        toSubscribe(observable, subscriber);
    }

    public void refuseTask(Subscriber<BaseResponse> subscriber, String taskId) {
        Observable observable = networkService.refuseTask(taskId);
        toSubscribe(observable, subscriber);
    }

    public void cancelTask(Subscriber<BaseResponse> subscriber, String taskId) {
        Observable observable = networkService.cancelTask(taskId);
        toSubscribe(observable, subscriber);
    }

    public void cancelSelect(Subscriber<BaseResponse> subscriber, String id) {
        Observable observable = networkService.cancelSelect(id);
        toSubscribe(observable, subscriber);
    }

    public void deleteTask(Subscriber<BaseResponse> subscriber, String taskId) {
        Observable observable = networkService.deleteTask(taskId);
        toSubscribe(observable, subscriber);
    }

    public void deleteOrder(Subscriber<BaseResponse> subscriber, String orderId) {
        Observable observable = networkService.deleteOrder(orderId);
        toSubscribe(observable, subscriber);
    }

    /**
     * taskAppeal, agreeCancel, agreefinish and sureStartTask take a parameter map, while the
     * neighbouring task actions take only a taskId string.
     */
    public void taskAppeal(Subscriber<BaseResponse> subscriber, Map<String,Object> params) {
        Observable observable = networkService.taskAppeal(params);
        toSubscribe(observable, subscriber);
    }

    public void applyDelay(Subscriber<BaseResponse> subscriber, String taskId) {
        Observable observable = networkService.applyDelay(taskId);
        toSubscribe(observable, subscriber);
    }

    public void agreeDelay(Subscriber<BaseResponse> subscriber, String taskId) {
        Observable observable = networkService.agreeDelay(taskId);
        toSubscribe(observable, subscriber);
    }

    public void agreeCancel(Subscriber<BaseResponse> subscriber, Map<String,Object> params) {
        Observable observable = networkService.agreeCancel(params);
        toSubscribe(observable, subscriber);
    }

    public void agreefinish(Subscriber<BaseResponse> subscriber, Map<String,Object> params) {
        Observable observable = networkService.agreefinish(params);
        toSubscribe(observable, subscriber);
    }

    public void sureStartTask(Subscriber<BaseResponse> subscriber, Map<String,Object> params) {
        Observable observable = networkService.sureStartTask(params);
        toSubscribe(observable, subscriber);
    }

    public void finishTask(Subscriber<BaseResponse> subscriber, String taskId) {
        Observable observable = networkService.finishTask(taskId);
        toSubscribe(observable, subscriber);
    }

    public void requestFinishTask(Subscriber<BaseResponse> subscriber, String taskId) {
        Observable observable = networkService.requestFinishTask(taskId);
        toSubscribe(observable, subscriber);
    }

    /**
     * Yields BaseStringBean, the type also used by sendGift, isChating and createUserTag.
     */
    public void appraiseTask(Subscriber<BaseStringBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.appraiseTask(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * uploadLocation is overloaded on Map and RequestBody, and Java picks the overload from the
     * argument's static type. A bare null literal would be ambiguous and would not compile; a
     * typed null variable selects the matching overload.
     */
    public void uploadLocation(Subscriber<BaseResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.uploadLocation(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * This form sends a body the caller has already encoded, so setting its content type is the
     * caller's job.
     */
    public void uploadLocation(Subscriber<BaseResponse> subscriber, RequestBody requestBody) {
        Observable observable = networkService.uploadLocation(requestBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * Forwards to NetworkService.getMemberships, whose spelling differs in case from this method's
     * name.
     */
    public void getMemberShips(Subscriber<MemberPriceBean> subscriber) {
        Observable observable = networkService.getMemberships();
        toSubscribe(observable, subscriber);
    }

    public void payMemberShips(Subscriber<RechargeBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.payMemberShip(params);
        toSubscribe(observable, subscriber);
    }

    public void getApplyMasterStatus(Subscriber<ApplyMasterBean> subscriber) {
        Observable observable = networkService.getApplyMasterStatus();
        toSubscribe(observable, subscriber);
    }

    public void masterApplyInfo(Subscriber<ApplyUserBean> subscriber) {
        Observable observable = networkService.masterApplyInfo();
        toSubscribe(observable, subscriber);
    }

    /**
     * Forwards to submitMasterApply and yields UploadResponse, while applyMasterFinal below
     * forwards to applyMaster and yields BaseResponse; the two names do not mirror their targets.
     */
    public void submitMasterSave(Subscriber<UploadResponse> subscriber, RequestBody requestBody) {
        Observable observable = networkService.submitMasterApply(requestBody);
        toSubscribe(observable, subscriber);
    }

    public void applyMasterFinal(Subscriber<BaseResponse> subscriber, RequestBody requestBody) {
        Observable observable = networkService.applyMaster(requestBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * Three Strings forwarded by position as name, stuid, train_number; the compiler cannot catch
     * a swapped pair.
     */
    public void nameAuth(Subscriber<BaseResponse> subscriber, String name,String stuid,String train_number) {
        Observable observable = networkService.nameAuth(name,stuid,train_number);
        toSubscribe(observable, subscriber);
    }

    /**
     * Each multipart part is built by the caller and sent in list order; an empty list still
     * issues the request.
     */
    public void upload(Subscriber<UploadResponse> subscriber, List<MultipartBody.Part> parts) {
        Observable observable = networkService.upload(parts);
        toSubscribe(observable, subscriber);
    }

    public void masterListByTag(Subscriber<MasterListBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.masterListByTag(params);
        toSubscribe(observable, subscriber);
    }

    public void masterList(Subscriber<MasterListBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.masterList(params);
        toSubscribe(observable, subscriber);
    }

    public void searchMasterList(Subscriber<MasterListBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.searchMasterList(params);
        toSubscribe(observable, subscriber);
    }

    public void UserList(Subscriber<MasterListBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.UserList(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * getUserInfo, getUserSimpleInfo and getimUser each take one userId and yield MasterBean; they
     * differ only in the NetworkService method they call.
     */
    public void getUserInfo(Subscriber<MasterBean> subscriber, String userId) {
        Observable observable = networkService.getUserInfo(userId);
        toSubscribe(observable, subscriber);
    }

    public void getUserSimpleInfo(Subscriber<MasterBean> subscriber, String userId) {
        Observable observable = networkService.getUserSimpleInfo(userId);
        toSubscribe(observable, subscriber);
    }

    public void getimUser(Subscriber<MasterBean> subscriber, String userId) {
        Observable observable = networkService.getimUser(userId);
        toSubscribe(observable, subscriber);
    }

    /**
     * The four dynamic-list wrappers share DynamicBean and a parameter map, and differ only in the
     * NetworkService method they call.
     */
    public void getDynamicList(Subscriber<DynamicBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.getDynamicList(params);
        toSubscribe(observable, subscriber);
    }


    public void getDynamicNearbyList(Subscriber<DynamicBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.getDynamicNearbyList(params);
        toSubscribe(observable, subscriber);
    }

    public void getDynamicWholeList(Subscriber<DynamicBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.getDynamicWholeList(params);
        toSubscribe(observable, subscriber);
    }

    public void getDynamicFollowList(Subscriber<DynamicBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.getDynamicFollowList(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * tradeId and updateTime are both Strings, forwarded in that order.
     */
    public void dynamicDetail(Subscriber<DynamicDetailBean> subscriber, String tradeId, String updateTime) {
        Observable observable = networkService.dynamicDetail(tradeId,updateTime);
        toSubscribe(observable, subscriber);
    }

    /**
     * The dynamic's content goes out as one caller-built RequestBody; this method only passes it
     * through.
     */
    public void addDynamic(Subscriber<BaseResponse> subscriber, RequestBody requestBody) {
        Observable observable = networkService.addDynamic(requestBody);
        toSubscribe(observable, subscriber);
    }

    public void userFollow(Subscriber<BaseResponse> subscriber, String userId) {
        Observable observable = networkService.userFollow(userId);
        toSubscribe(observable, subscriber);
    }

    /**
     * Forwards to NetworkService.cancelFollow, whose name drops the user prefix.
     */
    public void userCancelFollow(Subscriber<BaseResponse> subscriber, String userId) {
        Observable observable = networkService.cancelFollow(userId);
        toSubscribe(observable, subscriber);
    }

    public void replyDynamics(Subscriber<BaseResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.replyDynamics(params);
        toSubscribe(observable, subscriber);
    }

    public void deleteDynamics(Subscriber<BaseResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.deleteDynamics(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * update and updateUserInfo all reach updatePerfect overloads: this one passes userId and a
     * map, the next passes only a map, and updateUserInfo passes a RequestBody. Which endpoint is
     * hit depends on the overload chosen, and all three yield UpdateResponse.
     */
    public void update(Subscriber<UpdateResponse> subscriber, String userId, Map<String, Object> params) {
        Observable observable = networkService.updatePerfect(userId, params);
        toSubscribe(observable, subscriber);
    }

    public void update(Subscriber<UpdateResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.updatePerfect(params);
        toSubscribe(observable, subscriber);
    }

    public void updateUserInfo(Subscriber<UpdateResponse> subscriber, RequestBody requestBody) {
        Observable observable = networkService.updatePerfect(requestBody);
        toSubscribe(observable, subscriber);
    }

    public void aliOauth(Subscriber<AliOauthResponse> subscriber, String token) {
        Observable observable = networkService.aliOauth(token);
        toSubscribe(observable, subscriber);
    }

    /**
     * changePassword and changePasswords forward to separate NetworkService methods with the same
     * map and result types, so callers must pick the right one by name.
     */
    public void changePassword(Subscriber<BaseResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.changePassword(params);
        toSubscribe(observable, subscriber);
    }

    public void changePasswords(Subscriber<BaseResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.changePasswords(params);
        toSubscribe(observable, subscriber);
    }

    public void goodDynamic(Subscriber<BaseResponse> subscriber, String userId, String dynamicId) {
        Observable observable = networkService.goodDynamic(dynamicId);
        toSubscribe(observable, subscriber);
    }

    public void cancelGoodDynamic(Subscriber<BaseResponse> subscriber, String userId, String dynamicId) {
        Observable observable = networkService.cancelGoodDynamic(dynamicId);
        toSubscribe(observable, subscriber);
    }

    /**
     * dynamicId comes before content, and both are Strings forwarded by position.
     */
    public void appraiseDynamic(Subscriber<BaseResponse> subscriber, String dynamicId, String content) {
        Observable observable = networkService.appraiseDynamic(dynamicId,content);
        toSubscribe(observable, subscriber);
    }

    public void getGiftList(Subscriber<GiftBean> subscriber) {
        Observable observable = networkService.getGiftList();
        toSubscribe(observable, subscriber);
    }

    public void sendGift(Subscriber<BaseStringBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.sendGift(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * Forwards to getMyGift with userId first and type second.
     */
    public void myGift(Subscriber<GiftAcceptBean> subscriber, String userId, String type) {
        Observable observable = networkService.getMyGift(userId,type);
        toSubscribe(observable, subscriber);
    }

    /**
     * myTask takes a userId while myOrder below takes a map, but both yield TaskListBean.
     */
    public void myTask(Subscriber<TaskListBean> subscriber, String userId) {
        Observable observable = networkService.getMyTask(userId);
        toSubscribe(observable, subscriber);
    }

    public void myOrder(Subscriber<TaskListBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.getMyOrder(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * status comes before userId here, the reverse of myGift's order, so copying a call between
     * the two can silently swap values.
     */
    public void getAppraiseList(Subscriber<AppraiseBean> subscriber, String status, String userId) {
        Observable observable = networkService.getAppraiseList(status,userId);
        toSubscribe(observable, subscriber);
    }

    public void getMyFans(Subscriber<FansBean> subscriber, String userId) {
        Observable observable = networkService.getMyFans(userId);
        toSubscribe(observable, subscriber);
    }

    public void getMyFollows(Subscriber<FollowBean> subscriber, String userId) {
        Observable observable = networkService.getMyFollows(userId);
        toSubscribe(observable, subscriber);
    }

    /**
     * Yields CommonMapBean, the type messageCount also uses.
     */
    public void getServiceWechat(Subscriber<CommonMapBean> subscriber) {
        Observable observable = networkService.getServiceWechat();
        toSubscribe(observable, subscriber);
    }

    public void requestAgentCode(Subscriber<BaseResponse> subscriber, String agentCode) {
        Observable observable = networkService.requestAgentCode(agentCode);
        toSubscribe(observable, subscriber);
    }

    /**
     * nearbyBusinessList, recommendBusinessList and businessList all yield MerchanListBean; only
     * recommendBusinessList takes no parameters.
     */
    public void nearbyBusinessList(Subscriber<MerchanListBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.nearbyBusinessList(params);
        toSubscribe(observable, subscriber);
    }

    public void recommendBusinessList(Subscriber<MerchanListBean> subscriber) {
        Observable observable = networkService.recommendBusinessList();
        toSubscribe(observable, subscriber);
    }

    public void businessList(Subscriber<MerchanListBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.businessList(params);
        toSubscribe(observable, subscriber);
    }

    public void getBusinessDetail(Subscriber<MerchantDetailBean> subscriber, String businessId) {
        Observable observable = networkService.getBusinessDetail(businessId);
        toSubscribe(observable, subscriber);
    }

    public void coins_menu(Subscriber<CoinsResponse> subscriber) {
        Observable observable = networkService.coins_menu();
        toSubscribe(observable, subscriber);
    }

    /**
     * The coin bill query takes its filters in the map, and the rows arrive as BillResponse.
     */
    public void getbill_coin(Subscriber<BillResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.getbill_coin(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * The single String named params is forwarded as-is and the result is parsed as MasterBean.
     */
    public void sendMessagePNS(Subscriber<MasterBean> subscriber, String params) {
        Observable observable = networkService.sendMessagePNS(params);
        toSubscribe(observable, subscriber);
    }

    public void isChating(Subscriber<BaseStringBean> subscriber, String params) {
        Observable observable = networkService.isChating(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * acceptVideoChat and refuseVideoChat take the chat id; cancelVideoChat additionally needs the
     * other party's uid.
     */
    public void acceptVideoChat(Subscriber<BaseResponse> subscriber, String id) {
        Observable observable = networkService.acceptVideoChat(id);
        toSubscribe(observable, subscriber);
    }

    public void refuseVideoChat(Subscriber<BaseResponse> subscriber, String id) {
        Observable observable = networkService.refuseVideoChat(id);
        toSubscribe(observable, subscriber);
    }

    /**
     * Forwards to NetworkService.cancelChat, passing id then uid.
     */
    public void cancelVideoChat(Subscriber<BaseResponse> subscriber, String id, String uid) {
        Observable observable = networkService.cancelChat(id,uid);
        toSubscribe(observable, subscriber);
    }

    /**
     * parseChat and endParseChat form a pair keyed by the same chatId, and endVideoChat closes the
     * video session by that id.
     */
    public void parseChat(Subscriber<BaseResponse> subscriber, String chatId) {
        Observable observable = networkService.parseChat(chatId);
        toSubscribe(observable, subscriber);
    }

    public void endParseChat(Subscriber<BaseResponse> subscriber, String chatId) {
        Observable observable = networkService.endParseChat(chatId);
        toSubscribe(observable, subscriber);
    }

    public void endVideoChat(Subscriber<BaseResponse> subscriber, String chatId) {
        Observable observable = networkService.endVideoChat(chatId);
        toSubscribe(observable, subscriber);
    }

    /**
     * Keyed by tradeId rather than the chatId the other chat calls use.
     */
    public void unreceivedVideo(Subscriber<BaseResponse> subscriber, String tradeId) {
        Observable observable = networkService.unreceivedVideo(tradeId);
        toSubscribe(observable, subscriber);
    }

    /**
     * messageList is paged or filtered through the map; messageDetail, messageRead and
     * deleteMessage each act on one message id.
     */
    public void messageList(Subscriber<MessageBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.messageList(params);
        toSubscribe(observable, subscriber);
    }

    public void messageDetail(Subscriber<MessageDetailBean> subscriber, String id) {
        Observable observable = networkService.messageDetail(id);
        toSubscribe(observable, subscriber);
    }

    public void messageRead(Subscriber<BaseResponse> subscriber, String id) {
        Observable observable = networkService.messageRead(id);
        toSubscribe(observable, subscriber);
    }

    public void messageCount(Subscriber<CommonMapBean> subscriber) {
        Observable observable = networkService.messageCount();
        toSubscribe(observable, subscriber);
    }

    public void deleteMessage(Subscriber<BaseResponse> subscriber, String id) {
        Observable observable = networkService.deleteMessage(id);
        toSubscribe(observable, subscriber);
    }

    /**
     * Marks messages read in bulk, selected by the type string, not by id.
     */
    public void allReadMessage(Subscriber<BaseResponse> subscriber, String type) {
        Observable observable = networkService.allReadMessage(type);
        toSubscribe(observable, subscriber);
    }

    /**
     * Feedback and report bodies are built by the caller as a RequestBody, so attachments or
     * encoding are set before this call.
     */
    public void faceback(Subscriber<BaseResponse> subscriber, RequestBody requestBody) {
        Observable observable = networkService.faceback(requestBody);
        toSubscribe(observable, subscriber);
    }

    public void reportType(Subscriber<ReportTypeBean> subscriber) {
        Observable observable = networkService.reportType();
        toSubscribe(observable, subscriber);
    }

    public void report(Subscriber<BaseResponse> subscriber, RequestBody requestBody) {
        Observable observable = networkService.report(requestBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * bindBankCard takes the card fields in a map; bindCardList returns the bound cards as
     * SelectBankCardResponse.
     */
    public void bindBankCard(Subscriber<BaseResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.bindBankCard(params);
        toSubscribe(observable, subscriber);
    }

    public void bindCardList(Subscriber<SelectBankCardResponse> subscriber) {
        Observable observable = networkService.bindCardList();
        toSubscribe(observable, subscriber);
    }

    /**
     * withdrawapply submits through a map, and withdrawList reads records for a uid as
     * WithdrawBean.
     */
    public void withdrawapply(Subscriber<BaseResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.withdrawapply(params);
        toSubscribe(observable, subscriber);
    }

    public void withdrawList(Subscriber<WithdrawBean> subscriber, String uid) {
        Observable observable = networkService.withdrawList(uid);
        toSubscribe(observable, subscriber);
    }

    /**
     * The exchange amount and related fields travel in the map and only a BaseResponse comes back.
     */
    public void coins_exchange(Subscriber<BaseResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.coins_exchange(params);
        toSubscribe(observable, subscriber);
    }

    public void getViedeoUrl(Subscriber<GetViedeoURlResponse> subscriber) {
        Observable observable = networkService.getViedeoUrl();
        toSubscribe(observable, subscriber);
    }

    /**
     * getCheckFreeCha takes no arguments while getFreeChat takes a map, but both parse into
     * IsFreeResponse.
     */
    public void getCheckFreeCha(Subscriber<IsFreeResponse> subscriber) {
        Observable observable = networkService.getCheckFreeCha();
        toSubscribe(observable, subscriber);
    }

    public void getFreeChat(Subscriber<IsFreeResponse> subscriber,Map<String, Object> params) {
        Observable observable = networkService.getFreeChat(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * bindPhone yields MasterBean while updatePhone yields only BaseResponse, so only binding
     * returns user data.
     */
    public void bindPhone(Subscriber<MasterBean> subscriber, Map<String, Object> params) {
        Observable observable = networkService.bindPhone(params);
        toSubscribe(observable, subscriber);
    }

    public void updatePhone(Subscriber<BaseResponse> subscriber, Map<String, Object> params) {
        Observable observable = networkService.updatePhone(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * agentIncomeCount and agentIncomeNumber take no parameters; the other agent income calls
     * below take a filter map.
     */
    public void agentIncomeCount(Subscriber<AgentIncomeCountBean> subscriber) {
        Observable observable = networkService.agentIncomeCount();
        toSubscribe(observable, subscriber);
    }

    public void agentIncomeCashList(Subscriber<AgentIncomeCashBean> subscriber,Map<String,Object> params) {
        Observable observable = networkService.agentIncomeCashList(params);
        toSubscribe(observable, subscriber);
    }

    public void agentIncomeCoinList(Subscriber<AgentIncomeCoinBean> subscriber,Map<String,Object> params) {
        Observable observable = networkService.agentIncomeCoinList(params);
        toSubscribe(observable, subscriber);
    }

    public void agentIncomeCashMemberList(Subscriber<AgentIncomeCashMBean> subscriber,Map<String,Object> params) {
        Observable observable = networkService.agentIncomeCashMemberList(params);
        toSubscribe(observable, subscriber);
    }

    public void agentIncomeCoinMemberList(Subscriber<AgentIncomeCoinMBean> subscriber,Map<String,Object> params) {
        Observable observable = networkService.agentIncomeCoinMemberList(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * agentIncomeMemberList and agentMyMember both yield AgentIncomeMemberBean but call different
     * NetworkService methods.
     */
    public void agentIncomeMemberList(Subscriber<AgentIncomeMemberBean> subscriber,Map<String,Object> params) {
        Observable observable = networkService.agentIncomeMemberList(params);
        toSubscribe(observable, subscriber);
    }

    public void agentIncomeMStatisticsList(Subscriber<AgentIncomMStatisticsBean> subscriber,Map<String,Object> params) {
        Observable observable = networkService.agentIncomeMStatisticsList(params);
        toSubscribe(observable, subscriber);
    }

    public void agentIncomeNumber(Subscriber<AgentIncomeBean> subscriber) {
        Observable observable = networkService.agentIncomeNumber();
        toSubscribe(observable, subscriber);
    }

    public void agentMyMember(Subscriber<AgentIncomeMemberBean> subscriber,Map<String,Object> params) {
        Observable observable = networkService.agentMyMember(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * Yields AgentWithdowBean, a type no other wrapper here uses.
     */
    public void agentIncomeByWithdow(Subscriber<AgentWithdowBean> subscriber,Map<String,Object> params) {
        Observable observable = networkService.agentIncomeByWithdow(params);
        toSubscribe(observable, subscriber);
    }

    public void agentIncome(Subscriber<AgentIncomeListBean> subscriber,Map<String,Object> params) {
        Observable observable = networkService.agentIncome(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * The id string is forwarded unchanged and the result is RewardResponse.
     */
    public void reward(Subscriber<RewardResponse> subscriber,String id) {
        Observable observable = networkService.reward(id);
        toSubscribe(observable, subscriber);
    }

    public void problemReply(Subscriber<ProblemTypeBean> subscriber) {
        Observable observable = networkService.problemReply();
        toSubscribe(observable, subscriber);
    }

    /**
     * problemList takes a type string, and problemReply supplies the types as ProblemTypeBean.
     */
    public void problemList(Subscriber<ProblemListBean> subscriber,String type) {
        Observable observable = networkService.problemList(type);
        toSubscribe(observable, subscriber);
    }

    public void getUsertagList(Subscriber<UserTagBean> subscriber) {
        Observable observable = networkService.getUsertagList();
        toSubscribe(observable, subscriber);
    }

    /**
     * The tag name is forwarded unchanged and the result is a BaseStringBean.
     */
    public void createUserTag(Subscriber<BaseStringBean> subscriber, String name) {
        Observable observable = networkService.createUserTag(name);
        toSubscribe(observable, subscriber);
    }

    public void unreadMessage(Subscriber<UnreadMeasageResponse> subscriber) {
        Observable observable = networkService.unreadMessage();
        toSubscribe(observable, subscriber);
    }

    /**
     * Despite its name, id is a whole parameter map forwarded as-is.
     */
    public void signDays(Subscriber<Reward_centerResponse> subscriber, Map<String,Object> id) {
        Observable observable = networkService.signDays(id);
        toSubscribe(observable, subscriber);
    }

    /**
     * signIn, signList and unreadMessage take no arguments and differ only in result type.
     */
    public void signIn(Subscriber<Sign_inResponse> subscriber) {
        Observable observable = networkService.signIn();
        toSubscribe(observable, subscriber);
    }

    public void signinRemind(Subscriber<BaseResponse> subscriber, Map<String,Object> params) {
        Observable observable = networkService.signinRemind(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * The parameter named params is a RequestBody, not a map, so the caller encodes the contact
     * data.
     */
    public void phoneBook(Subscriber<BaseResponse> subscriber, RequestBody params) {
        Observable observable = networkService.phoneBook(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * id comes first, then the map; the result reuses LoginResponse, the type that Login returns.
     */
    public void registerUpdate(Subscriber<LoginResponse> subscriber,String id, Map<String,Object> params) {
        Observable observable = networkService.registerUpdate(id,params);
        toSubscribe(observable, subscriber);
    }

    public void signList(Subscriber<SignResponse> subscriber) {
        Observable observable = networkService.signList();
        toSubscribe(observable, subscriber);
    }

    public void sendToUser(Subscriber<BaseResponse> subscriber,Map<String,Object> params) {
        Observable observable = networkService.sendToUser(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * kefuCenter lists support entries as CustromerResponse, and kefuDetail fetches one by the
     * string it is given.
     */
    public void kefuCenter(Subscriber<CustromerResponse> subscriber) {
        Observable observable = networkService.kefuCenter();
        toSubscribe(observable, subscriber);
    }

    public void kefuDetail(Subscriber<KefuDetailsResponse> subscriber,String params) {
        Observable observable = networkService.kefuDetail(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * kefuReply, sayHello and remindAgentSuccess carry no arguments, so each request holds only
     * what NetworkService and the interceptors add.
     */
    public void kefuReply(Subscriber<BaseResponse> subscriber) {
        Observable observable = networkService.kefuReply();
        toSubscribe(observable, subscriber);
    }

    public void sayHello(Subscriber<BaseResponse> subscriber) {
        Observable observable = networkService.sayHello();
        toSubscribe(observable, subscriber);
    }

    /**
     * The fee rate arrives as FeeRateBean.
     */
    public void getFeeRate(Subscriber<FeeRateBean> subscriber) {
        Observable observable = networkService.getFeeRate();
        toSubscribe(observable, subscriber);
    }

    /**
     * Like every wrapper, it returns before the request finishes, and completion arrives on the
     * main thread.
     */
    public void remindAgentSuccess(Subscriber<BaseResponse> subscriber) {
        Observable observable = networkService.remindAgentSuccess();
        toSubscribe(observable, subscriber);
    }
}
