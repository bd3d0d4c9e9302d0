package com.cydetia.view.main.base;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.main.view.TopbarView;
import com.cydetia.view.other.component.skin.CustomView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.yhsqgj.R;

/**
 * 带顶部栏的Activity: setContentView puts the layout below the top bar. The layout is added
 * first, so a view of its own named topbar_left is found before the bar's. A layout with a bar of
 * its own shows the title set by Activity.setTitle in its topbar_title.
 */
public abstract class BaseTopActivity extends CydetiaBaseActivity {

	protected TopbarView topbarView;

	@Override
	public void setContentView(int layoutResID) {
		RelativeLayout root = new RelativeLayout(this);
		topbarView = new TopbarView(this);
		View content = getLayoutInflater().inflate(layoutResID, root, false);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.BELOW, R.id.topbar);
		root.addView(content, contentParams);
		root.addView(topbarView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(this, 48)));
		super.setContentView(root);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		View view = findViewById(R.id.topbar_title);
		if (view instanceof TextView) {
			((TextView) view).setText(title);
		}
	}

	public void setTopbarVisibility(int visibility) {
		topbarView.setVisibility(visibility);
	}

	@Override
	protected void addCutomeViews() {
		customViews.add(new CustomView(topbarView, 0, ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue)));
	}

	@Override
	public void setStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
		}
	}
}
