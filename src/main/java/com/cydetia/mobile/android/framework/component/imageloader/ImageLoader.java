package com.cydetia.mobile.android.framework.component.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载: fetches the image off the main thread and shows it; a failure leaves the view as it is, and
 * so does an image that arrives after the view was given another one (a recycled list row).
 */
public class ImageLoader {

	public static void displayImage(final String url, final ImageView imageView) {
		if (url == null || !url.startsWith("http")) {
			return;
		}
		final Drawable shown = imageView.getDrawable();
		new MAsyncTask<Void, Void, Bitmap>(new DataCallbackHandler<Void, Void, Bitmap>() {
			@Override
			public void onSuccess(Bitmap bitmap) {
				if (bitmap != null && imageView.getDrawable() == shown) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}) {
			@Override
			protected Bitmap doBackground(Void... params) {
				try {
					Response response = HttpClientFactory.getInstance(imageView.getContext(), url)
							.newCall(new Request.Builder().url(url).build()).execute();
					byte[] bytes = response.body().bytes();
					return response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
				} catch (IOException e) {
					throw new AppException(ErrorCode.e8001, e);
				}
			}
		}.execute();
	}
}
