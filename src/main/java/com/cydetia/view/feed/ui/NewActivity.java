/*
 * Shows the subject and text that the launching intent carries as extras, in one padded TextView
 * built in code. The base activity calls loadLayout before processLogic, so the view exists when
 * its text is set.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.widget.TextView;

import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.util.PhoneUtil;

/**
 * 发布分享: shows what was shared with the app (subject and text).
 */
public class NewActivity extends CydetiaBaseActivity {

	private TextView content;

	@Override
	protected void loadLayout() {
		content = new TextView(this);
		int pad = PhoneUtil.dip2px(this, 16);
		content.setPadding(pad, pad, pad, pad);
		setContentView(content);
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		String subject = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
		String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		// With subject "Hi" and text "x" the view shows "Hi", a newline, then "x"; with no subject
		// only the text shows.
		content.setText(subject == null ? text : subject + "\n" + text);
	}

	@Override
	public String getPageID() {
		return "New";
	}
}
