package com.cydetia.mobile.android.tools.file;

import android.content.Context;
import android.widget.ImageView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 文件工具. IO failures throw AppException(e8002).
 */
public class FileUtil {

	/** Appends the text (UTF-8) to the file, creating it and its folders when missing. */
	public static void appendFile(String text, File file) throws AppException {
		appendFile(Collections.singletonList(text), file);
	}

	/** Appends each text in order (UTF-8), creating the file and its folders when missing. */
	public static void appendFile(List<String> texts, File file) throws AppException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (BufferedSink sink = Okio.buffer(Okio.appendingSink(file))) {
			for (String text : texts) {
				sink.writeUtf8(text);
			}
		} catch (IOException e) {
			throw new AppException(ErrorCode.e8002, e);
		}
	}

	public static byte[] getBytes(String path) throws AppException {
		return getBytesFromFile(new File(path));
	}

	public static byte[] getBytesFromFile(File file) throws AppException {
		try (BufferedSource source = Okio.buffer(Okio.source(file))) {
			return source.readByteArray();
		} catch (IOException e) {
			throw new AppException(ErrorCode.e8002, e);
		}
	}

	/** The text after the last '.' of the file name, "" when there is none. */
	public static String getExt(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/**
	 * Shows a placeholder icon for the file type (the app has no file-type art, so framework
	 * icons stand in) at sizeDp x sizeDp.
	 */
	public static void fileView(Context context, ImageView imageView, String suffix, String sizeDp) {
		boolean image = suffix != null && suffix.toLowerCase().matches("jpe?g|png|gif|bmp|webp");
		imageView.setImageResource(image ? android.R.drawable.ic_menu_gallery : android.R.drawable.ic_menu_agenda);
		int px = Math.round(Float.parseFloat(sizeDp) * context.getResources().getDisplayMetrics().density);
		imageView.setMinimumWidth(px);
		imageView.setMinimumHeight(px);
	}

	/** e.g. 1536 -> "1.50KB"; B, KB, MB or GB with 2 decimals. */
	public static String FormetFileSize(long size) {
		String[] units = { "B", "KB", "MB", "GB" };
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.2f%s", value, units[unit]);
	}
}
