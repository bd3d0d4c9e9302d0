package com.cydetia.view.other.component.webview.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.yhsqgj.R;

/**
 * 网页: shows "title" and loads "web_url". The page ends the screen through its JavaScript object
 * "cydetia" (finishWithResult), which is how callers get e.g. a registered username and password.
 * With "prohibitGoBack" the page cannot be left with back.
 */
public class WebActivity extends BaseTopActivity {

	private WebView webView;

	private boolean prohibitGoBack;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_web);
	}

	@Override
	protected void findView() {
		webView = (WebView) findViewById(R.id.web_view);
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void processLogic() {
		prohibitGoBack = getIntent().getBooleanExtra("prohibitGoBack", false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(this, "cydetia");
		webView.loadUrl(getIntent().getStringExtra("web_url"));
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		if (prohibitGoBack) {
			return;
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 页面返回结果: ends the screen with resultCode, the username and password (register, bind phone)
	 * and the "community" it was given (collect form).
	 */
	@JavascriptInterface
	public void finishWithResult(int resultCode, String username, String password) {
		Intent data = new Intent();
		data.putExtra("username", username);
		data.putExtra("password", password);
		data.putExtra("community", getIntent().getSerializableExtra("community"));
		setResult(resultCode, data);
		finish();
	}

	@Override
	public String getPageID() {
		return "Web";
	}
}
