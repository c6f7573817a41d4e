package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * One report reason; select marks the reason the user picked.
 */
public class ReportTypeData {
    private String id;
    private String name;
    /**
     * select starts false; the screen sets it on the picked reason, and id identifies that reason.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
