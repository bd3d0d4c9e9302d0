package com.cydetia.view.other.util;

/**
 * 全局状态.
 */
public class NeedModifyUtil {

	/** 正在播放的语音的文件ID, null when nothing plays */
	public static String playFileID;
}
