package com.cydetia.mobile.android.tools.log;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;

/**
 * 客户端日志文件. Files live in <filesDir>/mlog: "<millis>.log" while written, then renamed to
 * "<millis>.log.complete" by MLogFile.Complete for upload.
 */
public class MLogUtil {

	public static File getLogFolder(Context context) {
		return new File(context.getFilesDir(), "mlog");
	}

	/** The current file if there is one, else a new "<millis>.log" in the log folder. */
	public static File getLogFile(Context context, File current) {
		if (current != null) {
			return current;
		}
		File folder = getLogFolder(context);
		folder.mkdirs();
		return new File(folder, System.currentTimeMillis() + ".log");
	}

	/** The completed log files, oldest first; empty when there is none. */
	public static List<File> getCompleteLogFiles(Context context) {
		File[] files = getLogFolder(context).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.getName().endsWith(".complete");
			}
		});
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files);
		return Arrays.asList(files);
	}
}
