/*
 * Deletes a community's cached avatar or QR-code PNG, named by its prefix and the community ID. A
 * missing file is ignored, since the result of delete is never checked.
 */
package com.cydetia.view.other.util;

import android.content.Context;

import java.io.File;

/**
 * 社群头像与二维码的本地图片 (in the app's cache)
 */
public class AvatarUtil {

	public static void deleteCommunityAvatar(Context context, String communityID) {
		new File(context.getCacheDir(), "avatar_" + communityID + ".png").delete();
	}

	public static void deleteCommunityQrCode(Context context, String communityID) {
		new File(context.getCacheDir(), "qrcode_" + communityID + ".png").delete();
	}
}
