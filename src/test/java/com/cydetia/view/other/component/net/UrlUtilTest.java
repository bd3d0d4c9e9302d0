/*
 * Checks the URL strings UrlUtil builds, with token tok1 and personID p1 kept before each test.
 * The expected values fix each download URL as the mobile base, a path, access_token first, the
 * ids and size, and version=1.0.0 last. Image URLs switch to the CDN only when the attachment has
 * both a CDN domain and a matching address. The query helpers cover openID, appending params,
 * extracting queries and decoding values.
 */
package com.cydetia.view.other.component.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.view.other.cache.DJCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

/** The URLs UrlUtil builds from the settings, the cached session and the app version. */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilTest {

	/**
	 * Shared base of every download URL under these settings, on local port 18765.
	 */
	private static final String MOBILE = "http://127.0.0.1:18765/cydetia_mobile/";

	@Before
	public void setUp() {
		DJCacheUtil.keep("token", "tok1");
		DJCacheUtil.keep("personID", "p1");
	}

	@Test
	public void downloadUrlsCarryTokenAndVersion() {
		assertEquals(MOBILE + "file/download/picture?access_token=tok1&fileID=f1&communityID=c1&size=2&version=1.0.0",
				UrlUtil.getPictureDownloadUrl("c1", "f1", 2));
		assertEquals(MOBILE + "file/download/avatar?access_token=tok1&communityID=c1&userID=g1&size=s&isGroup=1&version=1.0.0",
				UrlUtil.getGroupAvatarUrl("c1", "g1", "s"));
		assertEquals(MOBILE + "file/download/avatar?access_token=tok1&userID=p2&size=s&version=1.0.0",
				UrlUtil.getPersonAvatarUrl("p2", "s"));
		assertEquals(MOBILE + "file/download/qrcode?access_token=tok1&communityID=c1&version=1.0.0", UrlUtil.getQrcodeUrl("c1"));
		assertEquals("http://127.0.0.1:18765/cydetia_web/weixin/feed.html", UrlUtil.getWeixinFeedPath());
		// With no token kept, access_token stays in the URL with an empty value, and a community
		// avatar carries no userID.
		DJCacheUtil.remove("token");
		assertEquals(MOBILE + "file/download/avatar?access_token=&communityID=c1&size=m&version=1.0.0",
				UrlUtil.getCommunityAvatarUrl("c1", "m"));
	}

	@Test
	public void imageUrlsUseTheCdnOnlyWithDomainAndAddress() {
		String fields = "\"fileID\":\"f1\",\"smallCDNAddr\":\"/s.jpg\",\"originalCDNAddr\":\"/o.jpg\"";
		MAttachment image = JSONUtil.parseJSON("{" + fields + "}", MAttachment.class);
		// CDN addresses alone are not enough; without cdnDomainHTTP the picture download URL is
		// used.
		assertTrue(UrlUtil.getImageUrl("c1", image, 1).startsWith(MOBILE + "file/download/picture?"));
		image = JSONUtil.parseJSON("{" + fields + ",\"cdnDomainHTTP\":\"http://cdn\"}", MAttachment.class);
		// Size 1 picks smallCDNAddr and size 2 picks originalCDNAddr, both joined to the domain;
		// size 3 has no CDN form and falls back to the download URL.
		assertEquals("http://cdn/s.jpg", UrlUtil.getImageUrl("c1", image, 1));
		assertEquals("http://cdn/o.jpg", UrlUtil.getImageUrl("c1", image, 2));
		assertTrue(UrlUtil.getImageUrl("c1", image, 3).endsWith("fileID=f1&communityID=c1&size=3&version=1.0.0"));
	}

	@Test
	public void queriesAndParameters() {
		DJCacheUtil.keep("openID", "o1");
		// openID is appended only when the URL has the addThreeLinkOpenID flag and no openID of
		// its own; for the guest person nothing is added.
		assertEquals("a?addThreeLinkOpenID=1&openID=o1", UrlUtil.addOpenID("a?addThreeLinkOpenID=1"));
		assertEquals("a?addThreeLinkOpenID=1&openID=x", UrlUtil.addOpenID("a?addThreeLinkOpenID=1&openID=x"));
		assertEquals("a?b=1", UrlUtil.addOpenID("a?b=1"));
		DJCacheUtil.keep("personID", "guest");
		assertEquals("a?addThreeLinkOpenID=1", UrlUtil.addOpenID("a?addThreeLinkOpenID=1"));

		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("q", "a b");
		// Null values are skipped and values are form-encoded, so a space becomes +; params join
		// with & when a query exists and with ? otherwise.
		params.put("skip", null);
		params.put("n", 2);
		assertEquals("http://h/p?x=1&q=a+b&n=2", UrlUtil.appendParams("http://h/p?x=1", params));
		assertEquals("http://h/p?q=a+b&n=2", UrlUtil.appendParams("http://h/p", params));

		// The query is taken after the last ?, and is null when there is none; getParamValue
		// decodes percent escapes such as %20.
		assertEquals("b=2", UrlUtil.getQuery("x?a=1?b=2"));
		assertEquals("a=1", UrlUtil.getQuery("http://h/p?a=1"));
		assertNull(UrlUtil.getQuery("http://h/p"));
		assertEquals("a b", UrlUtil.getParamValue("http://h/p?q=a%20b", "q"));
		assertNull(UrlUtil.getParamValue("mailto:x", "q"));
		assertEquals("https://localhost/index", UrlUtil.removeAllParam("https://localhost/index?a=1"));
		assertFalse(UrlUtil.isUrl("ftp://h"));
	}
}
