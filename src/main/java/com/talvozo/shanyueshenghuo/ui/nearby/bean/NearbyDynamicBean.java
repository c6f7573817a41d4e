/*
 * Holds only a private id string, with no accessors.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.bean;

public class NearbyDynamicBean {
    private String id;
}
