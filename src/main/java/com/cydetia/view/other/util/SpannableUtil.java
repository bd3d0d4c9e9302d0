package com.cydetia.view.other.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

/**
 * 富文本.
 */
public class SpannableUtil {

	/** prefix + text + suffix (null parts left out), web addresses made links when linkify. */
	public static SpannableStringBuilder getSpannableString(Context context, String prefix, String text, String suffix, boolean linkify) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (String part : new String[] { prefix, text, suffix }) {
			if (part != null) {
				builder.append(part);
			}
		}
		if (linkify) {
			Linkify.addLinks(builder, Linkify.WEB_URLS);
		}
		return builder;
	}
}
