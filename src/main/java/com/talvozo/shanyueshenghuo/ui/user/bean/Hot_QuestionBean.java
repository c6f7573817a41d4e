package com.talvozo.shanyueshenghuo.ui.user.bean;

import java.util.List;

/**
 * A popular question. The customer centre list sends id and title; its detail (kefuDetail) adds
 * content, tips and img.
 */
public class Hot_QuestionBean {
    private String id;
    private String title;
    /**
     * List items leave content, tips and img null. Read them only from a detail response.
     */
    private String content;
    private String tips;
    private List<String> img;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTips() {
        return tips;
    }

    public List<String> getImg() {
        return img;
    }
}
