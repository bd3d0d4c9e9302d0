package com.cydetia.view.share.tools;

import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;

/**
 * 系统分享: what another app shares with this one is carried from screen to screen (login, choosing a
 * community) under "shareBundle" until the screen that publishes it.
 */
public class SystemShareUtil {

	private static final String SHARE_BUNDLE = "shareBundle";

	/** Copies the share to dest: src's own "shareBundle", or, from the system's share intent, its text, subject and stream. */
	public static void transShareBundle(Intent dest, Intent src) {
		Bundle share = src.getBundleExtra(SHARE_BUNDLE);
		if (share == null) {
			share = src.getExtras() == null ? new Bundle() : new Bundle(src.getExtras());
			share.keySet().retainAll(Arrays.asList(Intent.EXTRA_TEXT, Intent.EXTRA_SUBJECT, Intent.EXTRA_STREAM));
			share.putString("type", src.getType());
		}
		dest.putExtra(SHARE_BUNDLE, share);
	}

	/** The last step: the share becomes dest's own share extras (action SEND, type, text...). */
	public static void transShareBundleEnd(Intent dest, Intent src) {
		Bundle share = src.getBundleExtra(SHARE_BUNDLE);
		if (share != null) {
			dest.setAction(Intent.ACTION_SEND);
			dest.setType(share.getString("type"));
			dest.putExtras(share);
		}
	}
}
