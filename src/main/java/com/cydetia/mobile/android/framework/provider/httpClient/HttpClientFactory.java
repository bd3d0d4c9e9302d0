/*
 * Builds one lazily created OkHttpClient with 30-second connect and read timeouts, plus an
 * interceptor that adds a JSESSIONID cookie. setSession stores the id that the interceptor reads
 * on every request, so a session set after the client exists still applies to later calls.
 */
package com.cydetia.mobile.android.framework.provider.httpClient;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttpClient for the app; it sends the server's JSESSIONID once one has been seen.
 */
public class HttpClientFactory {

	/**
	 * Built on the first getInstance call and reused after that; because the method is
	 * synchronized, two threads cannot both build a client.
	 */
	private static OkHttpClient client;

	/**
	 * volatile, so a value set on one thread is seen by the interceptor on whichever thread runs a
	 * request; null means no cookie is added.
	 */
	private static volatile String session;

	public static synchronized OkHttpClient getInstance(Context context, String url) {
		if (client == null) {
			client = new OkHttpClient.Builder()
					.connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.addInterceptor(new Interceptor() {
						@Override
						public Response intercept(Chain chain) throws IOException {
							Request request = chain.request();
							// Until a session is set, the request goes out unchanged.
							if (session != null) {
								request = request.newBuilder()
										.addHeader("Cookie", "JSESSIONID=" + session).build();
							}
							return chain.proceed(request);
						}
					}).build();
		}
		return client;
	}

	public static void setSession(String jsessionId) {
		session = jsessionId;
	}
}
