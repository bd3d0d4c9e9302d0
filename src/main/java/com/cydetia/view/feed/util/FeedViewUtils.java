package com.cydetia.view.feed.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;

/**
 * 动态、评论的公共视图.
 */
public class FeedViewUtils {

	/** Shows the location text in the layout, or hides the layout when there is none. */
	public static void setupLocation(Context context, View.OnClickListener listener, LinearLayout layout, String lbs) {
		layout.removeAllViews();
		if (StringUtil.isEmpty(lbs)) {
			layout.setVisibility(View.GONE);
			return;
		}
		TextView text = new TextView(context);
		text.setText(lbs);
		text.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_mylocation, 0, 0, 0);
		layout.addView(text);
		if (listener != null) {
			layout.setOnClickListener(listener);
		}
		layout.setVisibility(View.VISIBLE);
	}
}
