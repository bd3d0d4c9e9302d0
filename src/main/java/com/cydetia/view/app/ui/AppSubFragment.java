package com.cydetia.view.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.other.component.net.UrlUtil;

/**
 * 预置菜单页: the menu's name and, when its content is a web address, the page.
 */
public class AppSubFragment extends Fragment {

	/** The page of the menu (argument "presetMenu"). */
	public static AppSubFragment newInstance(PresetMenu menu) {
		AppSubFragment fragment = new AppSubFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("presetMenu", menu);
		fragment.setArguments(bundle);
		return fragment;
	}

	/** 附件按钮: this page has none, so the host is never asked to switch its own. */
	public void setAttachDelegate(AttachDelegate attachDelegate) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PresetMenu menu = (PresetMenu) getArguments().getSerializable("presetMenu");
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView name = new TextView(getContext());
		name.setText(menu.getmName());
		layout.addView(name);

		if (UrlUtil.isUrl(menu.getContent())) {
			WebView webView = new WebView(getContext());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(UrlUtil.addOpenID(menu.getContent()));
			layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		return layout;
	}
}
