package com.cydetia.view.other.component.net;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;

import java.io.File;

/**
 * 语音下载: sounds are kept in the external cache folder "sound", named by file ID.
 */
public class SoundDownloadUtil {

	public interface ISoundCallback {
		void onSoundLoaded(String path);

		void onSoundError();
	}

	/**
	 * The path of a sound already downloaded; otherwise null, and the sound is downloaded in the
	 * background and handed to the callback.
	 */
	public static String loadSound(final Context context, final String token, final String communityID,
			final String fileID, final ISoundCallback callback) {
		final File dir = new File(context.getExternalCacheDir(), "sound");
		File file = new File(dir, fileID);
		if (file.exists()) {
			return file.getPath();
		}
		new MAsyncTask<Void, Void, File>(new DataCallbackHandler<Void, Void, File>() {
			@Override
			public void onSuccess(File sound) {
				if (sound != null) {
					callback.onSoundLoaded(sound.getPath());
				} else {
					callback.onSoundError();
				}
			}

			@Override
			public void onError(AppException e) {
				callback.onSoundError();
			}
		}) {
			@Override
			protected File doBackground(Void... params) {
				return new AttachDownloadProvider(context).download(token, communityID, fileID, dir, fileID, null);
			}
		}.execute();
		return null;
	}
}
