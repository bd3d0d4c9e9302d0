package com.cydetia.view.other.component.net;

import android.content.Context;
import android.net.Uri;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.android.framework.provider.listener.IDownloadListener;
import com.cydetia.view.main.util.Configuration;

import java.io.File;

/**
 * 附件下载 (voice and files) from the server.
 */
public class AttachDownloadProvider extends BaseHttpProvider {

	public AttachDownloadProvider(Context context) {
		super(context);
	}

	/** Blocks; the file saved as dir/name, or null when the download fails. */
	public File download(String token, String communityID, String fileID, File dir, String name, IDownloadListener listener) {
		String url = Uri.parse(Configuration.getFileDownload(mContext)).buildUpon()
				.appendQueryParameter("access_token", token).appendQueryParameter("fileID", fileID)
				.appendQueryParameter("communityID", communityID).build().toString();
		return requestFile(url, dir.getPath(), name, listener);
	}
}
