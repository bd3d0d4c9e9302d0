package com.cydetia.stub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * The stand-in server's face check: an imageCode that decodes to a readable JPEG passes; anything
 * else fails with a message (MReturnData content).
 */
class FaceRoutes {

	static void install(StandInServer server) {
		server.route("face/validate", (s, params, request) -> {
			boolean pass;
			try {
				byte[] image = Base64.getMimeDecoder().decode(String.valueOf(params.get("imageCode")));
				pass = image.length > 3 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8
						&& (image[2] & 0xFF) == 0xFF && ImageIO.read(new ByteArrayInputStream(image)) != null;
			} catch (IllegalArgumentException | IOException e) {
				pass = false;
			}
			return pass ? s.returnData(true, "", 0) : s.returnData(false, "No face found in the photo, please try again", -1);
		});
	}
}
