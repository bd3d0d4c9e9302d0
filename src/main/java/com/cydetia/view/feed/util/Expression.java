package com.cydetia.view.feed.util;

import android.content.Context;

import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.yhsqgj.R;

/**
 * 心情表情.
 */
public class Expression {

	/** The drawable named by a face string such as "face00"; face00 for any other text. */
	public static int getExpressionByFaceStr(String faceStr) {
		Context context = GlobalApplication.getContext();
		int id = faceStr != null && faceStr.matches("face\\d+")
				? context.getResources().getIdentifier(faceStr, "drawable", context.getPackageName()) : 0;
		return id != 0 ? id : R.drawable.face00;
	}
}
