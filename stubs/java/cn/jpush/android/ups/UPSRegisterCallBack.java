// Stand-in for cn.jpush.android.ups.UPSRegisterCallBack (JPush UPS): told the registration's outcome.
package cn.jpush.android.ups;

public interface UPSRegisterCallBack {
    void onResult(TokenResult result);
}
