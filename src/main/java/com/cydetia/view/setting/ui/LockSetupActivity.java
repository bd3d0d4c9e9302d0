/*
 * Builds its form in code: a number-only password field above a submit button. On submit it stores
 * the lock under keys made from the current person's ID, then closes with RESULT_OK. setListener
 * needs loadLayout to have created submit first. findView and processLogic have nothing to do,
 * because the views are already held in the fields.
 */
package com.cydetia.view.setting.ui;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.yhsqgj.R;

/**
 * 设置锁屏: the person enters a lock (at least 4 digits); it is kept for them (pid_lock, and
 * pid_lock_key set) and the screen returns the extras it was opened with (request 1003).
 */
public class LockSetupActivity extends CydetiaBaseActivity {

	protected EditText lockInput;

	protected Button submit;

	@Override
	protected void loadLayout() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		lockInput = new EditText(this);
		lockInput.setHint(R.string.hint_input_lock);
		lockInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		submit = new Button(this);
		submit.setText(R.string.btn_submit);
		layout.addView(lockInput);
		layout.addView(submit);
		setContentView(layout);
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
		submit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onClickEvent(View v) {
		String lock = lockInput.getText().toString();
		// Fewer than 4 characters, including an empty field, only repeats the hint as a toast and
		// keeps the screen open.
		if (lock.length() < 4) {
			DJToastUtil.showMessage(mContext, getString(R.string.hint_input_lock));
			return;
		}
		String pid = DJCacheUtil.readPersonID();
		// Keys are per person; for example, person ID p1 gives p1_lock for the value and
		// p1_lock_key for the flag, so each account keeps its own lock.
		CacheAppData.keep(mContext, pid + "_lock", lock);
		CacheAppData.keepBoolean(mContext, pid + "_lock_key", true);
		// Copying the incoming extras into the result lets the caller get back what it sent along
		// with the request.
		setResult(RESULT_OK, new Intent().putExtras(getIntent()));
		finish();
	}

	@Override
	public String getPageID() {
		return "LockSetup";
	}
}
