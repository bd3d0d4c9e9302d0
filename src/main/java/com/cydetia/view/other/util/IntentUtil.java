/*
 * Opens a URL in whatever app handles it, or shows the community template list inside WebActivity.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.yhsqgj.R;

/**
 * 页面跳转
 */
public class IntentUtil {

	/** 用浏览器打开网页 */
	public static void openWeb(Context context, String url) {
		// ACTION_VIEW leaves the choice of app to the system, which for a web URL is normally a
		// browser.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 模板社区列表, shown in WebActivity with the given category */
	public static void openTemplateList(Context context, int category) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("title", context.getString(R.string.title_community_template));
		// "title" and "web_url" are the extras WebActivity reads to set the top bar and load the
		// page; the URL comes from Configuration.
		intent.putExtra("web_url", Configuration.getProductTemplateList(context));
		context.startActivity(intent);
	}
}
