package com.talvozo.shanyueshenghuo.ui.tasks.bean;

/**
 * An entry of the publish hub's section list; the same fields as a header entry.
 */
public class ReleaseSectionTaskBean extends ReleaseHeaderTaskBean {
}
