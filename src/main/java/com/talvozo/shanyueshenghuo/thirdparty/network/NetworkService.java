/*
 * Declares the app's backend HTTP calls as a Retrofit interface, and Retrofit generates the
 * implementation at runtime. Each method maps to one relative path resolved against the Retrofit
 * base URL, except getWechatAccessToken, which is given a full URL. Arguments become form fields
 * (@Field or @FieldMap under @FormUrlEncoded), query parameters (@Query or @QueryMap), path
 * segments, multipart parts or a caller-built RequestBody, and the configured converter parses
 * each reply into the declared bean. Only registerUpdate and one updatePerfect overload take an
 * Authorization header argument. Some paths are shared: users/update by three overloads,
 * homepage/service by two methods with different result types, and tasks/positionOther and follows
 * by two methods each.
 */
package com.talvozo.shanyueshenghuo.thirdparty.network;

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

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface NetworkService {
    /**
     * 短信验证码获取 post
     *
     * @param params 参数合集
     * @return 成功失败
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("verificationCodes")
    Observable<verificationCodesBean> verificationCodes(@FieldMap Map<String, Object> params);

    /**
     * 重置密码
     *
     * @param params 参数合集
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("users/changePasswordByToken")
    Observable<BaseResponse> changePasswords(@FieldMap Map<String, Object> params);

    /**
     * 修改密码
     *
     * @param params 参数合集
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("users/changePassword")
    Observable<BaseResponse> changePassword(@FieldMap Map<String, Object> params);

    /**
     * 短信验证码登陆 post
     *
     * @param params 参数合集
     * @return 成功失败
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("users/loginAndRegister")
    Observable<LoginResponse> Login(@FieldMap Map<String, Object> params);

    /**
     * 验证码登陆客户端刷新用户信息参数值
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("users/registerUpdate")
    Observable<LoginResponse> registerUpdate(@Header("Authorization") String jwt, @FieldMap Map<String, Object> params);

    /**
     * 登陆方式 - -客户端刷新用户信息参数值
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("users/update")
    Observable<UpdateResponse> updatePerfect(@Header("Authorization") String jwt, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("users/update")
    Observable<UpdateResponse> updatePerfect(@FieldMap Map<String, Object> params);

    /**
     * Third users/update overload. The caller builds the whole body, so the media type comes from
     * the RequestBody itself, for example a multipart body. No form encoding or explicit
     * Content-Type header is applied here.
     */
    @POST("users/update")
    Observable<UpdateResponse> updatePerfect(@Body RequestBody body);

    /**
     * 图片上传文件流 post
     *
     * @param file_array 文件流数组模式
     * @return 上传结果
     */
    @Multipart
    @POST("upload")
    Observable<UploadResponse> upload(@Part List<MultipartBody.Part> file_array);

    /**
     * 获取个人信息
     */
    @GET("users/info")
    Observable<MasterBean> getUserInfo(@Query("id") String uid);

    /**
     * Posts user_id as a form field, and a null id makes Retrofit omit the field rather than send
     * it empty. The reply is parsed as MasterBean, the same type getUserInfo returns, though that
     * method sends the id as a query parameter to users/info instead.
     */
    @FormUrlEncoded
    @POST("users/simpleInfo")
    Observable<MasterBean> getUserSimpleInfo(@Field("user_id") String id);

    /**
     * 上传实名认证信息
     *
     * @param name              姓名
     * @param idcard            身份证号
     * @param certification_img 认证照片地址
     */
    @FormUrlEncoded
    @POST("users/certification")
    Observable<BaseResponse> nameAuth(@Field("name") String name, @Field("id_card_number") String idcard, @Field("certification_avatar") String certification_img);

    /**
     * POST to follows adds a follow. getMyFollows sends a GET to the same path to list follows,
     * and cancelFollow reverses this call with the same follow_uid field.
     */
    @FormUrlEncoded
    @POST("follows")
    Observable<BaseResponse> userFollow(@Field("follow_uid") String follow_uid);

    /**
     * 搜索师傅列表
     *
     * @param params 查询参数
     */
    @GET("service/allMaster")
    Observable<MasterListBean> masterList(@QueryMap Map<String, Object> params);

    /**
     * Same query-map request and MasterListBean result as masterList, but against
     * service/lableMaster. Each map entry is sent as a query parameter using its value's string
     * form, and a null key or value makes Retrofit throw.
     */
    @GET("service/lableMaster")
    Observable<MasterListBean> masterListByTag(@QueryMap Map<String, Object> params);

    /**
     * Also parsed as MasterListBean, so one list bean reads plain users as well as the master
     * lists above.
     */
    @GET("service/allUser")
    Observable<MasterListBean> UserList(@QueryMap Map<String, Object> params);

    /**
     * 搜索
     */
    @FormUrlEncoded
    @POST("search")
    Observable<MasterListBean> searchMasterList(@FieldMap Map<String, Object> params);

    /**
     * 首页数据
     */
    @GET("homepage")
    Observable<HomePageBean> homepage(@QueryMap Map<String, Object> params);

    /**
     * 获取师傅技能
     */
    @GET("service/tags")
    Observable<SkillsBean> getSkills();

    /**
     * Membership price list with no arguments. Buying one goes through payMemberShip, which
     * returns a RechargeBean like the other payment calls.
     */
    @GET("users/memberships")
    Observable<MemberPriceBean> getMemberships();

    /**
     * Raw-body submit to users/masterUpdateFinally with a BaseResponse result. submitMasterApply
     * posts the same kind of body to users/masterUpdate but parses an UploadResponse.
     */
    @POST("users/masterUpdateFinally")
    Observable<BaseResponse> applyMaster(@Body RequestBody body);

    /**
     * No arguments. The reply is parsed as ApplyMasterBean, while masterApplyInfo reads
     * users/masterApplyInfo as ApplyUserBean.
     */
    @GET("users/masterApplyStatus")
    Observable<ApplyMasterBean> getApplyMasterStatus();

    /**
     * Same GET homepage/service endpoint as nearby_skill below. The two differ only in how the
     * JSON is parsed (MasterListBean here, NearbySkillResponse there), so a change in that
     * response shape affects both.
     */
    @GET("homepage/service")
    Observable<MasterListBean> homepage_skill(@QueryMap Map<String, Object> params);

    /**
     * 附近的技能: the same homepage/service list, read as NearSkillBean pages (near the given
     * longitude/latitude).
     */
    @GET("homepage/service")
    Observable<NearbySkillResponse> nearby_skill(@QueryMap Map<String, Object> params);

    /**
     * Returns the same TaskBean type as mainTaskList, which reads the tasks path with a query map.
     */
    @GET("homepage/task")
    Observable<TaskBean> homepage_task(@QueryMap Map<String, Object> params);

    /**
     * Sends a single task_id form field. A null id omits the field, so the server receives an
     * empty form.
     */
    @FormUrlEncoded
    @POST("tasks/readTaskChoose")
    Observable<BaseResponse> homepageTaskRead(@Field("task_id") String task_id);

    /**
     * Balance read with no arguments. The balance history comes separately from getbill_coin at
     * users/balanceRecord.
     */
    @GET("users/balance")
    Observable<UserBalanceBean> userBalance();

    /**
     * 用户同意语音通话
     *
     * @param user_id 发送语音通话的用户id
     */
    @FormUrlEncoded
    @POST("users/acceptVideoCall")
    Observable<BaseResponse> acceptVideoChat(@Field("user_id") String user_id);

    /**
     * 用户拒绝语音通话
     *
     * @param user_id 发送语音通话的用户id
     */
    @FormUrlEncoded
    @POST("users/refuseVideoCall")
    Observable<BaseResponse> refuseVideoChat(@Field("user_id") String user_id);

    /**
     * 取消通话
     *
     * @param master_uid 师傅id
     * @param uid        发起方用户id
     */
    @FormUrlEncoded
    @POST("users/cancelChat")
    Observable<BaseResponse> cancelChat(@Field("master_uid") String master_uid, @Field("uid") String uid);

    /**
     * 通话结束
     *
     * @param chat_time_id 通话时间id
     */
    @FormUrlEncoded
    @POST("users/endChat")
    Observable<BaseResponse> endVideoChat(@Field("chat_time_id") String chat_time_id);

    /**
     * 陪聊通话开始
     *
     * @param chat_time_id 通话时间id
     */
    @FormUrlEncoded
    @POST("users/parseChat")
    Observable<BaseResponse> parseChat(@Field("chat_time_id") String chat_time_id);

    /**
     * 陪聊通话结束
     *
     * @param chat_time_id 通话时间id
     */
    @FormUrlEncoded
    @POST("users/parseChatEnd")
    Observable<BaseResponse> endParseChat(@Field("chat_time_id") String chat_time_id);

    /**
     * 获取商家地图列表 post
     *
     * @param params 参数合集
     * @return 成功失败
     */
    @FormUrlEncoded
    @POST("merchants/nation")
    Observable<MerchanListBean> businessList(@FieldMap Map<String, Object> params);

    /**
     * 获取附近商家地图列表 post
     *
     * @param params 参数合集
     * @return 成功失败
     */
    @FormUrlEncoded
    @POST("merchants/nearby")
    Observable<MerchanListBean> nearbyBusinessList(@FieldMap Map<String, Object> params);

    @POST("merchants/recommend")
    Observable<MerchanListBean> recommendBusinessList();

    /**
     * 获取商家列表 get
     *
     * @param params 参数合集
     * @return 成功失败
     */
    @GET("merchants")
    Observable<MerchanListBean> getBusinessList(@QueryMap Map<String, Object> params);

    //商家详情
    @GET("merchants/{id}")
    Observable<MerchantDetailBean> getBusinessDetail(@Path("id") String id);

    /**
     * 获取选择师傅列表
     */
    @FormUrlEncoded
    @POST("tasks/appliesMaster")
    Observable<MasterListBean> getSelectMaster(@FieldMap Map<String, Object> params);

    /**
     * 选择师傅
     *
     * @param task_id   任务id
     * @param master_id 师傅id
     */
    @FormUrlEncoded
    @POST("tasks/chooseMaster")
    Observable<BaseResponse> selectMaster(@Field("task_id") String task_id, @Field("master_id") String master_id);

    /**
     * Undoes selectMaster for the given task. Only task_id is sent, not the master id.
     */
    @FormUrlEncoded
    @POST("tasks/cancelChooseMaster")
    Observable<BaseResponse> cancelSelect(@Field("task_id") String task_id);

    /**
     * 任务列表
     *
     * @param params 查询参数
     */
    @GET("tasks")
    Observable<TaskBean> mainTaskList(@QueryMap Map<String, Object> params);

    /**
     * 用户的任务列表
     */
    @GET("users/task")
    Observable<TaskListBean> getMyTask(@Query(value = "page") String page);

    /**
     * 用户的订单列表
     */
    @GET("users/order")
    Observable<TaskListBean> getMyOrder(@QueryMap Map<String, Object> params);

    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("users/orderDelete")
    Observable<BaseResponse> deleteOrder(@Field("order_sn") String order_sn);

    /**
     * 订单详情
     * id：任务id(路由参数)
     */
    @GET("tasks/{id}")
    Observable<TaskDetailBean> taskDetail(@Path(value = "id") String id);

    /**
     * 任务报名
     */
    @FormUrlEncoded
    @POST("tasks/apply")
    Observable<BaseResponse> taskApply(@Field("task_id") String task_id);

    /**
     * 任务报名取消
     */
    @FormUrlEncoded
    @POST("tasks/cancelApply")
    Observable<BaseResponse> cancelTaskApply(@Field("task_id") String task_id);

    /**
     * 接受任务
     */
    @FormUrlEncoded
    @POST("tasks/accept")
    Observable<BaseResponse> acceptTask(@Field("task_id") String task_id);

    /**
     * 拒绝任务
     */
    @FormUrlEncoded
    @POST("tasks/refuse")
    Observable<BaseResponse> refuseTask(@Field("task_id") String task_id);

    /**
     * 申请延时
     */
    @FormUrlEncoded
    @POST("tasks/applyDelay")
    Observable<BaseResponse> applyDelay(@Field("task_id") String task_id);

    /**
     * 同意延时
     */
    @FormUrlEncoded
    @POST("tasks/agreeDelay")
    Observable<BaseResponse> agreeDelay(@Field("task_id") String task_id);

    /**
     * 确认开始服务
     */
    @FormUrlEncoded
    @POST("tasks/appoint")
    Observable<BaseResponse> sureStartTask(@FieldMap Map<String, Object> field);

    /**
     * 发送消息给用户
     */
    @FormUrlEncoded
    @POST("im/sendToUser")
    Observable<BaseResponse> sendToUser(@FieldMap Map<String, Object> field);

    /**
     * 打招呼
     */
    @GET("im/sayHello")
    Observable<BaseResponse> sayHello();


    /**
     * 充值
     */
    @FormUrlEncoded
    @POST("order/recharge")
    Observable<RechargeBean> recharge(@FieldMap Map<String, Object> field);

    /**
     * 开通会员
     */
    @FormUrlEncoded
    @POST("users/payMemberShip")
    Observable<RechargeBean> payMemberShip(@FieldMap Map<String, Object> field);

    /**
     * Task payment returns the same RechargeBean as recharge and payMemberShip, so all three
     * payment requests are parsed the same way.
     */
    @FormUrlEncoded
    @POST("tasks/payTask")
    Observable<RechargeBean> payTask(@FieldMap Map<String, Object> field);

    /**
     * 创建任务
     */
    @FormUrlEncoded
    @POST("tasks")
    Observable<CreateTaskBean> createTask(@FieldMap Map<String, Object> field);

    /**
     * 任务申诉
     */
    @FormUrlEncoded
    @POST("tasks/appeal")
    Observable<BaseResponse> taskAppeal(@FieldMap Map<String, Object> field);

    /**
     * 师傅申请完成
     */
    @FormUrlEncoded
    @POST("tasks/masterApplyFinish")
    Observable<BaseResponse> requestFinishTask(@Field("task_id") String task_id);

    /**
     * 用户是否同意完成
     */
    @FormUrlEncoded
    @POST("tasks/userIsAgreeFinish")
    Observable<BaseResponse> agreefinish(@FieldMap Map<String, Object> field);

    /**
     * 取消任务
     */
    @FormUrlEncoded
    @POST("tasks/allCancel")
    Observable<BaseResponse> cancelTask(@Field("task_id") String task_id);

    /**
     * 删除任务
     */
    @FormUrlEncoded
    @POST("users/taskDelete")
    Observable<BaseResponse> deleteTask(@Field("task_id") String task_id);

    /**
     * 完成任务
     */
    @FormUrlEncoded
    @POST("tasks/finish")
    Observable<BaseResponse> finishTask(@Field("task_id") String task_id);

    /**
     * 同意取消
     */
    @FormUrlEncoded
    @POST("tasks/cancelWaitMaster")
    Observable<BaseResponse> agreeCancel(@FieldMap Map<String, Object> field);

    /**
     * 消息列表
     */
    @GET("users/pushInfo")
    Observable<MessageBean> messageList(@QueryMap Map<String, Object> params);

    /**
     * 消息详情
     */
    @FormUrlEncoded
    @POST("users/messageInfo")
    Observable<MessageDetailBean> messageDetail(@Field("id") String id);

    /**
     * 消息已读
     */
    @FormUrlEncoded
    @POST("users/messageRead")
    Observable<BaseResponse> messageRead(@Field("id") String id);

    /**
     * 删除消息
     */
    @FormUrlEncoded
    @POST("users/messageDelete")
    Observable<BaseResponse> deleteMessage(@Field("id") String id);

    /**
     * 获取人未读消息
     */
    @GET("users/unreadMessage")
    Observable<UnreadMeasageResponse> unreadMessage();

    /**
     * The message count is read into a generic CommonMapBean rather than a typed response, unlike
     * unreadMessage, which uses UnreadMeasageResponse.
     */
    @GET("users/pushNum")
    Observable<CommonMapBean> messageCount();

    /**
     * Balance record list. Each map entry becomes a query parameter through its value's string
     * form, and a null key or value makes Retrofit throw.
     */
    @GET("users/balanceRecord")
    Observable<BillResponse> getbill_coin(@QueryMap Map<String, Object> map);

    /**
     * This feed and the nearby, attention and own-dynamic feeds below share one form-map request
     * and one DynamicBean result. Only the path differs, so the keys a caller puts in the map are
     * the only other difference between them.
     */
    @FormUrlEncoded
    @POST("dynamics/nationDynamic")
    Observable<DynamicBean> getDynamicWholeList(@FieldMap Map<String, Object> params);

    /**
     * Nearby feed. Retrofit adds no location of its own, so any coordinates must already be in the
     * caller's map.
     */
    @FormUrlEncoded
    @POST("dynamics/nearbyDynamic")
    Observable<DynamicBean> getDynamicNearbyList(@FieldMap Map<String, Object> params);

    /**
     * Attention feed, with the same request and DynamicBean shape as the two feeds above.
     */
    @FormUrlEncoded
    @POST("dynamics/attentionDynamic")
    Observable<DynamicBean> getDynamicFollowList(@FieldMap Map<String, Object> params);

    /**
     * Own-dynamic feed. The same DynamicBean type is also returned by addDynamic.
     */
    @FormUrlEncoded
    @POST("dynamics/myDynamic")
    Observable<DynamicBean> getDynamicList(@FieldMap Map<String, Object> params);

    /**
     * The id fills the {id} path segment, which Retrofit URL-encodes, and a null id makes Retrofit
     * throw. The page value goes in the query string and is dropped when null.
     */
    @GET("dynamics/{id}")
    Observable<DynamicDetailBean> dynamicDetail(@Path("id") String id, @Query("page") String page);

    /**
     * Deletion takes a field map rather than one id, so the caller chooses the key names sent to
     * dynamics/destroy.
     */
    @FormUrlEncoded
    @POST("dynamics/destroy")
    Observable<BaseResponse> deleteDynamics(@FieldMap Map<String, Object> params);

    /**
     * Posts a top-level comment with two fixed fields. Replies go through replyDynamics, whose
     * fields come from a caller-built map.
     */
    @FormUrlEncoded
    @POST("dynamics/comments")
    Observable<BaseResponse> appraiseDynamic(@Field("dynamic_id") String dynamic_id, @Field("content") String content);

    /**
     * Unlike appraiseDynamic, every field name and value comes from the map, so nothing here fixes
     * which keys a reply must carry.
     */
    @FormUrlEncoded
    @POST("dynamics/reply")
    Observable<BaseResponse> replyDynamics(@FieldMap Map<String, Object> params);

    /**
     * This posts dynamic_id to pointLike, and cancelGoodDynamic posts the same field to
     * pointDislike. No like state is kept on the client side of this interface.
     */
    @FormUrlEncoded
    @POST("dynamics/pointLike")
    Observable<BaseResponse> goodDynamic(@Field("dynamic_id") String dynamic_id);

    /**
     * Undoes goodDynamic for the same dynamic_id.
     */
    @FormUrlEncoded
    @POST("dynamics/pointDislike")
    Observable<BaseResponse> cancelGoodDynamic(@Field("dynamic_id") String dynamic_id);

    /**
     * 未读消息一键已读
     */
    @FormUrlEncoded
    @POST("users/oneKeyRead")
    Observable<BaseResponse> allReadMessage(@Field("type") String type);

    /**
     * Posts a caller-built body, with its media type taken from the RequestBody, and parses the
     * reply as DynamicBean.
     */
    @POST("dynamics")
    Observable<DynamicBean> addDynamic(@Body RequestBody body);

    /**
     * Gift catalogue with no arguments. sendGift posts the chosen gift as a field map.
     */
    @GET("gifts")
    Observable<GiftBean> getGiftList();

    /**
     * The gift send reply is a BaseStringBean rather than a BaseResponse. getMyGift lists sent or
     * received gifts by user and page.
     */
    @FormUrlEncoded
    @POST("gifts/send")
    Observable<BaseStringBean> sendGift(@FieldMap Map<String, Object> filed);

    /**
     * No arguments; the reply is parsed into GetViedeoURlResponse.
     */
    @GET("users/video")
    Observable<GetViedeoURlResponse> getViedeoUrl();

    /**
     * The fans list is a form POST with page as a field. getMyFollows reads follows with a GET and
     * sends page as a query parameter.
     */
    @FormUrlEncoded
    @POST("follows/myfans")
    Observable<FansBean> getMyFans(@Field("page") String page);

    /**
     * A null page drops the query parameter instead of sending it empty.
     */
    @GET("follows")
    Observable<FollowBean> getMyFollows(@Query(value = "page") String page);


    /**
     * Looks up a user by the unique_id form field and returns MasterBean, the type getUserInfo and
     * getUserSimpleInfo also return.
     */
    @FormUrlEncoded
    @POST("im/imUser")
    Observable<MasterBean> getimUser(@Field("unique_id") String unique_id);

    /**
     * 提交师傅申请
     */
    @POST("users/masterUpdate")
    Observable<UploadResponse> submitMasterApply(@Body RequestBody body);

    /**
     * Coin exchange menu with no arguments. coins_exchange posts the selected option as a field
     * map.
     */
    @GET("coins/menu")
    Observable<CoinsResponse> coins_menu();

    /**
     * Form-map exchange request; only a BaseResponse status comes back.
     */
    @FormUrlEncoded
    @POST("coins/exchange")
    Observable<BaseResponse> coins_exchange(@FieldMap Map<String, Object> filed);


    /**
     * Both arguments are query parameters, and a null value drops that parameter rather than
     * sending it empty.
     */
    @GET("gifts/sendOrReceive")
    Observable<GiftAcceptBean> getMyGift(@Query(value = "user_id") String user_id,
                                         @Query(value = "page") String page);

    /**
     * The argument named reward is sent as the user_id query parameter.
     */
    @GET("users/reward")
    Observable<RewardResponse> reward(@Query(value = "user_id") String reward);

    /**
     * Fee rate read with no arguments into FeeRateBean.
     */
    @GET("common/feeRate")
    Observable<FeeRateBean> getFeeRate();

    /**
     * Form-map post parsed into Reward_centerResponse. signIn and signList below use other
     * response types.
     */
    @FormUrlEncoded
    @POST("users/signDays")
    Observable<Reward_centerResponse> signDays(@FieldMap Map<String, Object> params);

    /**
     * Reminder setting posted as a form map, with a BaseResponse status result.
     */
    @FormUrlEncoded
    @POST("users/signinRemind")
    Observable<BaseResponse> signinRemind(@FieldMap Map<String, Object> params);


    /**
     * Task evaluation as a form map. The reply is a BaseStringBean rather than a BaseResponse.
     */
    @FormUrlEncoded
    @POST("tasks/evaluate")
    Observable<BaseStringBean> appraiseTask(@FieldMap Map<String, Object> filed);

    /**
     * No arguments; the current master application is parsed as ApplyUserBean.
     */
    @GET("users/masterApplyInfo")
    Observable<ApplyUserBean> masterApplyInfo();

    /**
     * Evaluations for one user_id, with user_id and page both sent as query parameters.
     */
    @GET("users/masterEvaluate")
    Observable<AppraiseBean> getAppraiseList(@Query(value = "user_id") String user_id,
                                             @Query(value = "page") String page);

    /**
     * Withdrawal history by page. withdrawapply posts a new withdrawal to withdraw/apply.
     */
    @GET("withdraw/list")
    Observable<WithdrawBean> withdrawList(@Query(value = "page") String page);

    /**
     * Form-map overload of uploadLocation. The RequestBody overload below posts to the same
     * tasks/positionOther path, and the compiler picks between them by argument type.
     */
    @FormUrlEncoded
    @POST("tasks/positionOther")
    Observable<BaseResponse> uploadLocation(@FieldMap Map<String, Object> filed);

    /**
     * Withdrawal request as a form map. Past requests are listed by withdrawList.
     */
    @FormUrlEncoded
    @POST("withdraw/apply")
    Observable<BaseResponse> withdrawapply(@FieldMap Map<String, Object> filed);

    /**
     * Reverses userFollow using the same follow_uid form field.
     */
    @FormUrlEncoded
    @POST("follows/unfollow")
    Observable<BaseResponse> cancelFollow(@Field("follow_uid") String follow_uid);

    /**
     * Raw-body overload for tasks/positionOther. It uses no form encoding, and the RequestBody's
     * own media type is sent.
     */
    @POST("tasks/positionOther")
    Observable<BaseResponse> uploadLocation(@Body RequestBody body);

    /**
     * Posts user_id as a form field and parses the reply as MasterBean.
     */
    @FormUrlEncoded
    @POST("users/sendMessagePNS")
    Observable<MasterBean> sendMessagePNS(@Field("user_id") String user_id);

    /**
     * GET with user_id as a query parameter, parsed as BaseStringBean.
     */
    @GET("users/bechat")
    Observable<BaseStringBean> isChating(@Query(value = "user_id") String user_id);

    /**
     * POST with no body, so Retrofit sends an empty one. The reply is parsed as Sign_inResponse.
     */
    @POST("users/signIn")
    Observable<Sign_inResponse> signIn();

    /**
     * Also an empty-body POST, but its reply is parsed as SignResponse rather than
     * Sign_inResponse.
     */
    @POST("users/signList")
    Observable<SignResponse> signList();

    /**
     * 免费视频聊天
     */
    @FormUrlEncoded
    @POST("users/freeChat")
    Observable<IsFreeResponse> getFreeChat(@FieldMap Map<String, Object> params);

    /**
     * 检测是否可以免费视频
     */
    @GET("users/checkFreeChat")
    Observable<IsFreeResponse> getCheckFreeCha();

    /**
     * 未接视频
     */
    @FormUrlEncoded
    @POST("users/unreceivedVideo")
    Observable<BaseResponse> unreceivedVideo(@Field("master_id") String id);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("users/bindPhone")
    Observable<MasterBean> bindPhone(@FieldMap Map<String, Object> params);

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("users/changePhone")
    Observable<BaseResponse> updatePhone(@FieldMap Map<String, Object> params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("users/phoneBook")
    Observable<BaseResponse> phoneBook(@Body RequestBody body);

    /**
     * 获取用户标签列表
     */
    @GET("users/label")
    Observable<UserTagBean> getUsertagList();

    /**
     * 创建单个标签
     */
    @FormUrlEncoded
    @POST("users/label/store")
    Observable<BaseStringBean> createUserTag(@Field("name") String name);

    /**
     * Report categories with no arguments, for the body that report posts.
     */
    @GET("users/complainType")
    Observable<ReportTypeBean> reportType();

    /**
     * Raw body posted to users/complain/store. faceback posts the same kind of body to
     * users/complain.
     */
    @POST("users/complain/store")
    Observable<BaseResponse> report(@Body RequestBody body);

    /**
     * 意见反馈
     */
    @POST("users/complain")
    Observable<BaseResponse> faceback(@Body RequestBody body);


    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded; charset=utf-8"})
    @POST("aliOauth")
    Observable<AliOauthResponse> aliOauth(@Field("accessToken") String accessToken);

    /**
     * 微信用户授权
     */
    @GET
    Observable<WechatLoginResult> getWechatAccessToken(@Url String url);

    /**
     * Reads a generic CommonMapBean, as messageCount does.
     */
    @GET("getServiceWechat")
    Observable<CommonMapBean> getServiceWechat();

    /**
     * Posts a single code field, and a null code omits the field.
     */
    @FormUrlEncoded
    @POST("users/agentApplyFinally")
    Observable<BaseResponse> requestAgentCode(@Field("code") String code);

    //代理商团队收益列表
    @GET("agent/team")
    Observable<AgentIncomeListBean> agentIncome(@QueryMap Map<String, Object> filed);

    //代理商团队成员列表
    @GET("agent/memberList")
    Observable<AgentIncomeMemberBean> agentIncomeMemberList(@QueryMap Map<String, Object> filed);

    //我邀请的用户列表
    @GET("users/myInviteUser")
    Observable<AgentIncomeMemberBean> agentMyMember(@QueryMap Map<String, Object> filed);

    //代理商团队成员统计列表
    @GET("agent/memberStatistics")
    Observable<AgentIncomMStatisticsBean> agentIncomeMStatisticsList(@QueryMap Map<String, Object> filed);

    //代理商提现列表
    @GET("agent/cashList")
    Observable<AgentIncomeCashBean> agentIncomeCashList(@QueryMap Map<String, Object> filed);

    //代理商提现成员列表
    @GET("agent/cashMemberList")
    Observable<AgentIncomeCashMBean> agentIncomeCashMemberList(@QueryMap Map<String, Object> filed);

    //代理商兑换列表
    @GET("agent/coinList")
    Observable<AgentIncomeCoinBean> agentIncomeCoinList(@QueryMap Map<String, Object> filed);

    //代理商兑换成员列表
    @GET("agent/coinMemberList")
    Observable<AgentIncomeCoinMBean> agentIncomeCoinMemberList(@QueryMap Map<String, Object> filed);

    //代理商提现记录列表
    @GET("agent/withdrawLog")
    Observable<AgentWithdowBean> agentIncomeByWithdow(@QueryMap Map<String, Object> filed);

    //代理商详情 数据
    @GET("agent/income/datas")
    Observable<AgentIncomeCountBean> agentIncomeCount();

    //代理商详情 我的收益
    @GET("agent/earnings")
    Observable<AgentIncomeBean> agentIncomeNumber();

    //绑定银行卡
    @FormUrlEncoded
    @POST("users/bindBankCard")
    Observable<BaseResponse> bindBankCard(@FieldMap Map<String, Object> map);

    //银行卡列表
    @GET("users/bankCardList")
    Observable<SelectBankCardResponse> bindCardList();

    /**
     * Problem categories with no arguments. problemList fetches the entries of one category by its
     * type query parameter.
     */
    @GET("common/problem")
    Observable<ProblemTypeBean> problemReply();

    /**
     * A null type drops the query parameter, so the request reaches the endpoint without a
     * category.
     */
    @GET("common/problem/detail")
    Observable<ProblemListBean> problemList(@Query("type") String type);

    /**
     * Customer-service center data into CustromerResponse. kefuDetail reads one entry by id.
     */
    @GET("common/kefuCenter")
    Observable<CustromerResponse> kefuCenter();

    /**
     * GET with no arguments; only the BaseResponse status is parsed.
     */
    @GET("common/kefuReply")
    Observable<BaseResponse> kefuReply();

    /**
     * The cid argument is sent as the id query parameter.
     */
    @GET("common/kefuDetail")
    Observable<KefuDetailsResponse> kefuDetail(@Query("id") String cid);

    /**
     * Empty-body POST to users/reminder; only a BaseResponse status comes back.
     */
    @POST("users/reminder")
    Observable<BaseResponse> remindAgentSuccess();
}
