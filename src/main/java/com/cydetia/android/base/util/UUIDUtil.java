package com.cydetia.android.base.util;

import java.util.UUID;

/**
 * 唯一标识
 */
public class UUIDUtil {

	/**
	 * A random unique id of decimal digits that fits in a positive long, so it can also serve as
	 * an INTEGER primary key.
	 */
	public static String LongUUID() {
		return String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
	}

	/** A random UUID without dashes (32 hex digits). */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
