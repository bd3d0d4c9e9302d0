/*
 * Round-trips a text of Chinese, ASCII and digits through AESUtil, through AES02Util for each
 * usedType from 0 to 2, and through AesEncodeUtil. It also checks AESUtil.MD5 with an explicit
 * digit alphabet and with its default form, and captures what AesEncodeUtil.main prints.
 */
package com.cydetia.mobile.android.tools.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cydetia.mobile.android.tools.encrypt.aes.AES02Util;
import com.cydetia.mobile.android.tools.encrypt.aes.AESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The three AES helpers round-trip, MD5 gives hex, AesEncodeUtil.main prints both ways. */
@RunWith(RobolectricTestRunner.class)
public class EncryptTest {

	@Test
	public void aesHelpersRoundTrip() throws Exception {
		String text = "社区 community 42";
		String aes = AESUtil.encrypt(text);
		assertNotEquals(text, aes);
		assertEquals(text, AESUtil.decrypt(aes));

		// The second argument is null in every call, and only usedType changes.
		for (int usedType = 0; usedType < 3; usedType++) {
			String cipher = AES02Util.encrypt02(text, null, usedType);
			assertNotEquals(text, cipher);
			assertEquals(text, AES02Util.decrypt02(cipher, null, usedType));
		}
		// an empty text is not encrypted
		assertEquals("", AES02Util.encrypt02("", null, 0));

		// A comma-separated text must come back unchanged from the psign helper.
		String psign = AesEncodeUtil.encrypt("p1,c1,1700000000000");
		assertEquals("p1,c1,1700000000000", AesEncodeUtil.decrypt(psign));
	}

	@Test
	public void md5UsesTheGivenDigits() throws Exception {
		// The second argument is the digit alphabet; lowercase digits give a lowercase result.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", AESUtil.MD5("abc", "0123456789abcdef"));
		// The default form gives 32 characters, two hex digits for each of the digest's 16 bytes.
		assertEquals(32, AESUtil.MD5("abc").length());
	}

	@Test
	public void mainPrintsTheCipherAndThePlainText() throws Exception {
		// System.out is swapped for a buffer and restored in finally, so a failing main cannot
		// leave later output going into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			AesEncodeUtil.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString("UTF-8");
		// The expected cipher is computed by encrypt itself, so this relies on encrypt giving the
		// same output each time for the same text.
		assertTrue(printed, printed.contains("加密后：" + AesEncodeUtil.encrypt("13800000000")));
		assertTrue(printed, printed.contains("解密完成后：13800000000"));
	}
}
