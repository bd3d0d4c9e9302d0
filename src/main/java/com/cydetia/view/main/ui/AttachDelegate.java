package com.cydetia.view.main.ui;

/**
 * 附件按钮的回调: a page's fragment switches its host's attach button through it.
 */
public interface AttachDelegate {

	void setAttachRightEnable(boolean enable);

	void setAttachRightVisiable(int visiable);
}
