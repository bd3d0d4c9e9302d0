/*
 * Builds the main screen: a bottom tab bar over a content area where the portal fragment is added
 * once and kept, with menu pages swapped in above it. The tab bar is filled first from the stored
 * menus and filled again when the server's menu list arrives. Each tab keeps its menu, null for
 * the portal. A click reloads that menu by ID, then either opens a sub-activity or swaps fragments
 * and moves the selection. Startup also shows a status prompt from the launching intent, starts
 * push registration through pushHandler and, in the Yuhang build, asks for the home-bind result.
 */
package com.cydetia.view.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.AppPrevFragment;
import com.cydetia.view.app.ui.AppSubActivity;
import com.cydetia.view.app.ui.AppSubFragment;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.push.MPushConstant;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.yhsqgj.R;
import com.cydetia.view.yuhang.PersonHomeManager;

import java.util.List;

/**
 * 主页: the portal home (AppPrevFragment) and a tab per preset menu of the current community. The
 * menus come from the server and are kept in the local store, which the tabs are read back from.
 * A menu with bottom items opens AppSubActivity, any other shows its AppSubFragment here.
 */
public class MainActivity extends BaseTopActivity {

	/** 推送别名的序号 (MPushMessageUtil) */
	public static int alisCount = 1;

	private LinearLayout tabsLL;

	private AppPrevFragment portalFragment;

	/** The menu page shown instead of the portal, or null. */
	private Fragment menuFragment;

	private String communityID;

	/** 推送: retries the registration (10000001, 10000003) and sets the alias (10000002, obj the person ID). */
	private final Handler pushHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Both the init and token messages start a fresh registration. This handler is passed
			// again so that later results come back here. The alias uses alisCount, which is
			// static and shared by every instance.
			if (msg.what == MPushConstant.MSG_PUSH_INIT || msg.what == MPushConstant.MSG_PUSH_TOKEN) {
				MPushMessageUtil.registPushService(MainActivity.this, this);
			} else if (msg.what == MPushConstant.MSG_PUSH_ALIAS) {
				MPushMessageUtil.setAlias(MainActivity.this, alisCount, (String) msg.obj);
			}
		}
	};

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_main);
		setTopbarVisibility(View.GONE);
		setSwipeBackEnable(false);
	}

	@Override
	protected void findView() {
		tabsLL = (LinearLayout) findViewById(R.id.main_tabs);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		// Read once here. Every later menu lookup uses this field, even if the stored community
		// changes afterwards.
		communityID = DJCacheUtil.readCommunityID();
		setupBg();

		portalFragment = new AppPrevFragment();
		// The portal fragment is added only here and is never removed. showPortal and showMenu
		// only hide and show it, so it keeps its state across tab switches.
		getSupportFragmentManager().beginTransaction().add(R.id.main_content, portalFragment).commit();
		// Filling from the local store first puts the tabs on screen before the server request
		// returns.
		setupTabs(ProviderFactory.getTopicReceiveProvider(this).list(communityID));

		ServiceFactory.getPortalService(this).loadPresetMenu(communityID,
				new DefaultDataCallbackHandler<Void, Void, List<PresetMenu>>(errorHandler) {
					@Override
					public void onSuccess(List<PresetMenu> menus) {
						// Rebuilding replaces every tab and moves the selection mark back to the
						// portal tab.
						setupTabs(menus);
					}
				});

		// 社群状态 (statusTag, not 0: e.g. waiting for approval) with its reason
		int statusTag = getIntent().getIntExtra("statusTag", -1);
		// The default of -1 means the extra is absent. Only a positive value brings up the prompt.
		if (statusTag > 0) {
			showConfirmPrompt(getString(R.string.alert_title_propmpt), getIntent().getStringExtra("statusTagReason"),
					getString(R.string.btn_submit), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, null, null);
		}

		// 推送: register this device with the server and set the alias (pushHandler)
		MPushMessageUtil.registPushService(this, pushHandler);
		MPushMessageUtil.pushSetAlias(this, pushHandler);

		// 余杭: the home-bind prompt
		if (Configuration.isYuHangApp(this)) {
			PersonHomeManager.getInstance().requestHomeBindResult(this, communityID);
		}
	}

	/** 底部tab: the portal, then one per menu */
	private void setupTabs(List<PresetMenu> menus) {
		// Clearing first is needed because this runs twice, once from the store and once from the
		// server; otherwise the tabs would be duplicated.
		tabsLL.removeAllViews();
		// The portal tab carries a null menu, which is how onTabClick tells it apart from menu
		// tabs.
		addTab(getString(R.string.main_tab_home), null);
		for (PresetMenu menu : menus) {
			addTab(menu.getmName(), menu);
		}
		// Index 0 always exists because the portal tab is added before the loop, even when the
		// menu list is empty.
		tabsLL.getChildAt(0).setSelected(true);
	}

	private void addTab(String name, final PresetMenu menu) {
		TextView tab = new TextView(this);
		tab.setText(name);
		tab.setTextColor(getResources().getColorStateList(R.color.main_tab_text));
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTabClick(v, menu);
			}
		});
		// A width of 0 with weight 1 shares the bar equally. For example, three menus give four
		// tabs, each a quarter of the width.
		tabsLL.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	private void onTabClick(View tab, PresetMenu item) {
		if (item == null) {
			showPortal();
		} else {
			// The menu is read back from the store by its ID, so the bottom-item check and the
			// page both use the stored copy rather than the object the tab was built with.
			PresetMenu menu = ProviderFactory.getTopicReceiveProvider(this).loadPresetMenuByID(communityID, item.getmID());
			// A menu with bottom items opens a separate activity. The early return skips the
			// selection loop, so the bar keeps its current selection.
			if (menu.getButtom() != null && menu.getButtom().size() > 0) {
				startActivity(new Intent(this, AppSubActivity.class).putExtra("presetMenu", menu));
				return;
			}
			showMenu(menu);
		}
		for (int i = 0; i < tabsLL.getChildCount(); i++) {
			tabsLL.getChildAt(i).setSelected(tabsLL.getChildAt(i) == tab);
		}
	}

	private void showPortal() {
		// When no menu page is showing, the portal is already visible and nothing is done.
		if (menuFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(menuFragment).show(portalFragment).commit();
			menuFragment = null;
			// Pairs with the onStopFragment call in showMenu.
			portalFragment.onStartFragment();
		}
	}

	private void showMenu(PresetMenu menu) {
		AppSubFragment fragment = AppSubFragment.newInstance(menu);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(portalFragment);
		// onStopFragment is called only when leaving the portal. Going from one menu to another
		// just removes the old menu fragment, so each stop is matched by one start in showPortal.
		if (menuFragment == null) {
			portalFragment.onStopFragment();
		} else {
			transaction.remove(menuFragment);
		}
		transaction.add(R.id.main_content, fragment).commit();
		menuFragment = fragment;
	}

	/** 背景: the theme's background colour */
	public void setupBg() {
		// The platform white resource is passed as the fallback argument for the theme key
		// "backGroundColor".
		findViewById(R.id.main_root).setBackgroundColor(ThemeEngine.getInstance().getColor("backGroundColor", android.R.color.white));
	}

	@Override
	public String getPageID() {
		return "main";
	}
}
