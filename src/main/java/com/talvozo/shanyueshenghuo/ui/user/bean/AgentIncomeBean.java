/*
 * Holds a response whose data is a string map and reads two profit entries from it. Each reader
 * returns an empty string when the map is null or empty or lacks the key. Otherwise it passes the
 * entry through StringUtils.getValue.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.Map;

public class AgentIncomeBean  extends BaseResponse {

    private Map<String,String> data;



    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public String getCoinStr(){
       if (data == null || data.isEmpty())
           return "";
       // containsKey tells an absent key from one mapped to null. A present but null value still
       // goes to StringUtils.getValue.
       if (data.containsKey("coin_profit")) {
           return StringUtils.getValue(data.get("coin_profit"));
       }
        return "";
    }

    public String getCashStr(){
        if (data == null || data.isEmpty())
            return "";
        if (data.containsKey("cash_profit")) {
            return StringUtils.getValue(data.get("cash_profit"));
        }
        return "";
    }
}
