/*
 * Base for the portal pages. onAttach caches the host activity, the application, the portal
 * service, and the current community's ID, name and login status from DJCacheUtil. onCreateView
 * binds the shared views, sets up the page with the djJsBridge bridge, registers for "theme"
 * broadcasts, and then calls setListener and processLogic, the subclass's hook. The bridge is
 * given the fragment's handler, through which page calls come back to the main thread. The
 * receiver registered in onCreateView is released in onDestroyView, so the two stay paired for
 * each view.
 */
package com.cydetia.view.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.app.view.NotifyErrorView;
import com.cydetia.view.app.view.NotifyProgressView;
import com.cydetia.view.app.widget.PullToRefreshLayout;
import com.cydetia.view.contact.ui.MCommunityActivity;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptCommonImpl;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.yhsqgj.R;

/**
 * 门户页基类: the title bar, the page (appView, JavaScript on, the bridge added) under
 * pull-to-refresh, and the progress / error overlay (notifyView). Clicks of the title and of
 * button_try_again arrive in onClickEvent; the "theme" broadcast calls refreshTheme.
 */
public abstract class AppBaseFragment extends Fragment implements View.OnClickListener {

	/** 首页响应码 (PortalService.loadHomePage) */
	public static final int RESPONSE_CODE_SUCCESS = 1;
	public static final int RESPONSE_CODE_NEED_UPDATE = 2;
	public static final int RESPONSE_CODE_TO_MEMBER = 3;
	public static final int RESPONSE_CODE_TO_VISITOR = 4;
	public static final int RESPONSE_CODE_TO_REFUSE = 5;
	public static final int RESPONSE_CODE_TO_CLOSE = 6;
	public static final int RESPONSE_CODE_FAILED = 7;

	protected Context mContext;
	protected CydetiaBaseActivity mActivity;
	protected GlobalApplication mApplication;
	protected PortalService portalService;
	protected String mCommunityID;
	protected String mCommunityName;
	/** 创建时的登录状态; -1 skips the check in onStartFragment */
	protected int curStatus;

	protected View topbarView;
	protected TextView community_name2;
	protected ImageView iv_title;
	protected PullToRefreshLayout pullToRefreshLayout;
	protected WebView appView;
	protected View notifyView;
	protected NotifyProgressView notifyProgressView;
	protected NotifyErrorView notifyErrorView;

	/**
	 * what 9: a reply to the page (obj gives the JS call); what 10: loaded, the overlay hides
	 * unless it shows the error view
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		// Bound to the main looper, so the WebView is touched only on the UI thread even when a
		// message is sent from another thread.
		@Override
		public void handleMessage(Message msg) {
			// The null checks drop messages that arrive before onCreateView has bound the views.
			// For example, obj "refresh()" becomes loadUrl("javascript:refresh()").
			if (msg.what == 9 && appView != null) {
				appView.loadUrl("javascript:" + msg.obj);
			} else if (msg.what == 10 && notifyView != null && notifyErrorView.getVisibility() != View.VISIBLE) {
				// notifyErrorView is bound together with notifyView, so it is non-null here.
				// Keeping the overlay while the error view shows stops a late load message from
				// hiding a failure.
				notifyView.setVisibility(View.GONE);
			}
		}
	};

	private final BroadcastReceiver themeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshTheme();
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// The host must be a CydetiaBaseActivity; any other activity fails this cast with a
		// ClassCastException.
		mActivity = (CydetiaBaseActivity) context;
		mApplication = (GlobalApplication) context.getApplicationContext();
		portalService = ServiceFactory.getPortalService(context);
		mCommunityID = DJCacheUtil.readCommunityID();
		mCommunityName = DJCacheUtil.read("communityName");
		// Read once at attach, so a later change of login status is not seen here until the
		// fragment attaches again.
		curStatus = DJCacheUtil.readStatusInt(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_app_base, container, false);
		topbarView = view.findViewById(R.id.topbarView);
		community_name2 = (TextView) view.findViewById(R.id.community_name2);
		iv_title = (ImageView) view.findViewById(R.id.iv_title);
		pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
		appView = (WebView) view.findViewById(R.id.appView);
		notifyView = view.findViewById(R.id.notifyView);
		notifyProgressView = (NotifyProgressView) view.findViewById(R.id.notifyProgressView);
		notifyErrorView = (NotifyErrorView) view.findViewById(R.id.notifyErrorView);

		appView.getSettings().setJavaScriptEnabled(true);
		appView.setWebViewClient(new WebViewClient());
		appView.addJavascriptInterface(new DJJavascriptCommonImpl(mActivity, handler), "djJsBridge");

		// From API 33 the receiver is registered as not exported, so broadcasts from other apps do
		// not reach it. Older versions have no such flag in this call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(themeReceiver, new IntentFilter("theme"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(themeReceiver, new IntentFilter("theme"));
		}
		// Both hooks run after every view is bound, so overrides may use the fields above.
		setListener();
		processLogic();
		return view;
	}

	@Override
	public void onDestroyView() {
		// This pairs with the registration in onCreateView; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		mContext.unregisterReceiver(themeReceiver);
		super.onDestroyView();
	}

	/**
	 * Subclasses that override this should call super, or title and retry clicks stop reaching
	 * onClickEvent.
	 */
	protected void setListener() {
		community_name2.setOnClickListener(this);
		notifyErrorView.findViewById(R.id.button_try_again).setOnClickListener(this);
	}

	protected abstract void processLogic();

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/** The title opens the person's communities (request 0, result 528 when one was chosen). */
	public void onClickEvent(View v) {
		// Retry button clicks also arrive here but are left to subclasses.
		if (v.getId() == R.id.community_name2) {
			startActivityForResult(new Intent(mContext, MCommunityActivity.class), 0);
		}
	}

	/** 强制刷新 */
	public void onForceRefresh() {
	}

	/** 当fragment被用户看到时调用 */
	public void onStartFragment() {
	}

	/** 当fragment被用户看不到时调用 */
	public void onStopFragment() {
	}

	/** 皮肤更换: the title bar takes the theme's colour */
	protected void refreshTheme() {
		topbarView.setBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue));
	}
}
