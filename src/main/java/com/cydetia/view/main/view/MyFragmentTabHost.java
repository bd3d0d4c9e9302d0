package com.cydetia.view.main.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import com.cydetia.view.app.ui.AppSubFragment;
import com.cydetia.view.main.model.TabModel;

import java.util.List;

/**
 * 底部tab栏: each tab shows its menu's AppSubFragment in a container of the activity (the
 * container may lie outside the tab host).
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private FragmentManager fragmentManager;

	private int containerId;

	private List<TabModel> tabModels;

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		this.fragmentManager = manager;
		this.containerId = containerId;
		setOnTabChangedListener(this);
	}

	/** One tab per model, labelled with the menu name; the first becomes current. */
	public void setupTabItem(List<TabModel> models) {
		tabModels = models;
		for (int i = 0; i < models.size(); i++) {
			addTab(newTabSpec(String.valueOf(i)).setIndicator(models.get(i).getMenu().getmName())
					.setContent(new TabContentFactory() {
						@Override
						public View createTabContent(String tag) {
							return new View(getContext());
						}
					}));
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		fragmentManager.beginTransaction()
				.replace(containerId, AppSubFragment.newInstance(tabModels.get(Integer.parseInt(tabId)).getMenu())).commit();
	}
}
