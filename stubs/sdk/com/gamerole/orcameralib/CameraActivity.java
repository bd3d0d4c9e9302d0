// Stand-in for the orcameralib camera SDK (not the real SDK), written for this app's callers only.
package com.gamerole.orcameralib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相机是设备，这里不拍照：onCreate 把一张 64x64 单色 JPEG 写到 extra "outputFilePath"，
 * 以 RESULT_OK 和带同一 "outputFilePath" 的 Intent 结束；路径缺失或写入失败时以 RESULT_CANCELED 结束。
 * 其余 extras（outputSizeLimitKb、cameraFacing、contentType）不影响这张图。
 */
public class CameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("outputFilePath");
		if (path != null && writePhoto(path)) {
			setResult(RESULT_OK, new Intent().putExtra("outputFilePath", path));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private boolean writePhoto(String path) {
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 160, 120));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
