package com.cydetia.view.other.component.qrcode.ui;

import android.content.Intent;
import android.view.View;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.command.MCommand;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.component.qrcode.listener.IProcessScanListener;

/**
 * 扫码: the camera is a device, so the scanned text arrives as the extra "scanText". A command
 * (JSON MCommand) goes to the app's scan listener; one it takes as a login returns 2002 with the
 * username and password. Anything else just closes the screen.
 */
public class QrcodeScanActivity extends CydetiaBaseActivity {

	@Override
	protected void loadLayout() {
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		MCommand command = null;
		try {
			command = JSONUtil.parseJSON(getIntent().getStringExtra("scanText"), MCommand.class);
		} catch (AppException e) {
			// not a command
		}
		IProcessScanListener listener = mApplication.getScanListener();
		if (command != null && listener != null && listener.processScanResult(command)) {
			Intent data = new Intent();
			data.putExtra("username", command.getAction().getUsername());
			data.putExtra("password", command.getAction().getPassword());
			setResult(2002, data);
		}
		finish();
	}

	@Override
	protected void onClickEvent(View v) {
	}

	@Override
	public String getPageID() {
		return "QrcodeScan";
	}
}
