package com.talvozo.shanyueshenghuo.ui.master.pub;

import com.talvozo.shanyueshenghuo.ui.master.datas.GoodData;

/**
 * 点赞人名字被点击
 */
public interface GoodPersonClickListener {
    /**
     * Receives the GoodData item behind the clicked name.
     */
    void onClickGoodPerson(GoodData goodData);
}
