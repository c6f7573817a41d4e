/*
 * Holds display data for one dynamic post: the poster's image, name and sign, a list of images,
 * time, address, detail text, and like and message counts. The poster image and the image list
 * elements are typed Object, so callers must check or cast them before use. Counts are Strings and
 * are never parsed here.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

import java.util.List;

public class DynamicDataBean {
    /**
     * The field names start with a capital letter, so the setters assign them without this.
     */
    private Object User_img;
    private String User_name;
    private String User_sign;
    /**
     * Elements are Object, so the list can hold values of mixed types.
     */
    private List<Object> img_list;
    private String time;
    private String address;
    private String details;
    /**
     * Like and message counts are Strings, so a caller that adds to them must parse them first.
     */
    private String like_num;
    private String message_num;

    public Object getUser_img() {
        return User_img;
    }

    public void setUser_img(Object user_img) {
        User_img = user_img;
    }

    public String getUser_name() {
        return User_name;
    }

    public void setUser_name(String user_name) {
        User_name = user_name;
    }

    public String getUser_sign() {
        return User_sign;
    }

    public void setUser_sign(String user_sign) {
        User_sign = user_sign;
    }

    public List<Object> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<Object> img_list) {
        this.img_list = img_list;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getMessage_num() {
        return message_num;
    }

    public void setMessage_num(String message_num) {
        this.message_num = message_num;
    }

    @Override
    public String toString() {
        // Quotes the String fields but not the image fields, which print through their own
        // toString.
        return "DynamicDataBean{" +
                "User_img=" + User_img +
                ", User_name='" + User_name + '\'' +
                ", User_sign='" + User_sign + '\'' +
                ", img_list=" + img_list +
                ", time='" + time + '\'' +
                ", address='" + address + '\'' +
                ", details='" + details + '\'' +
                ", like_num='" + like_num + '\'' +
                ", message_num='" + message_num + '\'' +
                '}';
    }
}
