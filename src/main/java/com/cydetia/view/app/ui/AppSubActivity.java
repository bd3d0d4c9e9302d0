/*
 * Opens a sub-application screen described by the PresetMenu passed in the "presetMenu" intent
 * extra. processLogic decides the layout: with a non-empty bottom menu it inflates a tab host and
 * builds one tab per entry, otherwise it places a single AppSubFragment into contentLL. A missing
 * extra leaves only a default title.
 */
package com.cydetia.view.app.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.model.TabModel;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.main.view.MyFragmentTabHost;
import com.cydetia.view.other.util.ObjUtil;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yhsqgj.R;

import java.util.ArrayList;
import java.util.List;

public class AppSubActivity extends BaseTopActivity implements AttachDelegate {

	private MyFragmentTabHost tabHost;
	private PresetMenu presetMenu;

	private IconView topbar_left;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_app_sub);
		// 禁用侧滑退出当前activity的功能
		setSwipeBackEnable(false);
		setTopbarVisibility(View.GONE);
	}

	@Override
	protected void findView() {
		tabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);

		topbar_left = (IconView) findViewById(R.id.topbar_left);
		topbar_left.setText(R.string.icon_goback);
	}

	@Override
	protected void setListener() {
		topbar_left.setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		// Returns null when the extra is absent, which leads to the default-title branch below.
		presetMenu = (PresetMenu) getIntent().getSerializableExtra("presetMenu");

		if (presetMenu != null) {
			setTitle(presetMenu.getmName());
			if (presetMenu.getButtom() != null && presetMenu.getButtom().size() > 0) {
				processBottom();
			} else {
				processNonBottom();
			}
		} else {
			// 如果传入的参数有问题，则取默认标题“提示”
			setTitle(mContext.getResources().getString(R.string.alert_title_propmpt));
		}
	}

	// 没有一级菜单
	private void processNonBottom() {

		// The whole menu is handed to the fragment as a serializable argument, and this activity
		// is set as its attach delegate.
		AppSubFragment fragment = new AppSubFragment();

		Bundle bundle = new Bundle();
		// 传递对象
		bundle.putSerializable("presetMenu", presetMenu);
		fragment.setArguments(bundle);
		fragment.setAttachDelegate(this);

		FragmentTransaction fragTransaction = this.getSupportFragmentManager().beginTransaction();
		fragTransaction.replace(R.id.contentLL, fragment);
		fragTransaction.commit();
	}

	// 有一级底部菜单的应用入口
	private void processBottom() {
		// The bottom tab bar exists only after the stub is inflated, so tabHost is looked up again
		// inside the inflated view.
		ViewStub viewsStub = (ViewStub) findViewById(R.id.bottomVS);
		View view = viewsStub.inflate();
		tabHost = (MyFragmentTabHost) view.findViewById(R.id.tabhost);

		// Tab content is swapped into the same contentLL container the single-fragment path uses.
		tabHost.setup(this, getSupportFragmentManager(), R.id.contentLL);
		tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);// tabhost中控制分割线的

		getTabItem(ObjUtil.convertPresetMenuMiniToLocal(presetMenu.getButtom()));
	}

	@Override
	public void setAttachRightEnable(boolean enable) {
	}

	@Override
	public void setAttachRightVisiable(int visiable) {
	}

	@Override
	public String getPageID() {
		return "appsubactivity";
	}

	// 获取tab项目
	public void getTabItem(List<PresetMenu> buttom) {
		if (buttom != null && buttom.size() > 0) {
			List<TabModel> itemList = new ArrayList<TabModel>(buttom.size());

			int currentTab = 0;

			for (int i = 0; i < buttom.size(); i++) {
				PresetMenu menu = buttom.get(i);

				TabModel tabModel = new TabModel(menu);

				itemList.add(tabModel);

				String defaultEnterStr = menu.getDefaultEnter();

				// 默认进入的tab
				if (!StringUtil.isEmpty(defaultEnterStr) && Integer.parseInt(defaultEnterStr) == 1) {
					currentTab = i;
				}
			}

			// Tabs are set up before the current tab is chosen, so the index refers to a tab that
			// exists.
			tabHost.setupTabItem(itemList);
			tabHost.setCurrentTab(currentTab);
		}

	}
}
