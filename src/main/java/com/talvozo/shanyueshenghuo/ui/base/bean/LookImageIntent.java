/*
 * Carries the data for a large-image viewer: a list of image URLs and the current position. It is
 * Serializable so it can be sent as an extra.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图intent对象
 */
public class LookImageIntent implements Serializable {
    private List<String> urlDatas;

    public List<String> getUrlDatas() {
        return urlDatas;
    }

    /**
     * setUrlDatas stores a new empty list when given null, so getUrlDatas returns null only if the
     * setter was never called. It removes at most one trailing "#" entry, so ["a","b","#"] becomes
     * ["a","b"]. The entry is removed from the caller's own list, not from a copy.
     */
    public void setUrlDatas(List<String> urlDatas) {
        if(urlDatas != null){
            this.urlDatas = urlDatas;
            if(!this.urlDatas.isEmpty() && "#".equals(this.urlDatas.get(this.urlDatas.size()-1)))
            this.urlDatas.remove(this.urlDatas.size()-1);
        }else{
            this.urlDatas = new ArrayList<>();
        }
    }

    /**
     * Not checked against the list size here; it defaults to 0.
     */
    private int curPosition;


    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }
}
