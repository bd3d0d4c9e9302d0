/*
 * Lists portals as plain text rows showing their portal name. A tap passes that portal to the
 * listener from setOnItemClickListener, and does nothing while no listener is set.
 */
package com.cydetia.view.contact.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.contact.listener.OnAdapterItemClickListener;
import com.cydetia.view.other.util.PhoneUtil;

import java.util.List;

/**
 * 门户列表: one row per portal, showing its name; a tap reports the portal.
 */
public class PortalAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<MCommunity> portals;
	private OnAdapterItemClickListener<MCommunity> listener;

	public PortalAdapter(Context context, List<MCommunity> portals) {
		this.mContext = context;
		this.portals = portals;
	}

	public void setOnItemClickListener(OnAdapterItemClickListener<MCommunity> listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return portals.size();
	}

	@Override
	public MCommunity getItem(int position) {
		return portals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the ID, so IDs do not stay with a portal when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are TextViews made below and keep their padding and size; only the text
		// and listener change.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(mContext);
			int pad = PhoneUtil.dip2px(mContext, 16);
			row.setPadding(pad, pad, pad, pad);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		final MCommunity portal = getItem(position);
		row.setText(portal.getPortalName());
		// The listener is set again on each bind so that it captures this position's portal, not
		// the one from the row's earlier use.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdapterItemClick(portal);
				}
			}
		});
		return row;
	}
}
