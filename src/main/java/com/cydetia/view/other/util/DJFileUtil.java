package com.cydetia.view.other.util;

import com.cydetia.mobile.android.framework.DJUtil;

import java.io.File;

/**
 * 应用文件夹
 */
public class DJFileUtil {

	/** 门户文件夹 (in the app's files), one sub-folder per person */
	public static String getPortalFolder() {
		return new File(DJUtil.application().getFilesDir(), "portal").getAbsolutePath();
	}
}
