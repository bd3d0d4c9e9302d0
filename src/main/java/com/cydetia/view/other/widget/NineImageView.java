package com.cydetia.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.util.PhoneUtil;

import java.util.List;

/**
 * 九宫格图片: up to 9 pictures, 3 a row.
 */
public class NineImageView extends GridLayout {

	public NineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColumnCount(3);
	}

	/**
	 * Shows the pictures of the list (type as UrlUtil.getImageUrl: 1 small, 3 middle, 2 original);
	 * each picture's view has its MAttachment as tag and gets the listener when it is not null.
	 */
	public void setImageList(int type, View.OnClickListener listener, Context context, String accessToken,
			String communityID, List<MAttachment> list) {
		removeAllViews();
		int size = PhoneUtil.dip2px(context, 80);
		int gap = PhoneUtil.dip2px(context, 2);
		for (int i = 0; i < list.size() && i < 9; i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setTag(list.get(i));
			if (listener != null) {
				image.setOnClickListener(listener);
			}
			LayoutParams params = new LayoutParams();
			params.width = size;
			params.height = size;
			params.setMargins(gap, gap, gap, gap);
			addView(image, params);
			ImageLoader.displayImage(UrlUtil.getImageUrl(communityID, list.get(i), type), image);
		}
	}
}
