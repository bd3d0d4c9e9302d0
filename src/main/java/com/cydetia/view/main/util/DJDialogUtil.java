package com.cydetia.view.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.yhsqgj.R;

/**
 * 应用对话框: the privacy alert, plain alerts and an input alert (optionally with an image such as a
 * captcha).
 */
public class DJDialogUtil {

	/** 输入框按钮: which button, with the text entered. */
	public interface OnClickListener {
		void onClick(DialogInterface dialog, int which, String input);
	}

	/** 同意隐私政策与用户协议 */
	public interface OnGrantPrivacyAndPolicy {
		void onGrant();
	}

	/** 隐私政策与用户协议: "agree" calls onGrant, "disagree" only closes the alert. */
	public static void showPrivacyAndPolicyAlert(Activity activity, final OnGrantPrivacyAndPolicy grant,
			boolean cancelable) {
		DialogUtil.showAlert(activity, activity.getString(R.string.privacy_title),
				activity.getString(R.string.privacy_message), activity.getString(R.string.privacy_disagree), null,
				activity.getString(R.string.privacy_agree), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						grant.onGrant();
					}
				}, cancelable);
	}

	public static void showAlert(Activity activity, String title, String msg, String btn1Text,
			DialogInterface.OnClickListener btn1Listener, String btn2Text,
			DialogInterface.OnClickListener btn2Listener, boolean cancelable) {
		DialogUtil.showAlert(activity, title, msg, btn1Text, btn1Listener, btn2Text, btn2Listener, cancelable);
	}

	/**
	 * 输入框: title, an input with the hint (hidden text when password), above it the image at imageUrl
	 * when showImage; each button's listener gets the text entered.
	 */
	public static void showAlert(Context context, String title, String hint, String imageUrl, String btn1Text,
			OnClickListener btn1Listener, String btn2Text, OnClickListener btn2Listener, boolean cancelable,
			boolean password, boolean showImage) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (showImage) {
			ImageView image = new ImageView(context);
			layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					PhoneUtil.dip2px(context, 48)));
			ImageLoader.displayImage(imageUrl, image);
		}
		EditText input = new EditText(context);
		input.setHint(hint);
		if (password) {
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		layout.addView(input);
		DialogUtil.builder(context, title, btn1Text, withInput(btn1Listener, input), btn2Text,
				withInput(btn2Listener, input), cancelable).setView(layout).show();
	}

	private static DialogInterface.OnClickListener withInput(final OnClickListener listener, final EditText input) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(dialog, which, input.getText().toString());
			}
		};
	}
}
