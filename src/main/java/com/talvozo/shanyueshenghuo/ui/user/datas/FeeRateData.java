/*
 * Holds three string maps, each read under the keys "master" and "personal". Six getters each pick
 * one map and one key and return the value found there. They return "/" instead when the map is
 * null or empty, the key is absent, or the value is null or empty. The Master getters read
 * "master", the Agent getters read "personal", and the Member getters read dues_order_to.
 */
package com.talvozo.shanyueshenghuo.ui.user.datas;

import java.util.Map;

public class FeeRateData {

    private Map<String,String> appointment_order_to;
    private Map<String,String> coin_to;
    private Map<String,String> dues_order_to;

    public Map<String, String> getAppointment_order_to() {
        return appointment_order_to;
    }

    public void setAppointment_order_to(Map<String, String> appointment_order_to) {
        this.appointment_order_to = appointment_order_to;
    }

    public Map<String, String> getCoin_to() {
        return coin_to;
    }

    public void setCoin_to(Map<String, String> coin_to) {
        this.coin_to = coin_to;
    }

    public Map<String, String> getDues_order_to() {
        return dues_order_to;
    }

    public void setDues_order_to(Map<String, String> dues_order_to) {
        this.dues_order_to = dues_order_to;
    }

    /**
     * For example, appointment_order_to of {master="5"} gives "5", while {master=""} or a null map
     * gives "/". The other five getters follow the same steps with their own map and key.
     */
    public String getAppintmentMasterFee() {
        String master = "/";
        if (appointment_order_to!=null && !appointment_order_to.isEmpty() && appointment_order_to.containsKey("master")) {
            String tmpData = appointment_order_to.get("master");
            if (tmpData!=null && !"".equals(tmpData)) {
                master = tmpData;
            }
        }
        return master;
    }

    /**
     * Reads the "personal" key, so a map holding only {master="5"} makes this return "/".
     */
    public String getAppintmentAgentFee() {
        String master = "/";
        if (appointment_order_to!=null && !appointment_order_to.isEmpty() && appointment_order_to.containsKey("personal")) {
            String tmpData = appointment_order_to.get("personal");
            if (tmpData!=null && !"".equals(tmpData)) {
                master = tmpData;
            }
        }
        return master;
    }

    public String getCoinMasterFee() {
        String master = "/";
        if (coin_to!=null && !coin_to.isEmpty() && coin_to.containsKey("master")) {
            String tmpData = coin_to.get("master");
            if (tmpData!=null && !"".equals(tmpData)) {
                master = tmpData;
            }
        }
        return master;
    }

    public String getCoinAgentFee() {
        String master = "/";
        if (coin_to!=null && !coin_to.isEmpty() && coin_to.containsKey("personal")) {
            String tmpData = coin_to.get("personal");
            if (tmpData!=null && !"".equals(tmpData)) {
                master = tmpData;
            }
        }
        return master;
    }

    /**
     * dues_order_to backs both Member getters, which use the same "master" and "personal" keys as
     * the other pairs.
     */
    public String getMemberMasterFee() {
        String master = "/";
        if (dues_order_to!=null && !dues_order_to.isEmpty() && dues_order_to.containsKey("master")) {
            String tmpData = dues_order_to.get("master");
            if (tmpData!=null && !"".equals(tmpData)) {
                master = tmpData;
            }
        }
        return master;
    }

    public String getMemberAgentFee() {
        String master = "/";
        if (dues_order_to!=null && !dues_order_to.isEmpty() && dues_order_to.containsKey("personal")) {
            String tmpData = dues_order_to.get("personal");
            if (tmpData!=null && !"".equals(tmpData)) {
                master = tmpData;
            }
        }
        return master;
    }



}
