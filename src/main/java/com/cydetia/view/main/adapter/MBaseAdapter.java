/*
 * Base list adapter that only keeps the context given at construction, in mContext, for
 * subclasses.
 */
package com.cydetia.view.main.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类.
 */
public abstract class MBaseAdapter extends BaseAdapter {

	protected Context mContext;

	public MBaseAdapter(Context context) {
		mContext = context;
	}
}
