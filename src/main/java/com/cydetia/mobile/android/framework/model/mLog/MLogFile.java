package com.cydetia.mobile.android.framework.model.mLog;

import android.content.Context;

import com.cydetia.mobile.android.tools.log.MLogUtil;

import java.io.File;

/**
 * 日志文件完成标记
 */
public class MLogFile {

	/**
	 * Marks the newest "<millis>.log" in the log folder complete by renaming it to
	 * "<millis>.log.complete"; MLogUtil.getCompleteLogFiles lists those for upload.
	 */
	public static void Complete(Context context) {
		File[] files = MLogUtil.getLogFolder(context).listFiles();
		File newest = null;
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().endsWith(".log") && (newest == null || file.getName().compareTo(newest.getName()) > 0)) {
				newest = file;
			}
		}
		if (newest != null) {
			newest.renameTo(new File(newest.getPath() + ".complete"));
		}
	}
}
