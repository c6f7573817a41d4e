package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * One question with its answer; select marks the row that is open.
 */
public class ProblemData {
    private String title;
    private String content;
    /**
     * select starts false, so every answer is closed until setSelect opens it.
     */
    private boolean select;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
