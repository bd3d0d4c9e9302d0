/*
 * Wraps HTTP calls for subclasses. The GET and POST helpers add the app version, the stored access
 * token, the custom ID and device, locale and signature headers, then send the request through the
 * OkHttp client from HttpClientFactory. getResData decodes each response, saves a JSESSIONID
 * cookie and turns any status other than 200/201 into an AppException. The GET overloads all end
 * in one GET method, and the POST overloads pass through the map variant into one private POST
 * that takes a JSON string. Each GET, POST and download records URL context, elapsed time, length,
 * success flag and extra data with MLogger.http in a finally block. uploadFile, the Qiniu upload
 * and the download skip the shared header logic, and the static errorCount is shared by every
 * instance.
 */
package com.cydetia.mobile.android.framework.provider;

import android.content.Context;

import com.cydetia.android.base.base64.Base64Util;
import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.DateUtil;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.Exception.MError;
import com.cydetia.mobile.android.framework.Exception.NetWorkNoFoundException;
import com.cydetia.mobile.android.framework.Exception.UnAuthorizedException;
import com.cydetia.mobile.android.framework.model.attach.UploadFile;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.android.framework.provider.listener.CDNUploadListener;
import com.cydetia.mobile.android.framework.provider.listener.IDownloadListener;
import com.cydetia.mobile.android.tools.GZipUtil;
import com.cydetia.mobile.android.tools.NetworkUtil;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.android.tools.encrypt.AesEncodeUtil;
import com.cydetia.mobile.android.tools.encrypt.aes.AES02Util;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.android.tools.net.NetUtil;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Request.Builder;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public abstract class BaseHttpProvider {

	private static final String TAG = "BaseHttpProvider";

	/**
	 * android上下文
	 */
	protected Context mContext = null;

	/**
	 * The context is used for the network check, the app version, cached settings, the custom ID
	 * and the client lookup in HttpClientFactory.
	 */
	public BaseHttpProvider(Context context) {
		this.mContext = context;
	}

	/**
	 * http get 方法
	 * 
	 * @return String
	 * @throws AppException
	 */
	protected String requestGet(String url) throws AppException {
		return requestGet(url, null);
	}

	protected String requestGet(String url, Map<String, ?> params)
			throws AppException {
		// Passing null name and psw means no Authorization header is sent, since both must be
		// non-empty for Basic auth.
		return requestGet(url, params, null, null);
	}

	/**
	 * Get方式请求Json字符串
	 * 
	 * @param strUrl
	 *            请求地址
	 * @param params
	 *            参数
	 * @param name
	 *            Basic认证用户名
	 * @param psw
	 *            Basic认证密码
	 * @return 返回数据
	 * @throws AppException
	 */
	public String requestGet(String strUrl, Map<String, ?> params, String name,
			String psw) throws AppException {

		// This check sits before the try, so a null URL or missing network throws without any
		// MLogger entry.
		if (strUrl == null || !NetUtil.checkNet(mContext)) {
			throw new NetWorkNoFoundException();
		}

		long startTime = new Date().getTime();
		String result = null;
		String urlContext = null;
		// dataLength stays 0 and status stays false unless a response arrives with 200 or 201, so
		// failed calls are logged with those values.
		int dataLength = 0;
		boolean status = false;
		int responseStatus;
		Map<String, Object> extendData = new HashMap<String, Object>();

		try {
			StringBuilder urlPath = new StringBuilder(strUrl);
			// version is always the first added parameter, joined with '?' or '&' depending on
			// whether the URL already has a query: "a/b" becomes "a/b?version=1.2" and "a/b?x=1"
			// becomes "a/b?x=1&version=1.2".
			if (strUrl.indexOf("?") != -1) {
				urlPath.append("&version=");
			} else {
				urlPath.append("?version=");
			}
			urlPath.append(PhoneUtil.getAppVersion(this.mContext));

			// 拼接参数
			if (params != null && params.size() > 0) {
				try {
					for (Entry<String, ?> entry : params.entrySet()) {
						// Any key equal to "UserAgent" ignoring case is left out of the query.
						// Only the exact key "UserAgent" is turned into a header below; other
						// spellings fall back to the signed User-agent.
						if (entry.getKey().equalsIgnoreCase("UserAgent")) {
							continue;
						}
						urlPath.append("&");
						urlPath.append(entry.getKey());
						urlPath.append("=");
						// String values are URL-encoded as UTF-8. A blank string or a null value
						// still adds "key=" with an empty value. Other objects are appended
						// through toString without encoding, and keys are never encoded.
						if (entry.getValue() instanceof String) {
							if (!StringUtil.isBlank((String) entry
									.getValue())) {
								urlPath.append(URLEncoder.encode(
										(String) entry.getValue(), "UTF-8"));
							}
						} else {
							if (entry.getValue() != null) {
								urlPath.append(entry.getValue());
							}
						}
					}
				} catch (Exception e) {
					// The AppException is raised inside the outer try, so the finally block still
					// logs the failed call.
					throw new AppException(ErrorCode.e8001, e);
				}
			}

			// URLs containing "web/basic/synch" never get a token. Elsewhere the check is a
			// substring match on the whole URL, so any occurrence of "access_token" stops the
			// stored token from being added, and an empty token is not added.
			if (!strUrl.contains("web/basic/synch")) {
				if (urlPath.indexOf("access_token") == -1) {
					String token = CacheUserData.getInstance().readToken();
					if (!StringUtil.isEmpty(token)) {
						// The token is URL-encoded only when AES02Util reports token validation is
						// on. If encoding fails, the raw token is appended.
						if (AES02Util.isTokenOpenValidation(mContext)) {
							try {
								token = URLEncoder.encode(token, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						urlPath.append("&");
						urlPath.append("access_token");
						urlPath.append("=");
						urlPath.append(token);
					}
				}
			}

			// The same substring test applies: customID is added only if the URL does not mention
			// it and the configured value is not blank.
			if (urlPath.indexOf("customID") == -1) {
				String reqCustomID = BaseConfiguration.getCustomID(mContext);
				if (StringUtil.isNotBlank(reqCustomID)) {
					urlPath.append("&");
					urlPath.append("customID");
					urlPath.append("=");
					urlPath.append(reqCustomID);
				}
			}

			strUrl = urlPath.toString();

			// 调试输出
			Logger.D(TAG, "========request heade begin ========");
			// The token value up to the next '&' is masked, both in the log line and in the url
			// entry that goes into extendData.
			String loggedUrl = strUrl.replaceAll("access_token=[^&]*", "access_token=***");
			Logger.E(TAG, "http URL:" + loggedUrl);
			extendData.put("url", loggedUrl);
			Response response;
			try {

				// 构建request
				Builder requestBuilder = new Request.Builder();
				// Responses may arrive compressed; getResData decodes them through GZipUtil.
				requestBuilder.addHeader("Accept-Encoding", "gzip, deflate");
				if (StringUtil.isNotBlank(NetworkUtil.getDeviceId(mContext))) {
					requestBuilder.addHeader("deviceID",
							NetworkUtil.getDeviceId(mContext));
				}
				if (StringUtil.isNotBlank(android.os.Build.MODEL)) {
					requestBuilder.addHeader("deviceType",
							android.os.Build.MODEL);
				}
				String language = CacheAppData.read(mContext,
						"language");
				if (StringUtil.isNotBlank(language)) {
					requestBuilder.addHeader("locale", language);
				}
				// A caller-supplied UserAgent replaces the signature header entirely, so such
				// requests carry no psign.
				if (params != null && params.containsKey("UserAgent")) {
					requestBuilder.addHeader("User-agent", (String) params.get("UserAgent"));
				} else {
					JsonObject jsign = new JsonObject();

					// The signature is the AES encryption of "personID,communityID,<current
					// millis>". The header then reads cydetia/ followed by the JSON object
					// {"psign":"..."}. The timestamp makes it differ on every call.
					String sign = AesEncodeUtil.encrypt(CacheUserData
							.getInstance().readPersonID()
							+ ","
							+ CacheUserData.getInstance().read(
									"communityID", "")
							+ ","
							+ System.currentTimeMillis());
					jsign.addProperty("psign", sign);
					requestBuilder.addHeader("User-agent", "cydetia/" + jsign);
				}

				// For name "u" and psw "p", "u:p" is Base64-encoded with the platform default
				// charset and sent as "Basic ..." in the header.
				if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(psw)) {
					String userPass = name + ":" + psw;
					requestBuilder.addHeader("Authorization", "Basic "
							+ Base64Util.encode(userPass.getBytes()));
				}
				// Spaces are replaced by %20 because keys and non-String values were appended
				// without encoding.
				Request request = requestBuilder
						.url(strUrl.replace(" ", "%20")).build();
				// urlContext is taken from the built request's path and used only as the MLogger
				// key.
				urlContext = getUrlContext(request.url().uri());
				OkHttpClient httpClient = HttpClientFactory.getInstance(
						mContext, strUrl);
				response = httpClient.newCall(request).execute();
				// This is the response Content-Length; OkHttp reports -1 when the length is
				// unknown.
				dataLength = (int) response.body().contentLength();
			} catch (Exception e) {
				// A ConnectException maps to e3006; any other failure while building or executing
				// the call maps to e8001.
				if (e instanceof ConnectException) {
					throw new AppException(ErrorCode.e3006, e);
				} else {
					throw new AppException(ErrorCode.e8001, e);
				}
			}
			// status here only feeds the log; getResData checks the status again and throws on
			// failure.
			responseStatus = response.code();
			if (responseStatus == HttpURLConnection.HTTP_OK
					|| responseStatus == HttpURLConnection.HTTP_CREATED) {
				status = true;
			}
			result = getResData(response, extendData);
		} finally {
			// This runs whether the call returned or threw, so every request that got past the
			// network check is timed and logged.
			long elapsedMs = new Date().getTime() - startTime;
			MLogger.http(mContext, urlContext, elapsedMs, dataLength, status,
					extendData);
		}

		return result;
	}

	/**
	 * http post 方法
	 * 
	 * @param posturl
	 *            请求地址
	 */
	protected String requestPost(String posturl) throws AppException {
		// The params map is null here, so the map overload creates a fresh map before adding its
		// defaults.
		return requestPost(posturl, null);
	}

	/**
	 * http post 方法
	 * 
	 * @param posturl
	 *            请求地址
	 * @param params
	 *            参数
	 */
	protected String requestPost(String posturl, Map<String, Object> params) {
		return requestPost(posturl, params, false, null, null);
	}

	/**
	 * Post方式请求数据
	 * 
	 * @param posturl
	 *            请求地址
	 * @param params
	 *            参数
	 * @param isFromJson
	 *            是否以表单方式提交参数
	 * @return 返回数据
	 */
	protected String requestPost(String posturl,
			Map<String, Object> params, boolean isFromJson) {
		// When isFromJson is true the parameters are sent as a form, not as JSON, despite the
		// name.
		return requestPost(posturl, params, isFromJson, null, null);
	}

	protected String requestPost(String posturl, Map<String, Object> params, String name,
			String psw) {
		return requestPost(posturl, params, false, name, psw);
	}

	protected String requestPost(String posturl, Map<String, Object> params,
			boolean isFromJson, String name, String psw) throws AppException {

		// A non-null caller map is changed in place: access_token, customID and version are
		// written into it and stay there after the call.
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		// The token is put even when readToken returns null or empty, unless the caller supplied
		// its own access_token.
		if (!params.containsKey("access_token")) {
			String token = CacheUserData.getInstance().readToken();
			params.put("access_token", token);
		}
		if (!params.containsKey("customID")) {
			String reqCustomID = BaseConfiguration.getCustomID(mContext);
			if (StringUtil.isNotBlank(reqCustomID)) {
				params.put("customID", reqCustomID);
			}
		}
		// version is always overwritten, unlike access_token and customID.
		params.put("version",
				PhoneUtil.getAppVersion(this.mContext));
		return requestPost(posturl, JSONUtil.toJSON(params),
				isFromJson, name, psw);
	}

	/**
	 * Post方式请求数据
	 * 
	 * @param posturl
	 *            请求地址
	 * @param jsonString
	 *            JSON格式的参数
	 * @param isFromJson
	 *            是否将JSON参数转为表单提交
	 */
	private String requestPost(String posturl, String jsonString,
			boolean isFromJson, String name, String psw) throws AppException {

		// As with GET, this check runs before the try, so a rejected call is never logged.
		if (posturl == null || !NetUtil.checkNet(mContext)) {
			throw new NetWorkNoFoundException();
		}
		String result = null;
		String urlContext = null;
		long startTime = new Date().getTime();
		int responseStatus;
		boolean status = false;
		Map<String, Object> extendData = new HashMap<String, Object>();

		int dataLength = 0;
		try {
			// 调试输出
			Logger.D(TAG, "========request heade begin ========");

			// The body is appended after "____" with the JSON access_token value masked.
			// String.valueOf turns a null body into "null" before the masking step.
			String loggedUrl = posturl + "____" + String.valueOf(jsonString)
					.replaceAll("\"access_token\"\\s*:\\s*\"[^\"]*\"", "\"access_token\":\"***\"");
			Logger.E(TAG, "http URL:" + loggedUrl);
			extendData.put("url", loggedUrl);
			Response response;
			try {
				// 构建request
				Builder requestBuilder = new Request.Builder();
				requestBuilder.addHeader("Accept-Encoding", "gzip, deflate");
				if (StringUtil.isNotBlank(NetworkUtil.getDeviceId(mContext))) {
					requestBuilder.addHeader("deviceID",
							NetworkUtil.getDeviceId(mContext));
				}
				if (StringUtil.isNotBlank(android.os.Build.MODEL)) {
					requestBuilder.addHeader("deviceType",
							android.os.Build.MODEL);
				}
				String language = CacheAppData.read(mContext,
						"language");
				if (StringUtil.isNotBlank(language)) {
					requestBuilder.addHeader("locale", language);
				}
				if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(psw)) {
					String userPass = name + ":" + psw;
					requestBuilder.addHeader("Authorization", "Basic "
							+ Base64Util.encode(userPass.getBytes()));
				}

				// The signature header is always added here; POST has no UserAgent override.
				JsonObject jsign = new JsonObject();
				String sign = AesEncodeUtil.encrypt(CacheUserData
						.getInstance().readPersonID()
						+ ","
						+ CacheUserData.getInstance().read(
								"communityID", "")
						+ ","
						+ System.currentTimeMillis());
				jsign.addProperty("psign", sign);
				requestBuilder.addHeader("User-agent", "cydetia/" + jsign);

				// A blank body becomes "", so the JSON branch posts an empty body.
				if (StringUtil.isBlank(jsonString)) {
					jsonString = "";
				}

				RequestBody formBody = null;
				// In form mode the JSON is parsed back into a map and each value is added through
				// toString. A parse failure raises e2001, but the enclosing catch below turns it
				// into an e8001 AppException.
				if (isFromJson) {
					try {
						Map<String, Object> maps = JSONUtil.parseJSON(
								jsonString,
								new TypeToken<Map<String, Object>>() {
								}.getType());
						FormBody.Builder builder = new FormBody.Builder();
						for (Map.Entry<String, Object> item : maps.entrySet()) {
							builder.add(item.getKey(), item.getValue()
									.toString());
						}
						formBody = builder.build();
					} catch (Exception e) {
						throw new AppException(ErrorCode.e2001, e);
					}
				} else {
					// Otherwise the JSON string is the body with content type application/json;
					// charset=utf-8.
					formBody = FormBody.create(
							MediaType.parse("application/json; charset=utf-8"),
							jsonString);
				}
				Logger.D(TAG, "========request head end========");
				Request request = requestBuilder.url(posturl).post(formBody)
						.build();
				urlContext = getUrlContext(request.url().uri());
				response = HttpClientFactory.getInstance(mContext,
						posturl).newCall(request).execute();
				// Unlike GET, dataLength here is the length of the request body sent, not of the
				// response.
				dataLength = (int) request.body().contentLength();
			} catch (Exception e) {
				if (e instanceof ConnectException) {
					throw new AppException(ErrorCode.e3006, e);
				} else {
					throw new AppException(ErrorCode.e8001, e);
				}
			}
			responseStatus = response.code();
			if (responseStatus == HttpURLConnection.HTTP_OK
					|| responseStatus == HttpURLConnection.HTTP_CREATED) {
				status = true;
			}
			result = getResData(response, extendData);
		} finally {
			long elapsedMs = new Date().getTime() - startTime;
			MLogger.http(mContext, urlContext, elapsedMs, dataLength, status,
					extendData);
		}
		return result;
	}

	/**
	 * 根据http状态码获取返回数据
	 * 
	 * @param response
	 *            http响应
	 * @param mapData
	 *            记录状态码和错误信息
	 * @return 返回数据
	 * @throws AppException
	 */
	protected String getResData(Response response,
			Map<String, Object> mapData) throws AppException {
		String data = null;
		try {
			// A decoding failure is rethrown as e8002 with the original exception attached.
			data = GZipUtil.decode(response);
		} catch (AppException e) {
			throw new AppException(ErrorCode.e8002, e);
		}

		// 调试输出
		Logger.D(TAG, "========response heade begin ========");
		// Only the first value under each header name is examined. OkHttp's toMultimap gives
		// lowercase names, which is why the comparison ignores case.
		for (Entry<String,List<String>> item:response.headers().toMultimap().entrySet()) {
			String headerName = item.getKey();
			String headerValue = item.getValue().get(0);
			Logger.D(TAG, headerName + " : " + headerValue);
			try {
				if ("Set-Cookie".equalsIgnoreCase(headerName)
						&& headerValue != null) {
					// For "JSESSIONID=abc; Path=/", the parts split into "JSESSIONID","abc" and "
					// Path","/", so only "abc" is passed to HttpClientFactory.setSession. Segments
					// without exactly one '=' are skipped, and any exception while parsing one
					// header is swallowed.
					String[] cks = headerValue.split(";");
					for (String cookie : cks) {
						String[] values = cookie.split("=");
						if (values.length == 2) {
							if ("JSESSIONID".equals(values[0]))
								HttpClientFactory.setSession(values[1]);
						}
					}
				}
			} catch (Exception e) {}
		}
		Logger.D(TAG, "========response heade end========");
		Logger.D(TAG, "========response body  begin ========");
		Logger.D(TAG, data);
		Logger.D(TAG, "========response body  end========");
		int responseStatus = response.code();
		// The status is put into the caller's map, which is the extendData later passed to
		// MLogger.http.
		mapData.put("status", responseStatus);
		if (responseStatus == HttpURLConnection.HTTP_OK
				|| responseStatus == HttpURLConnection.HTTP_CREATED) {
			return data;
		} else {
			// A failure body is parsed as MError and stored under the key "error:", colon
			// included.
			MError error = JSONUtil.parseJSON(data, MError.class);
			mapData.put("error:", error);
			
			// If the body is not a usable MError, the exception carries the HTTP status, e3000 and
			// the error stack if one was parsed.
			if(error == null || error.getErrorCode() == null){
				throw new AppException(responseStatus, ErrorCode.e3000,
						error == null ? null : error.getErrorStack());
			}
			
			// Any server code other than e1003 is thrown as is, with the HTTP status and the
			// server's stack.
			if (ErrorCode.e1003.code() != error.getErrorCode().intValue()) {
				throw new AppException(responseStatus, error.getErrorCode()
						.intValue(), error.getErrorStack());
			} else {
				// e1003 counts against errorCount under the class lock. The counts 0, 1 and 2 each
				// rise by one and throw code 1004. At 3 the counter resets to 0 and
				// UnAuthorizedException is thrown, so every fourth e1003 signals unauthorized.
				synchronized (BaseHttpProvider.class) {
					if (errorCount < 3) {
						errorCount++;
						throw new AppException(responseStatus, 1004);
					} else {
						errorCount = 0;
						throw new UnAuthorizedException(responseStatus);
					}
				}
			}
		}
	}

	/**
	 * Static and package-visible, so the count is shared by all provider instances and threads.
	 * This class changes it only inside the class-locked block in getResData.
	 */
	static int errorCount;

	/**
	 * Post上传文件
	 * 
	 * @param strUrl
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param file
	 *            上传文件
	 * @return String
	 * @throws AppException
	 */
	public String uploadFile(String strUrl, Map<String, Object> params,
			UploadFile file) throws AppException {

		try {
			MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
			multipartBuilder.setType(MultipartBody.FORM);
			// The caller's map is changed: access_token is always overwritten with the stored
			// token, and version is added.
			if (params == null) {
				params = new HashMap<String, Object>();
			}
			String token = CacheUserData.getInstance().readToken();
			params.put("access_token", token);
			params.put("version",
					PhoneUtil.getAppVersion(this.mContext));

			// File values are skipped, and every other value becomes a text form part through
			// toString.
			for (String objKey : params.keySet()) {
				Object objValue = params.get(objKey);
				if (objValue instanceof File) {
					continue;
				}
				multipartBuilder.addFormDataPart(objKey, objValue.toString());
			}

			// 追加文件
			RequestBody lRequestBody = RequestBody.create(
					MediaType.parse(file.getContentType()), file.getFile());
			multipartBuilder.addFormDataPart(file.getFormName(), file.getFile()
					.getName(), lRequestBody);
			MultipartBody requestBody = multipartBuilder.build();

			// No network pre-check, extra headers or MLogger entry are applied to this request,
			// unlike GET and POST.
			Request request = new Request.Builder().url(strUrl).post(requestBody)
					.build();
			OkHttpClient client = HttpClientFactory.getInstance(this.mContext, strUrl);

			Response response = client.newCall(request).execute();
			int responseStatus = response.code();
			// The body is read as a string before the status check, so error responses can be
			// parsed as MError.
			String responseString = response.body().string();

			if (responseStatus == HttpURLConnection.HTTP_OK
					|| responseStatus == HttpURLConnection.HTTP_CREATED) {

				return responseString;
			} else {
				MError error = JSONUtil.parseJSON(responseString, MError.class);
				throw new AppException(responseStatus, error.getErrorCode()
						.intValue(), error.getErrorStack());
			}
		} catch (Exception e) {
			// The AppException thrown above for a non-2xx status reaches the caller with the
			// server's code; every other failure as e8002 (or e3006) wrapping the original.
			if (e instanceof AppException) {
				throw (AppException) e;
			} else if (e instanceof ConnectException) {
				throw new AppException(ErrorCode.e3006, e);
			} else {
				throw new AppException(ErrorCode.e8002, e);
			}
		}
	}

	/**
	 * 上传文件到七牛
	 * 
	 * @param fileDir
	 *            存储目录
	 * @param uploadToken
	 *            上传凭证
	 * @param filePath
	 *            本地文件路径
	 * @throws AppException
	 */
	public void uploadFileToCDN(String fileDir, String uploadToken,
			String filePath, final CDNUploadListener listener)
					throws AppException {

		// A new UploadManager is created on every call.
		UploadManager mUploadManager = new UploadManager();

		// The remote key is fileDir/feed/<yyyy/MM/dd>/<uuid>, plus "." and the extension when the
		// local path has one. For fileDir "img" and a ".jpg" file, the key is
		// img/feed/<yyyy/MM/dd>/<uuid>.jpg.
		String fileName = getLocalFilePath(fileDir) + UUIDUtil.getUUID();

		if (StringUtil.isNotEmpty(FileUtil.getExt(filePath))) {
			fileName = fileName + "." + FileUtil.getExt(filePath);
		}

		// The upload runs asynchronously and the method returns at once; results reach the caller
		// only through the listener, and only if one was given.
		mUploadManager.put(filePath, fileName, uploadToken,
				new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info,
					JSONObject res) {
				// Success requires status 200 and both "hash" and "key" in the response JSON. A
				// missing field leads to onError.
				if (listener != null && info != null
						&& 200 == info.statusCode) {
					try {
						Map<String, String> map = new HashMap<String, String>();
						map.put("hash", res.getString("hash"));
						map.put("key", res.getString("key"));
						listener.onSuccess(map);
					} catch (Exception e) {
						e.printStackTrace();
						listener.onError();
					}
				} else if (listener != null) {
					listener.onError();
				}
			}
		}, null);
	}

	/**
	 * 下载文件
	 * 
	 * @param strUrl
	 *            远程地址
	 * @param filePath
	 *            保存文件夹地址
	 * @param fileName
	 *            文件名
	 * @param listener
	 *            监听器
	 * @return File
	 */
	public File requestFile(String strUrl, String filePath, String fileName,
			IDownloadListener listener) {
		long startTime = new Date().getTime();
		String urlContext = null;
		int dataLength = 0;
		boolean status = false;
		Map<String, Object> extendData = new HashMap<String, Object>();
		// With no usable SD card this returns null before the try, so nothing is logged.
		if (!SDCardUtil.checkSDCardState()) {
			return null;
		}
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		URL url = null;
		try {
			// 调试输出
			Logger.E("downloadFile", strUrl);

			// The download uses plain HttpURLConnection, so it sends none of the token, version or
			// device headers added by GET and POST.
			url = new URL(strUrl);
			urlContext = getUrlContext(url);
			connection = (HttpURLConnection) url.openConnection();
			// Both read and connect timeouts are 30 seconds.
			connection.setReadTimeout(30000);
			connection.setConnectTimeout(30000);
			connection.setRequestMethod("GET");
			connection.connect();
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK
					|| responseCode == HttpURLConnection.HTTP_CREATED) {
				is = connection.getInputStream();
				int total = 0;
				// Content-Length is passed to downloadProgress as the total and is -1 when the
				// server does not send it.
				dataLength = connection.getContentLength();
				File dirs = new File(filePath);
				if (!dirs.exists()) {
					dirs.mkdirs();
				}

				// Data goes to fileName + "_temp" and is renamed only after the stream ends, so
				// the final name appears only after a complete read.
				File tempFile = new File(dirs, fileName + "_temp");
				fos = new FileOutputStream(tempFile);
				byte[] buf = new byte[1024];
				int ch = 0;
				if (listener != null) {
					listener.downloadStart();
				}
				while ((ch = is.read(buf)) != -1) {
					fos.write(buf, 0, ch);
					fos.flush();
					total += ch;
					if (listener != null) {
						listener.downloadProgress(total, dataLength);
					}
				}

				File file = new File(dirs, fileName);
				tempFile.renameTo(file);

				if (listener != null) {
					listener.downloadEnd();
				}
				status = true;
				return file;
			} else {
				// Other status codes, like any exception, return null without notifying the
				// listener.
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The streams are closed and the connection dropped whatever the outcome, before the
			// call is logged.
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (connection != null) {
				connection.disconnect();
			}

			long elapsedMs = new Date().getTime() - startTime;
			MLogger.http(mContext, urlContext, elapsedMs, dataLength, status,
					extendData);
		}
	}
	
	/**
	 * 获取CDN上传图片的本地保存路径
	 *
	 * @param fileDir
	 *            存储目录
	 * @return 本地保存路径
	 */
	private String getLocalFilePath(String fileDir) {
		// The returned string is used as a CDN key prefix: fileDir, then "feed", then today's
		// yyyy/MM/dd, with a trailing separator.
		String folderName = "feed";
		String separator = File.separator;
		Date date = DateUtil.currentDate();
		String dateString = DateUtil.format(date, "yyyy/MM/dd");

		return fileDir + separator + folderName + separator + dateString
				+ File.separator;
	}

	/**
	 * @param url
	 * @desc 获取URL的地址
	 * @return
	 */
	public static String getUrlContext(URL url) {
		// "/cydetia_mobile/mobile/user/info" becomes "mobile/user/info" after the first replace
		// and "user/info" after the second; the second replace removes every "mobile/" in the
		// path.
		return url.getPath().replace("/cydetia_mobile/", "").replace("mobile/", "");
	}

	public static String getUrlContext(URI uri) {
		return uri.getPath().replace("/cydetia_mobile/", "").replace("mobile/", "");
	}

}
