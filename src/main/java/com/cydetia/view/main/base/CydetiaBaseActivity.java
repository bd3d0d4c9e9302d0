package com.cydetia.view.main.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.view.other.component.skin.CustomView;
import com.cydetia.view.other.context.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用Activity基类: onCreate runs loadLayout, findView, addCutomeViews, setListener and
 * processLogic in that order; clicks of views given "this" arrive in onClickEvent.
 */
public abstract class CydetiaBaseActivity extends BaseActivity implements View.OnClickListener {

	protected CydetiaBaseActivity mContext;

	protected GlobalApplication mApplication;

	/** 皮肤控件, coloured after addCutomeViews */
	protected List<CustomView> customViews = new ArrayList<CustomView>();

	/**
	 * Shows a request's AppException (message obj) to the user; DefaultDataCallbackHandler has
	 * already ended the progress.
	 */
	protected Handler errorHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof AppException) {
				ToastUtil.showMessage(mContext, ((AppException) msg.obj).getMessage());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mApplication = (GlobalApplication) getApplication();
		mApplication.getActivityList().add(this);
		loadLayout();
		setStatusBar();
		findView();
		addCutomeViews();
		for (CustomView customView : customViews) {
			customView.apply();
		}
		setListener();
		processLogic();
	}

	@Override
	protected void onDestroy() {
		mApplication.getActivityList().remove(this);
		super.onDestroy();
	}

	protected abstract void loadLayout();

	protected abstract void findView();

	protected abstract void setListener();

	protected abstract void processLogic();

	public abstract String getPageID();

	protected void addCutomeViews() {
	}

	protected void onClickEvent(View v) {
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public void setStatusBar() {
	}

	/** 页面日志: this build logs no page views, so there is nothing to switch. */
	public void setCanLog(boolean canLog) {
	}

	/** 侧滑返回: this build has no swipe-back, so there is nothing to switch. */
	public void setSwipeBackEnable(boolean enable) {
	}

	public void showConfirmPrompt(String title, String msg, String btn1Text,
			DialogInterface.OnClickListener btn1Listener, String btn2Text,
			DialogInterface.OnClickListener btn2Listener) {
		DialogUtil.showAlert(this, title, msg, btn1Text, btn1Listener, btn2Text, btn2Listener, false);
	}

	public void showConfirmPrompt(String msg, String btn1Text, DialogInterface.OnClickListener btn1Listener,
			String btn2Text, DialogInterface.OnClickListener btn2Listener) {
		showConfirmPrompt(null, msg, btn1Text, btn1Listener, btn2Text, btn2Listener);
	}
}
