/*
 * Keeps the signed-in user's profile, role flags, token and several app settings in the preference
 * store reached through AppSPUtils, each under a fixed string key. saveUserLoginData writes a full
 * profile after login, the MasterData form of updateUserLoginData refreshes it, the key form
 * changes one entry, and clearUserLoginData blanks most entries. Readers pass a fallback value to
 * getValueFromPrefrences. Login state comes from the stored user id being non-empty, and the
 * boolean checks compare stored text against "1" or "true". Writers and readers share the key
 * strings, so a key renamed on one side only breaks the other.
 */
package com.talvozo.shanyueshenghuo.ui.user.pub;

import android.content.Context;
import android.text.TextUtils;

import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.login.datas.LoginData;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.IsFree;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;

/**
 * Holds no state of its own; every method is static and goes straight to the preference store, so
 * any caller with a Context can use it.
 */
public class UserInfoHelper {

	/** 保存用户登录信息 */
	public static void saveUserLoginData(Context context, LoginData loginData) {
		// A null loginData writes nothing and leaves any previously stored profile in place.
		if (loginData != null) {
			AppSPUtils.setValueToPrefrences(context, "sy_user_id",
					loginData.getId());
			// The phone number is stored under both sy_user_account and sy_phone; getUserAccount
			// and getUserphone each read one of them, so both writes are needed to keep them in
			// step.
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_account", loginData.getPhone());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_nickname", loginData.getName());
			AppSPUtils.setValueToPrefrences(context, "sy_user_avatar",
					loginData.getAvatar());
			// The token is written here with no check, so whatever the login reply carries
			// replaces the stored token, even an empty one.
			AppSPUtils.setValueToPrefrences(context, "sy_user_token",
					loginData.getToken());
			AppSPUtils.setValueToPrefrences(context, "sy_phone",
					loginData.getPhone());
			AppSPUtils.setValueToPrefrences(context, "sy_sex",
					loginData.getGender());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_password", loginData.getInput_pwd());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_uniqueid", loginData.getUnique_id());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_ismaster", loginData.getIs_master());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_ismember", loginData.getIs_member());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_isagent", loginData.getIs_agent());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_isauth", loginData.getReal_name_authentication());
			// String.valueOf turns the value into text, and isImprove_personal_info later accepts
			// only the exact text "true".
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_Improve_personal_info", String.valueOf(loginData.getImprove_personal_info()));
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_is_bind_card", loginData.getIs_bind_card());
		}
	}
	/**保存免费币   */
	public static void saveCoinDatas(Context context,IsFree isfree){
		// isfree is dereferenced with no null check, so a null argument throws
		// NullPointerException before anything is stored.
		AppSPUtils.setValueToPrefrences(context,
				"sy_user_coin", isfree.getCoin());
		// IS_free_number parses this entry with Integer.parseInt, so it is expected to hold
		// decimal digits.
		AppSPUtils.setValueToPrefrences(context,
				"sy_user_cansend", isfree.getCan_send());
	}
	/**
	 * Refreshes the stored profile from a MasterData. Unlike saveUserLoginData, it leaves
	 * sy_user_password untouched and takes the nickname from getNickname. It replaces the token
	 * only when a non-empty one is supplied, so a profile reply without a token keeps the earlier
	 * one.
	 */
	public static void updateUserLoginData(Context context,
			MasterData loginData) {
		if (loginData != null) {
			AppSPUtils.setValueToPrefrences(context, "sy_user_id",
					loginData.getId());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_account", loginData.getPhone());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_nickname", loginData.getNickname());
			AppSPUtils.setValueToPrefrences(context, "sy_user_avatar",
					loginData.getAvatar());

			AppSPUtils.setValueToPrefrences(context, "sy_phone",
					loginData.getPhone());
			AppSPUtils.setValueToPrefrences(context, "sy_sex",
					loginData.getGender());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_uniqueid", loginData.getUnique_id());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_ismaster", loginData.getIs_master());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_ismember", loginData.getIs_member());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_isagent", loginData.getIs_agent());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_isauth", loginData.getReal_name_authentication());
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_Improve_personal_info", String.valueOf(loginData.getImprove_personal_info()));
			AppSPUtils.setValueToPrefrences(context,
					"sy_user_is_bind_card", loginData.getIs_bind_card());

			// Example: a MasterData whose token is null or "" skips this write, and getUserToken
			// still returns the token saved at login.
			if(loginData.getToken()!=null&&!loginData.getToken().equals("")){
				AppSPUtils.setValueToPrefrences(context, "sy_user_token",
						loginData.getToken());
			}
		}
	}

	/**
	 * 按 key 修改单项用户信息
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void updateUserLoginData(Context context, String key, String value) {
		// A null key or value returns before any write, so nothing is stored.
		if (key == null || value == null) {
			return;
		}

		// Only the keys listed below are accepted, and each case writes back to the key it
		// matched. Any other key falls through the switch and nothing is stored; this includes
		// sy_user_token, sy_sex, sy_user_password and sy_user_is_bind_card.
		switch (key) {
			case "sy_user_id":
				AppSPUtils.setValueToPrefrences(context, "sy_user_id", value);
				break;
			case "sy_user_account":
				AppSPUtils.setValueToPrefrences(context, "sy_user_account", value);
				break;
			case "sy_user_nickname":
				AppSPUtils.setValueToPrefrences(context, "sy_user_nickname", value);
				break;
			case "sy_user_avatar":
				AppSPUtils.setValueToPrefrences(context, "sy_user_avatar", value);
				break;
			case "sy_phone":
				AppSPUtils.setValueToPrefrences(context, "sy_phone", value);
				break;
			case "sy_user_uniqueid":
				AppSPUtils.setValueToPrefrences(context, "sy_user_uniqueid", value);
				break;
			case "sy_user_ismaster":
				AppSPUtils.setValueToPrefrences(context, "sy_user_ismaster", value);
				break;
			case "sy_user_ismember":
				AppSPUtils.setValueToPrefrences(context, "sy_user_ismember", value);
				break;
			case "sy_user_isagent":
				AppSPUtils.setValueToPrefrences(context, "sy_user_isagent", value);
				break;
			case "sy_user_isauth":
				AppSPUtils.setValueToPrefrences(context, "sy_user_isauth", value);
				break;
			case "sy_user_Improve_personal_info":
				AppSPUtils.setValueToPrefrences(context, "sy_user_Improve_personal_info", value);
				break;
		}
	}
	/** 清除用户登录信息 */
	public static void clearUserLoginData(Context context) {
		// Entries are overwritten with empty strings instead of being removed. Blanking sy_user_id
		// is what makes isLogin return false afterwards. sy_phone, sy_user_Improve_personal_info,
		// sy_user_is_bind_card, sy_user_coin and sy_user_cansend are not written here and keep
		// their values.
		AppSPUtils.setValueToPrefrences(context, "sy_user_id", "");
		AppSPUtils.setValueToPrefrences(context, "sy_user_account", "");
		AppSPUtils.setValueToPrefrences(context, "sy_user_nickname",
				"");
		AppSPUtils.setValueToPrefrences(context, "sy_user_avatar", "");
		AppSPUtils.setValueToPrefrences(context, "sy_user_token", "");
		AppSPUtils.setValueToPrefrences(context, "sy_sex", "");
		AppSPUtils.setValueToPrefrences(context, "sy_user_password", "");
		AppSPUtils.setValueToPrefrences(context, "sy_user_uniqueid", "");
		AppSPUtils.setValueToPrefrences(context, "sy_user_ismaster", "");
		AppSPUtils.setValueToPrefrences(context, "sy_user_ismember", "");
		AppSPUtils.setValueToPrefrences(context, "sy_user_isagent", "");
		AppSPUtils.setValueToPrefrences(context, "sy_user_isauth", "");
		AppSPUtils.setValueToPrefrences(context, "update_time_sign", "");
		// The unread count is set to "0" rather than blank, the same value getUnreadmeassge falls
		// back to.
		AppSPUtils.setValueToPrefrences(context, "sy_unread_message", "0");
		AppSPUtils.setValueToPrefrences(context, "update_time", "");
	}

	/** 是否已登录 */
	public static boolean isLogin(Context context) {
		// A user counts as logged in when the stored id is not ""; the empty id left by
		// clearUserLoginData and the fallback for a never-set id both read as logged out.
		return !TextUtils.equals("", getUserId(context));
	}

	/**
	 * Works without a Context argument. It reads through the activity AppManager reports as
	 * current, falls back to application.instance(), and answers false when neither is available.
	 */
	public static boolean isLogin() {
		BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
		if (baseActivity != null) {
			return !TextUtils.equals("", getUserId(baseActivity));
		} else if (application.instance() != null) {
			return !TextUtils.equals("", getUserId(application.instance()));
		}

		return false;
	}

	/**
	 * 打招呼标记
	 * @param context
	 * @return
	 */
	public static String get_sy_say_hello(Context context) {
		return AppSPUtils.getValueFromPrefrences(context, "sy_say_hello",
				"");
	}
	public static void set_sy_say_hello(Context context, String value) {
		AppSPUtils.setValueToPrefrences(context, "sy_say_hello", value);
	}

	/**
	 * 保存的 staff 的 unique_id
	 * @param context
	 * @return
	 */
	public static String get_sy_staff_unique_id(Context context) {
		return AppSPUtils.getValueFromPrefrences(context, "staff_unique_id",
				"");
	}
	public static void set_sy_staff_unique_id(Context context, String value) {
		AppSPUtils.setValueToPrefrences(context, "staff_unique_id", value);
	}

	/**
	 * 消息状态标记，默认 "true"
	 */
	public static String get_is_message_Y(Context context) {
		return AppSPUtils.getValueFromPrefrences(context, "is_message_Y",
				"true");
	}

	public static void set_is_message_Y(Context context, String value) {
		AppSPUtils.setValueToPrefrences(context, "is_message_Y", value);
	}

	/**
	 * 是否第一次进入app
	 * @param context
	 * @return
	 */
	public static String get_isfirst(Context context) {
		// With the fallback "false", an install where set_isfirst was never called reports
		// "false".
		return AppSPUtils.getValueFromPrefrences(context, "is_first",
				"false");
	}
	public static void set_isfirst(Context context, String value) {
		AppSPUtils.setValueToPrefrences(context, "is_first", value);
	}
	/**
	 * @Title: setIsLocation
	 * @Description: 是否是定位城市标记
	 * @param context
	 * @param isLocation
	 * @return void
	 */
	public static void setIsLocation(Context context, String isLocation) {
		AppSPUtils.setValueToPrefrences(context,
				"sy_islocation", isLocation);
	}
	/**
	 * @Title: getIsLocation
	 * @Description: 是否是定位城市标记
	 * @param context
	 * @return String
	 */
	public static String getIsLocation(Context context) {
		// Returns "true" until setIsLocation has stored something.
		return AppSPUtils.getValueFromPrefrences(context,
				"sy_islocation", "true");
	}
	
	/**
	 * @Title: setUpdate_time_sign
	 * @Description: 缓存标记
	 * @param context
	 * @param update_time_sign
	 * @return void
	 */
	public static void setUpdate_time_sign(Context context, String update_time_sign) {
		AppSPUtils.setValueToPrefrences(context,
				"update_time_sign", update_time_sign);
	}
	/**
	 * @Title: getUpdate_time_sign
	 * @Description: 缓存标记
	 * @param context
	 * @return String
	 */
	public static String getUpdate_time_sign(Context context) {
		return AppSPUtils.getValueFromPrefrences(context,
				"update_time_sign", "");
	}
	
	
	/**
	 * @Title: setUnreadmeassge
	 * @Description: 未读消息数
	 * @param context
	 * @param Unreadmeassge
	 * @return void
	 */
	public static void setUnreadmeassge(Context context, String Unreadmeassge) {
		AppSPUtils.setValueToPrefrences(context,
				"sy_unread_message", Unreadmeassge);
	}
	/**
	 * @Title: getUnreadmeassge
	 * @Description: 未读消息数
	 * @param context
	 * @return String
	 */
	public static String getUnreadmeassge(Context context) {
		return AppSPUtils.getValueFromPrefrences(context,
				"sy_unread_message", "0");
	}
	
	/**
	 * @Title: setisAgree
	 * @Description: 是否同意协议
	 * @param context
	 * @param isAgree
	 * @return void
	 */
	public static void setisAgree(Context context, String isAgree) {
		AppSPUtils.setValueToPrefrences(context,
				"isagree", isAgree);
	}
	/**
	 * @Title: getisAgree
	 * @Description: 是否同意协议
	 * @param context
	 * @return String
	 */
	public static String getisAgree(Context context) {
		return AppSPUtils.getValueFromPrefrences(context,
				"isagree", "false");
	}

	/**
	 * @Title: setUpdate_time
	 * @Description: 缓存更新时间
	 * @param context
	 * @param update_time
	 * @return void
	 */
	public static void setUpdate_time(Context context, String update_time) {
		AppSPUtils.setValueToPrefrences(context,
				"update_time", update_time);
	}
	/**
	 * @Title: getUpdate_time
	 * @Description: 缓存更新时间
	 * @param context
	 * @return String
	 */
	public static String getUpdate_time(Context context) {
		return AppSPUtils.getValueFromPrefrences(context,
				"update_time", "");
	}

	/**
	 * @Title: setCityname
	 * @Description: 保存用户选择的城市名称
	 * @param context
	 * @param cityname
	 * @return  void
	 */
	public static void setCityname(Context context, String cityname) {
		AppSPUtils.setValueToPrefrences(context,
				"cityname", cityname);
	}

	/**
	 * @Title: getCityname
	 * @Description: 获取保存的城市名称
	 * @param context
	 * @return String
	 */
	public static String getCityname(Context context) {
		// Only a stored single space counts as unset and is mapped to the fallback city name. The
		// entry is read twice, once for the check and once for the result. Example: stored " "
		// gives the fallback, while a stored "" passes the check and is returned as "".
		if (!AppSPUtils.getValueFromPrefrences(context,
				"cityname", "长沙").equals(" ")) {
			return 	AppSPUtils.getValueFromPrefrences(context,
					"cityname", "长沙");
		} else {
			return 	"长沙";
		}

	}

	/**
	 * @Title: setCitycode
	 * @Description: 保存用户选择的城市代码
	 * @param context
	 * @param citycode
	 * @return  void
	 */
	public static void setCitycode(Context context, String citycode) {
		AppSPUtils.setValueToPrefrences(context,
				"citycode", citycode);
	}

	/**
	 * @Title: getCitycode
	 * @Description: 获取保存的城市代码
	 * @param context
	 * @return String
	 */
	public static String getCitycode(Context context) {
		// Follows the same rule as getCityname with the fallback code "430100": a stored single
		// space gives "430100", and any other stored value, "" included, is returned as is.
		if (!AppSPUtils.getValueFromPrefrences(context,
				"citycode", "430100").equals(" ")) {
			return AppSPUtils.getValueFromPrefrences(context,
					"citycode", "430100");
		} else {
			return "430100";
		}



	}






	/**
	 * 获取用户token
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserToken(Context context) {
		return AppSPUtils.getValueFromPrefrences(context, "sy_user_token",
				"");
	}

	/**
	 * 获取用户手机号
	 *
	 * @param context
	 * @return
	 */
	public static String getUserphone(Context context) {
		return AppSPUtils.getValueFromPrefrences(context, "sy_phone",
				"");
	}

	/**
	 * Chooses its Context the same way as isLogin(), and returns "" when there is no current
	 * activity and no application instance.
	 */
	public static String getUserToken() {
		BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
		if (baseActivity != null) {
			// Reads the same sy_user_token key that saveUserLoginData and updateUserLoginData
			// write.
			return AppSPUtils.getValueFromPrefrences(baseActivity, "sy_user_token", "");
		} else if (application.instance() != null) {
			return AppSPUtils.getValueFromPrefrences(application.instance(), "sy_user_token", "");
		}

		return "";
	}
	/**
	 * 获取用户ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserId(Context context) {
		return AppSPUtils
				.getValueFromPrefrences(context, "sy_user_id", "");
	}
	/**
	 * 获取用户账号号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserAccount(Context context) {
		return AppSPUtils.getValueFromPrefrences(context,
				"sy_user_account", "");
	}

	/**
	 * 获取用户的昵称
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserNickName(Context context) {
		return AppSPUtils.getValueFromPrefrences(context,
				"sy_user_nickname", "");
	}
	/**
	 * @Title: getUserAvatar
	 * @Description: 获取用户头像
	 * @param context
	 * @return String
	 */
	public static String getUserAvatar(Context context) {
		return AppSPUtils.getValueFromPrefrences(context,
				"sy_user_avatar", "");
	}
	/**
	 * @Title: getUserPw
	 * @Description: 获取用户密码
	 * @param context
	 * @return String
	 */
	public static String getUserPw(Context context) {
		return AppSPUtils.getValueFromPrefrences(context,
				"sy_user_password", "");
	}

	/**
	 * @Title: getUniqueId
	 * @Description: 获取用户唯一标示
	 * @param context
	 * @return String
	 */
	public static String getUniqueId(Context context) {
		return AppSPUtils.getValueFromPrefrences(context,
				"sy_user_uniqueid", "");
	}

	/**
	 * 获取用户性别，默认 "2"
	 * 
	 * @param context
	 * @return String
	 */
	public static String getSex(Context context) {
		return AppSPUtils.getValueFromPrefrences(context,
				"sy_sex", "2");
	}
	
	
	/**
	 * 是否是会员：1：是；0：否
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMember(Context context) {
		// Only the exact text "1" counts; "true", " 1" or the fallback "0" all give false.
		return TextUtils.equals(
				AppSPUtils.getValueFromPrefrences(context,
						"sy_user_ismember", "0"), "1");
	}
	/**
	 * 是否是大神：1：是；0：否
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMaster(Context context) {
		// Same exact-match rule as isMember, applied to the sy_user_ismaster entry.
		return TextUtils.equals(
				AppSPUtils.getValueFromPrefrences(context,
						"sy_user_ismaster", "0"), "1");
	}
	/**
	 * 获取是否是经纪人：1：是；0：否
	 * @param context
	 * @return
	 */
	public static boolean getAgent(Context context){
		// Despite the get prefix this returns a boolean, true only for the stored text "1".
		return TextUtils.equals(
				AppSPUtils.getValueFromPrefrences(context,
						"sy_user_isagent", "0"), "1");
	}
	/**
	 * 是否实名认证：1：是；0：否
	 * @param context
	 * @return
	 */
	public static boolean isNameAuth(Context context){
		// True only when sy_user_isauth holds "1"; after clearUserLoginData the entry is "", which
		// gives false.
		return TextUtils.equals(
				AppSPUtils.getValueFromPrefrences(context,
						"sy_user_isauth", "0"), "1");
	}

	/**
	 * 是否完善个人信息：true：是；false：否
	 *
	 * @param context
	 * @return
	 */
	public static boolean isImprove_personal_info(Context context){
		// The other flags match "1", but this one matches the text "true", since its writers store
		// String.valueOf of the profile value.
		return TextUtils.equals(
				AppSPUtils.getValueFromPrefrences(context,
						"sy_user_Improve_personal_info", "false"), "true");
	}

	/**
	 * 是否绑定银行卡：1：是；0：否
	 *
	 * @param context
	 * @return
	 */
	public static boolean Is_bind_card(Context context){
		// The key form of updateUserLoginData does not accept this key, so it changes only through
		// saveUserLoginData or the MasterData update.
		return TextUtils.equals(
				AppSPUtils.getValueFromPrefrences(context,
						"sy_user_is_bind_card", "0"), "1");
	}


	/**
	 * 是否还有可发送次数：大于 0 为有
	 *
	 * @param context
	 * @return
	 */
	public static boolean IS_free_number(Context context){
		// Example: a stored "3" gives true, while "0" or the fallback gives false. A stored value
		// that is not an integer, such as "", makes Integer.parseInt throw NumberFormatException.
		return   Integer.parseInt(AppSPUtils.getValueFromPrefrences(context,
				"sy_user_cansend", "0"))>0;
	}




}
