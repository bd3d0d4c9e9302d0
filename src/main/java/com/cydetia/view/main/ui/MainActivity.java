package com.cydetia.view.main.ui;

import com.cydetia.view.main.base.BaseTopActivity;

/**
 * 主页 (placeholder until the main-screen issue writes it)
 */
public class MainActivity extends BaseTopActivity {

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
	}

	@Override
	public String getPageID() {
		return "main";
	}
}
