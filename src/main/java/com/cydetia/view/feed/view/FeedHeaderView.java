/*
 * Builds a publisher header entirely in code. A 40dp avatar sits on the left, and beside it is a
 * column with a row of author name, level view, tag text and lock icon, then a smaller time line.
 * Every child is created once in the constructor and held in a final field, and callers fill or
 * show the children through the getters.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.other.util.PhoneUtil;

/**
 * 发布者信息: avatar, then author with level, tag and hidden mark, and the time below.
 */
public class FeedHeaderView extends LinearLayout {

	private final ImageView userHead;
	private final View userLevel;
	private final TextView tagName;
	private final TextView publishAuthor;
	private final TextView publishTime;
	private final ImageView hiddenTag;

	public FeedHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// Sizes are converted from dp to pixels once, so the avatar is 40dp square and the level
		// and lock icons are 16dp square.
		int headSize = PhoneUtil.dip2px(context, 40);
		int iconSize = PhoneUtil.dip2px(context, 16);
		userHead = new ImageView(context);
		addView(userHead, new LayoutParams(headSize, headSize));

		LinearLayout column = new LinearLayout(context);
		column.setOrientation(VERTICAL);
		column.setPadding(PhoneUtil.dip2px(context, 8), 0, 0, 0);
		LinearLayout line = new LinearLayout(context);
		line.setGravity(Gravity.CENTER_VERTICAL);
		publishAuthor = new TextView(context);
		publishAuthor.setTextColor(Color.rgb(0x42, 0x42, 0x42));
		line.addView(publishAuthor);
		// The level view and the lock icon start GONE, so they take no room in the row until a
		// caller makes them visible.
		userLevel = new View(context);
		userLevel.setVisibility(GONE);
		line.addView(userLevel, new LayoutParams(iconSize, iconSize));
		tagName = new TextView(context);
		line.addView(tagName);
		hiddenTag = new ImageView(context);
		hiddenTag.setImageResource(android.R.drawable.ic_lock_lock);
		hiddenTag.setVisibility(GONE);
		line.addView(hiddenTag, new LayoutParams(iconSize, iconSize));
		column.addView(line);
		publishTime = new TextView(context);
		publishTime.setTextSize(12);
		column.addView(publishTime);
		addView(column);
	}

	public ImageView getUserHead() {
		return userHead;
	}

	public View getUserLevel() {
		return userLevel;
	}

	/**
	 * Returns the tag TextView typed as View, so setting its text needs a cast.
	 */
	public View getTagName() {
		return tagName;
	}

	public TextView getPublishAuthor() {
		return publishAuthor;
	}

	public TextView getPublishTime() {
		return publishTime;
	}

	public View getHiddenTag() {
		return hiddenTag;
	}
}
