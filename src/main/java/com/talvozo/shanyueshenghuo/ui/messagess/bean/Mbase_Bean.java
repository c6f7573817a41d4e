package com.talvozo.shanyueshenghuo.ui.messagess.bean;

/**
 * Base of the message list replies (system and evaluation notices): a page of MessageData.
 */
public class Mbase_Bean extends MessageBean {
}
