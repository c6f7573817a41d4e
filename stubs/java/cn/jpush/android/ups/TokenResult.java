// Stand-in for cn.jpush.android.ups.TokenResult (JPush UPS): the outcome of a token registration
// (return code 0 = registered).
package cn.jpush.android.ups;

public class TokenResult {
    private final String token;
    private final int returnCode;

    TokenResult(String token, int returnCode) {
        this.token = token;
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
