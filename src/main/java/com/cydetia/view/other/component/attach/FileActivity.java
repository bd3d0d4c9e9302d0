/*
 * Shows an attachment's file name and downloads the file into the external cache folder "file", on
 * a background MAsyncTask through AttachDownloadProvider. The download listener turns byte counts
 * into a percentage and passes it to publishProgress, and onProgressUpdate writes it to the state
 * line. When the task ends, the handler shows the saved path, or the failure prompt when the file
 * is null or an AppException is reported. processLogic relies on loadLayout having already created
 * both text views.
 */
package com.cydetia.view.other.component.attach;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.provider.listener.IDownloadListener;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.component.net.AttachDownloadProvider;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.yhsqgj.R;

import java.io.File;

/**
 * 附件: shows the attachment's name and downloads it (extras "accessToken", "communityID",
 * "mAttachment") into the external cache folder "file", showing the progress, then the saved path.
 */
public class FileActivity extends CydetiaBaseActivity {

	private TextView nameView;
	private TextView stateView;

	@Override
	protected void loadLayout() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The 16dp padding is converted to pixels, so at density 2.0 it is 16 * 2 + 0.5 = 32.5,
		// which truncates to 32 px on each side.
		int padding = PhoneUtil.dip2px(this, 16);
		layout.setPadding(padding, padding, padding, padding);
		nameView = new TextView(this);
		stateView = new TextView(this);
		layout.addView(nameView);
		layout.addView(stateView);
		setContentView(layout);
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		final MAttachment attachment = (MAttachment) getIntent().getSerializableExtra("mAttachment");
		final String token = getIntent().getStringExtra("accessToken");
		final String communityID = getIntent().getStringExtra("communityID");
		final File dir = new File(getExternalCacheDir(), "file");
		nameView.setText(attachment.getFileName());
		new MAsyncTask<Void, Integer, File>(new DataCallbackHandler<Void, Integer, File>() {
			@Override
			public void onProgressUpdate(Integer... values) {
				// values[0] is the whole-number percentage published by downloadProgress, for
				// example "25%".
				stateView.setText(values[0] + "%");
			}

			@Override
			public void onSuccess(File file) {
				// The provider returns null when the download fails, so null is shown as a failure
				// and not as a path.
				if (file != null) {
					stateView.setText(file.getPath());
				} else {
					stateView.setText(R.string.prompt_failure);
				}
			}

			@Override
			public void onError(AppException e) {
				stateView.setText(R.string.prompt_failure);
			}
		}) {
			@Override
			protected File doBackground(Void... params) {
				return new AttachDownloadProvider(mContext).download(token, communityID, attachment.getFileID(), dir,
						attachment.getFileName(), new IDownloadListener() {
							@Override
							public void downloadStart() {
							}

							@Override
							public void downloadProgress(int total, int contentLength) {
								// An unknown or zero length would make the division below throw,
								// so no progress is published in that case.
								if (contentLength > 0) {
									// Multiplying before dividing keeps integer precision, so 512
									// of 2048 bytes gives 51200 / 2048 = 25.
									publishProgress(total * 100 / contentLength);
								}
							}

							@Override
							public void downloadEnd() {
							}
						});
			}
		}.execute();
	}

	@Override
	public String getPageID() {
		return null;
	}
}
