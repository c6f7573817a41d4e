// Stand-in for cn.jiguang.analytics.android.api.RegisterEvent (JAnalytics SDK): a registration, by method,
// and whether it succeeded.
package cn.jiguang.analytics.android.api;

public class RegisterEvent extends Event {
    public RegisterEvent(String registerMethod, boolean registerSuccess) {
        super("register", registerMethod + (registerSuccess ? " success" : " failure"));
    }
}
