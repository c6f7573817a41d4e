package com.talvozo.shanyueshenghuo.ui.base.activity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 页面 fragment 的基类：BaseTitleActivity 的 loadMultipleRootFragment / showHideFragment 加载和切换的就是它
 */
public class MySupportFragment extends SupportFragment {
}
