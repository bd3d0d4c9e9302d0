/*
 * Runs BaseHttpProvider against a local MockWebServer under Robolectric. It checks the requests
 * the provider builds (query or body parameters, token, headers, cookies, multipart parts), the
 * bodies it returns, and how HTTP errors, error-code JSON and connection failures become
 * AppException codes or subclasses. Each test enqueues responses first, then calls the provider,
 * then reads the recorded requests in order with takeRequest. The enqueued responses must
 * therefore line up with the calls made. setUp stores a token and zeroes the static error counter,
 * so no test depends on what an earlier one left behind.
 */
package com.cydetia.mobile.android.framework.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.Exception.NetWorkNoFoundException;
import com.cydetia.mobile.android.framework.Exception.UnAuthorizedException;
import com.cydetia.mobile.android.framework.model.attach.UploadFile;
import com.cydetia.mobile.android.framework.provider.listener.IDownloadListener;
import com.cydetia.mobile.android.tools.log.MLogQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** What BaseHttpProvider sends, what it returns and how it reports failures. */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpProviderTest {

	/**
	 * Exposes requestPost under the name post so the tests can call it; form true asks for a form
	 * body instead of JSON.
	 */
	static class Provider extends BaseHttpProvider {
		Provider(Context context) {
			super(context);
		}

		String post(String url, Map<String, Object> params, boolean form) {
			return requestPost(url, params, form);
		}
	}

	private MockWebServer web;
	private Provider provider;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		web = new MockWebServer();
		web.start();
		provider = new Provider(context);
		// Every request here expects this token. The slash in it shows whether the value is
		// URL-encoded (tok%2F1) or sent as is.
		CacheUserData.getInstance().keep("token", "tok/1");
		// errorCount is static, so it would carry over between tests; the 1003 sequence in
		// failuresMapToAppExceptions counts from zero.
		BaseHttpProvider.errorCount = 0;
	}

	@After
	public void tearDown() throws Exception {
		web.shutdown();
	}

	private String url(String path) {
		return web.url(path).toString();
	}

	@Test
	public void getAddsVersionParametersTokenCustomIdAndHeaders() throws Exception {
		// The stored language is expected back as the locale header.
		CacheAppData.keep(context, "language", "zh_CN");
		web.enqueue(new MockResponse().setBody("{\"ok\":1}"));
		// A LinkedHashMap keeps insertion order, which fixes the order of the query. The value "a
		// b" should arrive as a+b, and the lone space as an empty value.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("name", "a b");
		params.put("n", 3);
		params.put("blank", " ");
		assertEquals("{\"ok\":1}", provider.requestGet(url("/cydetia_mobile/feed/list"), params, null, null));

		RecordedRequest request = web.takeRequest();
		// Only the prefix is fixed. version comes before the caller's parameters, and access_token
		// and customID come after them.
		assertTrue(request.getPath(), request.getPath().startsWith(
				"/cydetia_mobile/feed/list?version=1.0.0&name=a+b&n=3&blank=&access_token=tok/1&customID=10000"));
		assertEquals(Build.MODEL, request.getHeader("deviceType"));
		assertEquals("zh_CN", request.getHeader("locale"));
		assertTrue(request.getHeader("User-agent").startsWith("cydetia/{\"psign\":\""));

		// the synch endpoint goes without the token; a caller's UserAgent replaces the signed one
		web.enqueue(new MockResponse().setBody("s"));
		params.clear();
		params.put("UserAgent", "agent/1");
		// The URL already carries x=1, so the added parameters must be appended to an existing
		// query. The two trailing arguments produce the Basic Authorization header checked below.
		provider.requestGet(url("/web/basic/synch?x=1"), params, "u", "p");
		request = web.takeRequest();
		HttpUrl sent = request.getRequestUrl();
		// queryParameter gives null only when the name is absent, so this shows the token is left
		// out entirely rather than sent empty.
		assertNull(sent.queryParameter("access_token"));
		assertEquals("1.0.0", sent.queryParameter("version"));
		assertEquals("agent/1", request.getHeader("User-agent"));
		assertTrue(request.getHeader("Authorization").startsWith("Basic "));
	}

	@Test
	public void postSendsJsonOrFormWithTokenCustomIdAndVersion() throws Exception {
		// A 201 counts as success: its body is returned just like a 200's.
		web.enqueue(new MockResponse().setResponseCode(201).setBody("created"));
		web.enqueue(new MockResponse().setBody("form"));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityID", "c1");
		assertEquals("created", provider.post(url("/p"), params, false));
		RecordedRequest json = web.takeRequest();
		// With form false, the parameters go as a JSON body that carries the same added fields a
		// GET puts in its query.
		assertTrue(json.getHeader("Content-Type").startsWith("application/json"));
		String body = json.getBody().readUtf8();
		assertTrue(body, body.contains("\"communityID\":\"c1\"") && body.contains("\"access_token\":\"tok/1\"")
				&& body.contains("\"customID\":\"10000\"") && body.contains("\"version\":\"1.0.0\""));

		// A copy is passed so the form call starts from a map holding only communityID, whatever
		// the first call did to params.
		assertEquals("form", provider.post(url("/p"), new HashMap<String, Object>(params), true));
		String form = web.takeRequest().getBody().readUtf8();
		// In a form body the token is URL-encoded, so its slash becomes %2F.
		assertTrue(form, form.contains("communityID=c1") && form.contains("access_token=tok%2F1"));
	}

	@Test
	public void theRequestLogHidesTheToken() throws Exception {
		web.enqueue(new MockResponse().setBody("1"));
		web.enqueue(new MockResponse().setBody("2"));
		// Called first, as in MLogFileReceiverTest's setUp, so that entries queued earlier do not
		// count in the check below.
		MLogQueue.get();
		provider.requestGet(url("/a"));
		// A null parameter map is accepted for a POST.
		provider.post(url("/p"), null, false);
		String logged = JSONUtil.toJSON(MLogQueue.get());
		// The GET is logged with its query (/a?) and the POST under /p____. The token shows only
		// as *** and never in clear.
		assertTrue(logged, logged.contains("/a?") && logged.contains("/p____") && logged.contains("***"));
		assertFalse(logged, logged.contains("tok/1"));
	}

	/**
	 * Returns the AppException the call throws. Any other exception propagates, and no exception
	 * at all fails the test, so the return after fail is never reached.
	 */
	private AppException failure(Runnable call) {
		try {
			call.run();
		} catch (AppException e) {
			return e;
		}
		fail("no AppException");
		return null;
	}

	@Test
	public void failuresMapToAppExceptions() throws Exception {
		// A JSON body with errorCode and errorStack becomes the exception's code and message, even
		// on a 400.
		web.enqueue(new MockResponse().setResponseCode(400).setBody("{\"errorCode\":2005,\"errorStack\":\"bad phone\"}"));
		AppException e = failure(() -> provider.requestGet(url("/a")));
		assertEquals(2005, e.getErrorCode());
		assertEquals("bad phone", e.getMessage());

		// Without errorCode in the body, a server error becomes e3000, with a message naming both
		// the HTTP status and that code.
		web.enqueue(new MockResponse().setResponseCode(500).setBody("{\"message\":\"down\"}"));
		e = failure(() -> provider.requestGet(url("/a")));
		assertEquals(ErrorCode.e3000.code(), e.getErrorCode());
		assertEquals("HTTP 500, error 3000", e.getMessage());

		// e1003 three times gives 1004, the fourth UnAuthorizedException, then the count starts again
		String unauthorized = "{\"errorCode\":1003,\"errorStack\":\"token\"}";
		// One 401 reply is queued for each of the five calls below.
		for (int i = 0; i < 5; i++) {
			web.enqueue(new MockResponse().setResponseCode(401).setBody(unauthorized));
		}
		// Because setUp resets errorCount, these are the first three 1003 replies, and each one
		// gives 1004.
		for (int i = 0; i < 3; i++) {
			assertEquals(1004, failure(() -> provider.requestGet(url("/a"))).getErrorCode());
		}
		assertTrue(failure(() -> provider.requestGet(url("/a"))) instanceof UnAuthorizedException);
		// The fifth call gives 1004 again, showing that the counter restarted after the
		// UnAuthorizedException.
		assertEquals(1004, failure(() -> provider.requestGet(url("/a"))).getErrorCode());

		// A null URL is reported as NetWorkNoFoundException.
		assertTrue(failure(() -> provider.requestGet(null)) instanceof NetWorkNoFoundException);
		// The URL is kept from before the shutdown, so the post targets a port nothing listens on
		// any more. That connection failure maps to e3006.
		String closed = url("/a");
		web.shutdown();
		assertEquals(ErrorCode.e3006.code(), failure(() -> provider.post(closed, null, false)).getErrorCode());
	}

	@Test
	public void gzipBodiesAreDecoded() throws Exception {
		// The body is compressed by hand with okio's GzipSink and sent with Content-Encoding gzip.
		// The provider must return the decompressed text.
		okio.Buffer gzipped = new okio.Buffer();
		okio.Buffer plain = new okio.Buffer().writeUtf8("{\"zipped\":true}");
		okio.GzipSink sink = new okio.GzipSink(gzipped);
		sink.write(plain, plain.size());
		sink.close();
		web.enqueue(new MockResponse().addHeader("Content-Encoding", "gzip").setBody(gzipped));
		assertEquals("{\"zipped\":true}", provider.requestGet(url("/z")));
	}

	@Test
	public void sessionCookieIsSentBack() throws Exception {
		// The first reply sets a session cookie, and the second request must carry it back, so the
		// cookie is kept between the two calls.
		web.enqueue(new MockResponse().addHeader("Set-Cookie", "JSESSIONID=s42; Path=/").setBody("1"));
		web.enqueue(new MockResponse().setBody("2"));
		provider.requestGet(url("/a"));
		provider.requestGet(url("/b"));
		// The first recorded request is discarded; only the second is expected to carry the
		// cookie.
		web.takeRequest();
		assertEquals("JSESSIONID=s42", web.takeRequest().getHeader("Cookie"));
	}

	@Test
	public void uploadSendsMultipartAndWrapsFailures() throws Exception {
		// A real file in the app's cache directory supplies the content of the file part.
		File file = new File(context.getCacheDir(), "note.txt");
		Files.write(file.toPath(), "hello file".getBytes(StandardCharsets.UTF_8));
		web.enqueue(new MockResponse().setBody("uploaded"));
		Map<String, Object> params = new HashMap<String, Object>();
		// The caller's access_token is replaced: the part holds the stored tok/1 (Content-Length
		// 5), not "other".
		params.put("access_token", "other");
		params.put("kind", "log");
		// A File value in the parameter map is expected to be left out of the text parts.
		params.put("skipped", new File("x"));
		assertEquals("uploaded", provider.uploadFile(url("/up"), params, new UploadFile("file", file, "text/plain")));
		String body = web.takeRequest().getBody().readUtf8();
		assertTrue(body, body.contains("name=\"access_token\"\r\nContent-Length: 5\r\n\r\ntok/1"));
		assertTrue(body.contains("name=\"kind\""));
		assertFalse(body.contains("name=\"skipped\""));
		assertTrue(body.contains("name=\"file\"; filename=\"note.txt\"\r\nContent-Type: text/plain"));
		assertTrue(body.contains("hello file"));

		// Upload failures use the same errorCode and errorStack mapping as GET and POST.
		web.enqueue(new MockResponse().setResponseCode(403).setBody("{\"errorCode\":7,\"errorStack\":\"no\"}"));
		AppException e = failure(() -> provider.uploadFile(url("/up"), null, new UploadFile("file", file, "text/plain")));
		assertEquals(7, e.getErrorCode());
		assertEquals("no", e.getMessage());
	}

	@Test
	public void downloadWritesTheFileAndReportsProgress() throws Exception {
		// The test never creates this folder itself.
		File folder = new File(context.getCacheDir(), "dl");
		final List<String> events = new ArrayList<String>();
		IDownloadListener listener = new IDownloadListener() {
			public void downloadStart() {
				events.add("start");
			}

			public void downloadProgress(int total, int contentLength) {
				events.add(total + "/" + contentLength);
			}

			public void downloadEnd() {
				events.add("end");
			}
		};
		// With external storage reported as removed, requestFile returns null, and no response is
		// enqueued for this call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(provider.requestFile(url("/f"), folder.getPath(), "a.bin", listener));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		web.enqueue(new MockResponse().setBody("0123456789"));
		File file = provider.requestFile(url("/f"), folder.getPath(), "a.bin", listener);
		assertEquals("0123456789", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// The download goes through a name_temp file, which must be gone once the final file
		// exists.
		assertFalse(new File(folder, "a.bin_temp").exists());
		assertEquals("start", events.get(0));
		// Only the ends of the event list are fixed: the last progress report before end is the
		// full count, 10 of 10 bytes.
		assertEquals("10/10", events.get(events.size() - 2));
		assertEquals("end", events.get(events.size() - 1));

		// A 404 yields null rather than an exception, and a null listener is accepted.
		web.enqueue(new MockResponse().setResponseCode(404));
		assertNull(provider.requestFile(url("/f"), folder.getPath(), "b.bin", null));
	}
}
