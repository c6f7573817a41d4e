/*
 * Exposes agent statistics from a string map through six readers covering coin and cash income
 * totals, weekly income, and member totals and weekly additions. Every reader follows the same
 * rule. It returns an empty string for a null or empty map or a missing key, and otherwise returns
 * StringUtils.getValue of the entry. No reader fails on missing data.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.Map;

public class AgentIncomeCountBean extends BaseResponse {
    private  Map<String,String> data;

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    /**
     * Reads total_coin_income. A map holding only week keys still yields an empty string here.
     */
    public String getCoinTotalStr(){
        if (data == null || data.isEmpty())
            return "";
        if (data.containsKey("total_coin_income")) {
            return StringUtils.getValue(data.get("total_coin_income"));
        }
        return "";
    }


    /**
     * Reads total_cash_income, the total counterpart of week_cash_income.
     */
    public String getCashTotalStr(){
        if (data == null || data.isEmpty())
            return "";
        if (data.containsKey("total_cash_income")) {
            return StringUtils.getValue(data.get("total_cash_income"));
        }
        return "";
    }

    /**
     * Reads the week_coin_income key, with the same empty-string fallback as the total readers.
     */
    public String getCoinWeebStr(){
        if (data == null || data.isEmpty())
            return "";
        if (data.containsKey("week_coin_income")) {
            return StringUtils.getValue(data.get("week_coin_income"));
        }
        return "";
    }


    /**
     * Reads week_cash_income. This is independent of total_cash_income, so either can be empty
     * while the other has a value.
     */
    public String getCashWeebStr(){
        if (data == null || data.isEmpty())
            return "";
        if (data.containsKey("week_cash_income")) {
            return StringUtils.getValue(data.get("week_cash_income"));
        }
        return "";
    }


    /**
     * Reads total_member_count as a string and does no numeric conversion.
     */
    public String getMemberTotalStr(){
        if (data == null || data.isEmpty())
            return "";
        if (data.containsKey("total_member_count")) {
            return StringUtils.getValue(data.get("total_member_count"));
        }
        return "";
    }

    /**
     * Reads week_member_add. Like every reader here, a null map yields an empty string rather than
     * an exception.
     */
    public String getMemberWeebStr(){
        if (data == null || data.isEmpty())
            return "";
        if (data.containsKey("week_member_add")) {
            return StringUtils.getValue(data.get("week_member_add"));
        }
        return "";
    }

}
