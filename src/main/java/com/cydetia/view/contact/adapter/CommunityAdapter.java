/*
 * Shows the person's communities with their unread counts, each row a name and a red count built
 * in code. The edit flag is read at bind time for the count and at tap time for the click. The
 * current community is read from DJCacheUtil for every row.
 */
package com.cydetia.view.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.contact.listener.OnAdapterItemClickListener;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.model.KeyValue;
import com.cydetia.view.other.util.PhoneUtil;

import java.util.List;

/**
 * 我的社区列表: the community's name (bold for the current one) and its unread count. In edit mode
 * the counts are hidden and taps do not switch community.
 */
public class CommunityAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<KeyValue<MCommunity, Integer>> communities;
	private OnAdapterItemClickListener<MCommunity> listener;
	private boolean edit;

	public CommunityAdapter(Context context, int from, List<KeyValue<MCommunity, Integer>> communities) {
		this.mContext = context;
		this.communities = communities;
	}

	public void setOnItemClickListener(OnAdapterItemClickListener<MCommunity> listener) {
		this.listener = listener;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	@Override
	public int getCount() {
		return communities.size();
	}

	@Override
	public KeyValue<MCommunity, Integer> getItem(int position) {
		return communities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as built below: child 0 is the name and child 1 the count, and
		// rebinding depends on that order.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			int pad = PhoneUtil.dip2px(mContext, 16);
			row.setPadding(pad, pad, pad, pad);
			TextView name = new TextView(mContext);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Width 0 with weight 1 lets the name take whatever space the count leaves.
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			TextView unread = new TextView(mContext);
			unread.setTextColor(Color.RED);
			row.addView(unread);
		}
		final MCommunity community = getItem(position).getKey();
		Integer count = getItem(position).getValue();
		TextView name = (TextView) row.getChildAt(0);
		TextView unread = (TextView) row.getChildAt(1);
		name.setText(community.getcName());
		// Compares with the cached community ID on every bind, so a switch of community shows once
		// the list is redrawn.
		name.setTypeface(null, community.getcID().equals(DJCacheUtil.readCommunityID()) ? Typeface.BOLD : Typeface.NORMAL);
		unread.setText(count == null ? "" : String.valueOf(count));
		// Example: count 3 outside edit mode shows "3"; a count of 0 or null, or any count in edit
		// mode, is hidden. setEdit does not redraw, so a change of mode shows only after the list
		// is redrawn.
		unread.setVisibility(!edit && count != null && count > 0 ? View.VISIBLE : View.GONE);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!edit && listener != null) {
					listener.onAdapterItemClick(community);
				}
			}
		});
		return row;
	}
}
