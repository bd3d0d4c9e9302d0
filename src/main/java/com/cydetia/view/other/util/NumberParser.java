package com.cydetia.view.other.util;

public class NumberParser {

	/** The int the text holds, or defValue when it holds none. */
	public static int parseString(String text, int defValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return defValue;
		}
	}
}
