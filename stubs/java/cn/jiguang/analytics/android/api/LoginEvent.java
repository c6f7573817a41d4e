// Stand-in for cn.jiguang.analytics.android.api.LoginEvent (JAnalytics SDK): a login, by method, and
// whether it succeeded.
package cn.jiguang.analytics.android.api;

public class LoginEvent extends Event {
    public LoginEvent(String loginMethod, boolean loginSuccess) {
        super("login", loginMethod + (loginSuccess ? " success" : " failure"));
    }
}
