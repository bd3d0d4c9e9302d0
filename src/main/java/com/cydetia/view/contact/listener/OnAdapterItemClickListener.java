/*
 * Callback through which the adapters hand over the tapped row's item.
 */
package com.cydetia.view.contact.listener;

/**
 * 列表项点击
 */
public interface OnAdapterItemClickListener<T> {

	void onAdapterItemClick(T item);
}
