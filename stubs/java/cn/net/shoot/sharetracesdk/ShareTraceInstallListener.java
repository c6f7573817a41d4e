// Stand-in for cn.net.shoot.sharetracesdk.ShareTraceInstallListener (ShareTrace SDK): told the install
// trace, or why there is none.
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {
    void onInstall(AppData appData);

    void onError(int code, String message);
}
