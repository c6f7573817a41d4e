package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * One problem category: its id (the type of problemList), name and icon url.
 */
public class ProblemTypeData {
    /**
     * Getters pass null through when the reply omits a key; id stays text.
     */
    private String id;
    private String name;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
