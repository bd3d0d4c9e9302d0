/*
 * Values of the "mobile.open.validation" setting: 1 turns token checking on, 0 off.
 */
package com.cydetia.mobile.android.base.constant;

public class BaseConstant {

	/** token校验开启 ("mobile.open.validation") */
	public static final Integer MOBILE_OPEN_VALIDATION_ON = 1;

	/** token校验关闭 */
	public static final Integer MOBILE_OPEN_VALIDATION_OFF = 0;
}
