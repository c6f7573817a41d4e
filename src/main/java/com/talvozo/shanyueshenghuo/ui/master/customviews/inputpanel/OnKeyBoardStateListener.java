package com.talvozo.shanyueshenghuo.ui.master.customviews.inputpanel;

/**
 * 软件盘状态监听器
 *
 */
public interface OnKeyBoardStateListener {
	
	/**
	 * 软件盘状态改变
	 * @param isShown 是否为显示状态
     * @param softKeyBoardHeight  键盘高度
     * @param other 显示高度
	 */
	void onSoftKeyBoardState(boolean isShown,int softKeyBoardHeight, int other);
}
