package com.cydetia.mobile.android.tools.sdcard;

import android.os.Environment;

/**
 * SD卡状态
 */
public class SDCardUtil {

	/** True when external storage is mounted read-write. */
	public static boolean checkSDCardState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
