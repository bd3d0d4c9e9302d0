/*
 * Builds a top bar in code, one bar height tall (48dp in pixels). It has a square left icon
 * button, a full-width title and a right-aligned text button. The setters only change text, icon,
 * visibility and click listeners on these three views.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yhsqgj.R;

/**
 * 顶部栏: left button (topbar_left), title, right text button (topbar_right).
 */
public class TopbarView extends RelativeLayout {

	private final IconView left;
	private final TextView title;
	private final TextView right;

	public TopbarView(Context context) {
		super(context);
		// The fixed IDs let other code find the bar and its two buttons with findViewById.
		setId(R.id.topbar);
		setBackgroundColor(getResources().getColor(R.color.topbar_blue));
		// barHeight is in pixels. It sets the left button's square size, the title and right
		// button heights, and the title's side margins.
		int barHeight = PhoneUtil.dip2px(context, 48);

		left = new IconView(context);
		left.setId(R.id.topbar_left);
		left.setTextColor(Color.WHITE);
		left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		addView(left, new LayoutParams(barHeight, barHeight));

		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setGravity(Gravity.CENTER);
		title.setSingleLine(true);
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		// The title spans the whole width, but a margin of one bar height on each side keeps it
		// clear of the left button and keeps it centred.
		titleParams.setMargins(barHeight, 0, barHeight, 0);
		addView(title, titleParams);

		right = new TextView(context);
		right.setId(R.id.topbar_right);
		right.setTextColor(Color.WHITE);
		right.setGravity(Gravity.CENTER);
		right.setPadding(PhoneUtil.dip2px(context, 12), 0, PhoneUtil.dip2px(context, 12), 0);
		// The right button stays hidden until setRightTV gives it text.
		right.setVisibility(View.GONE);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		addView(right, rightParams);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setLeftImage(int drawable) {
		// Any text is cleared so that only the drawable placed at the left shows.
		left.setText(null);
		left.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
		left.setPadding(PhoneUtil.dip2px(getContext(), 12), 0, 0, 0);
	}

	public void setLeftImageVisibility(int visibility) {
		left.setVisibility(visibility);
	}

	public void setLeftClickListener(View.OnClickListener listener) {
		left.setOnClickListener(listener);
	}

	public void setRightTV(String text) {
		right.setText(text);
		right.setVisibility(View.VISIBLE);
	}

	public void setRightClickListener(View.OnClickListener listener) {
		right.setOnClickListener(listener);
	}
}
