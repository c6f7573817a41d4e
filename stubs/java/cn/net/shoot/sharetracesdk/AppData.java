// Stand-in for cn.net.shoot.sharetracesdk.AppData (ShareTrace SDK): the parameters an install was traced
// with ("key=value&..." text).
package cn.net.shoot.sharetracesdk;

public class AppData {
    private final String paramsData;

    AppData(String paramsData) {
        this.paramsData = paramsData;
    }

    public String getParamsData() {
        return paramsData;
    }
}
