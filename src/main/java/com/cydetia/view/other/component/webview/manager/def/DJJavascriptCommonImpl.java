/*
 * Answers calls from a web page's JavaScript bridge by turning each JSON argument into a parameter
 * object with parse and replying through the shared Handler. Each reply is a Message whose what is
 * 9 and whose obj is a JSReturnParam success or failure tagged with the page's callback id.
 * shotByFace opens CameraActivity for a face photo, reads the saved file back as Base64, and
 * either returns it directly or first checks it with FaceRecognitionUtil, offering a retry on
 * rejection. getLocalAllNotification runs NotificationAllDBTask and forwards its result or error.
 * Exceptions in both are reported to CrashReport instead of being thrown back into the page.
 */
package com.cydetia.view.other.component.webview.manager.def;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.cydetia.android.base.base64.Base64Util;
import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.component.onActivityForResult.OnActivityForResultCallback;
import com.cydetia.mobile.android.framework.component.onActivityForResult.OnActivityForResultUtils;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.face.FaceRecognitionUtil;
import com.cydetia.view.face.callback.FaceValidationCallback;
import com.cydetia.view.face.model.MFaceValidationResult;
import com.cydetia.view.main.util.NotificationAllDBTask;
import com.cydetia.view.other.component.webview.manager.DJJavaScript;
import com.cydetia.view.other.component.webview.model.js.JSFaceParam;
import com.cydetia.view.other.component.webview.model.js.JSLocalAllNotificationParam;
import com.cydetia.view.other.component.webview.model.js.JSReturnParam;
import com.cydetia.view.other.component.webview.util.JSSdkUtil;
import com.gamerole.orcameralib.CameraActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DJJavascriptCommonImpl implements DJJavaScript {

	/**
	 * Activity used to launch the camera, show progress, toasts and dialogs, and locate the cache
	 * directory for photos.
	 */
	private BaseActivity mContext;

	/**
	 * Receives every reply built in this class, always as a Message with what 9 and a
	 * JSReturnParam in obj.
	 */
	private Handler mHandler;

	public DJJavascriptCommonImpl(final BaseActivity context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	/**
	 * Parses jsonParam into tClass with JSONUtil. An AppException is reported to CrashReport and
	 * turns into a null return, so callers must null-check the result, as shotByFace and the catch
	 * block of getLocalAllNotification do.
	 */
	protected <T> T parse(String jsonParam, Class<T> tClass) {
		T product = null;
		try {
			product = JSONUtil.parseJSON(jsonParam, tClass);
		} catch (AppException e) {
			CrashReport.postCatchedException(e);
		}
		return product;
	}

	@Override
	public void closeWindow() {

	}

	@Override
	public void sendInvitation() {

	}

	@Override
	public void showLocation(String location) {

	}

	@Override
	public void getLocation(String param) {

	}

	@Override
	public void scanDevice(String param) {

	}

	@Override
	public void connectPeripheralAndRead(String param) {

	}

	@Override
	public void connectPeripheralAndWrite(String param) {

	}

	@Override
	public void previewImage(String param) {

	}

	@Override
	public void showMyCommunityList() {

	}

	@Override
	public void showAllCommunity() {

	}

	@Override
	public void forward(String param) {

	}

	@Override
	public void showOptMenu(String param) {

	}

	@Override
	public void showMessage(String param) {

	}

	@Override
	public void showFeedList(String param) {

	}

	@Override
	public void uploadFile(String param) {

	}

	@Override
	public void showFile(String param) {

	}

	@Override
	public void showBlog(String param) {

	}

	@Override
	public void showAllGroup(String param) {

	}

	@Override
	public void showGroup(String param) {

	}

	@Override
	public void showPerson(String param) {

	}

	@Override
	public void wxpay(String param) {

	}

	@Override
	public void pingpay(String param) {

	}

	@Override
	public void alipay(String param) {

	}

	@Override
	public void showFeedDetail(final String param) {

	}

	@Override
	public void showPraiseList(String param) {

	}

	@Override
	public void showCommentList(String param) {

	}

	@Override
	public void addComment(String param) {

	}

	@Override
	public void addCommentInfo(String param) {

	}

	@Override
	public void feedAction(String param) {

	}

	@Override
	public void showProduct(String param) {

	}

	@Override
	public void gotoCommentSend(String param) {

	}

	@Override
	public void needLogin(final String param) {

	}

	@Override
	public void needLoginForThird(String param) {

	}

	@Override
	public void ajaxProxy(String param) {

	}

	@Override
	public void saveFormFeed(String param) {

	}

	@Override
	public void showQRCode(String param) {

	}

	@Override
	public void createFeed(String param) {

	}

	@Override
	public void showScan(String param) {

	}

	@Override
	public void appLogin(String param) {

	}

	@Override
	public void cancelAccount(String param) {

	}

	@Override
	public void setWebParam(String param) {

	}

	@Override
	public void statusWindow(String param) {

	}

	@Override
	public void createNewWindow(String param) {

	}

	@Override
	public void downloadImage(String param) {

	}

	@Override
	public void myAddressBookInfo() {

	}

	@Override
	public void showGroupList() {

	}

	@Override
	public void showGroupSearch() {

	}

	@Override
	public void myGroupInfo() {

	}

	@Override
	public void myPersonInfo() {

	}

	@Override
	public void myCustomerServiceInfo() {

	}

	@Override
	public void payCheck(String param) {

	}

	@Override
	public void showReadList(String param) {

	}

	@Override
	@JavascriptInterface
	public void shotByFace(final String param) {
		// Parsing, building the intent and launching the camera all sit in one try, so no
		// exception escapes to the JavaScript caller. Failures caught here are only reported to
		// CrashReport, and no reply is sent to the page from this catch.
		try {
			// A null parse result, such as from malformed JSON, skips the whole flow with no reply
			// to the page.
			final JSFaceParam jsParam = parse(param, JSFaceParam.class);
			if (jsParam != null) {
				final Intent intent = new Intent(mContext, CameraActivity.class);
				// If reading the limit throws, the 800 KB default stays. A limit of 0 or less puts
				// no outputSizeLimitKb extra at all.
				float outputSizeLimitKb = 800;
				try {
					outputSizeLimitKb = jsParam.getImgSizeLimitKb();
				} catch (Exception e) {
				}
				if (outputSizeLimitKb > 0) {
					intent.putExtra("outputSizeLimitKb", outputSizeLimitKb);
				}

				String openType = jsParam.getOpenType();
				// unknown open types fall back to "0"
				if (!("0".equals(openType) || "1".equals(openType) || "2".equals(openType))) {
					openType = "0";
				}

				// Only open type "0" adds the cameraFacing extra. The normalized value is also
				// what face recognition receives, so an input of "5" is sent on as "0".
				if ("0".equals(openType)) {

					intent.putExtra("cameraFacing", 10);
				}
				intent.putExtra("contentType", "faceFront");
				File outputDir = mContext.getCacheDir(); // context being the Activity pointer
				// The timestamp prefix gives each attempt its own file name in the cache dir, so a
				// retry does not reuse the earlier photo's path. success() reads the path back
				// from the returned intent under the same key.
				File outputFile = new File(outputDir, System.currentTimeMillis() + "_faceFront.jpg");
				intent.putExtra("outputFilePath", outputFile.getPath());

				final String finalOpenType = openType;
				// Registers this callback under request code 0x2004. result() unregisters it with
				// the same code.
				OnActivityForResultUtils.startActivityForResult(mContext, 0x2004, intent, new OnActivityForResultCallback() {

					@Override
					public void success(Integer requestCode, Intent dataIntent) {
						// A missing path extra and a missing file both count as no photo, and both
						// go to cancel, which replies with failure.
						File file = null;
						String path = dataIntent.getStringExtra("outputFilePath");
						boolean photoExists = true;
						if (path != null) {
							file = new File(path);
							if (!file.exists()) {
								photoExists = false;
							}
						} else {
							photoExists = false;
						}
						if (photoExists) {
							// The whole file is read into memory and Base64 encoded. This string
							// is the payload the page receives on success in both branches below.
							final String base64String = Base64Util.encode(FileUtil.getBytesFromFile(file));
							if ("1".equals(jsParam.getOnlyImage())) {//仅返回base64
								Message msg = Message.obtain();
								msg.what = 9;
								msg.obj = JSReturnParam.success(jsParam.getCallbackId(), base64String);
								mHandler.sendMessage(msg);
							} else {

								// progressHide runs first so any progress already showing is
								// cleared before the recognition wait message appears. onResult
								// hides it again.
								mContext.progressHide();
								mContext.progressShow("正在查询人脸检测结果，请等待...", false);

								FaceRecognitionUtil.newInstance().sendFaceRecognition(mContext, finalOpenType, base64String, new FaceValidationCallback() {

									@Override
									public void onResult(MFaceValidationResult result) {
										mContext.progressHide();
										// A null result, or one whose code fails resultPass, is
										// treated as a rejection. A non-blank server message
										// replaces the default alert text.
										if (result != null && MFaceValidationResult.resultPass(result.getResult())) {
											Message msg = Message.obtain();
											msg.what = 9;
											msg.obj = JSReturnParam.success(jsParam.getCallbackId(), base64String);
											mHandler.sendMessage(msg);
										} else {
											String msg = "人脸验证不通过，请重试";
											if (result != null && StringUtil.isNotBlank(result.getMessage())) {
												msg = result.getMessage();
											}
											DialogUtil.showAlert(mContext, msg, "取消", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													// Choosing cancel replies to the page with a failure
													// through the camera callback's cancel, passing the
													// original result intent.
													cancel(dataIntent);
												}
											}, "重试", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													// Retry calls shotByFace again with the same raw
													// param. That parses it anew, opens a fresh camera
													// session and registers a new callback under 0x2004.
													shotByFace(param);
												}
											}, false);
										}
									}
								});
							}
						} else {
							cancel(dataIntent);
						}
					}

					@Override
					public void result(Integer requestCode, Intent data) {
						// Removes this callback from request code 0x2004 so it does not stay
						// registered after the camera returns.
						OnActivityForResultUtils.removeOnActivityForResultCallback(0x2004, this);
					}

					@Override
					public void cancel(Intent data) {
						// Replies with fail, carrying the parsed param object itself under its
						// callback id. This path is reached when no photo was saved and from the
						// alert's cancel button.
						ToastUtil.showMessage(mContext, "操作取消");
						Message msg = Message.obtain();
						msg.what = 9;
						msg.obj = JSReturnParam.fail(jsParam.getCallbackId(), jsParam);
						mHandler.sendMessage(msg);
					}
				});
			}
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
	}

	@Override
	public void setNavigationTitle(String param) {
	}

	@Override
	public void customMainPageFinished(String param) {
	}

	@Override
	public void getCustomMainPage(String param) {
	}

	@Override
	public void systemSetting() {
	}

	@Override
	public void systemNotice() {
	}

	@Override
	public void getMySelfSendFeed(String param) {
	}

	@Override
	public void getMySelfCollections() {
	}

	@Override
	public void getWebHost(String param) {
	}

	@Override
	public void showPortalDetail(String param) {
	}

	@Override
	public void getTopic(String param) {
	}

	@Override
	public void requestPortalList(String param) {
	}

	@Override
	public void requestPortalTopic(String param) {
	}

	@Override
	public void requestPortalGroup(String param) {
	}

	@Override
	public void requestPortalFeed(String param) {
	}

	@Override
	public void requestFeed(String param) {
	}

	@Override
	public void requestJoinGroup(String param) {
	}

	@Override
	public void requestAllGroup(String param) {
	}

	@Override
	public void showPortalError(String param) {
	}

	@Override
	public void requestPortalShop(String param) {
	}

	@Override
	public void initShareOptMenu(String param) {
	}

	@Override
	public void touchPortalTopic(String param) {
	}

	@Override
	public void showPrompt(String param) {
	}

	@Override
	public void getFile(String param) {
	}

	@Override
	public void createWindow(String param) {
	}

	@Override
	public void showPicList(String param) {
	}

	@Override
	public void startIMConversation(String param) {
	}

	@Override
	public void joinGroup(String param) {
	}

	@Override
	public void openHiKVideo(String param) {
	}

	@Override
	public void updateUnReadDataByTagID(String param) {
	}

	@Override
	public void getNetWorkType(String param) {
	}

	@Override
	public void uploadFileByApp(String param) {
	}

	@Override
	public void goBackToSpecifiedPage(String param) {
	}

	@Override
	public void getSpecifiedPageCount(String param) {
	}

	@Override
	public void updateUserHeadPortrait(String param) {
	}

	@Override
	public void enterExperience(String param) {
	}

	@Override
	public void openThreeMapNav(String param) {
	}

	@Override
	public void findSendFeedQuque() {
	}

	@Override
	public void historyBack() {
	}

	@Override
	public void checkFun(String param) {
	}

	@Override
	public void closeWindowWithMessage(String param) {
	}

	@Override
	public void getThemeColor(String param) {
	}

	@Override
	public void sportRefresh(String param) {
	}

	@Override
	@JavascriptInterface
	public void getLocalAllNotification(final String param) {
		// Declared outside the try so the catch can still build a failure reply when parsing
		// succeeded but a later step threw.
		JSLocalAllNotificationParam notificationParam = null;
		try {
			notificationParam = parse(param, JSLocalAllNotificationParam.class);
			// The callback id comes straight from the raw JSON through JSSdkUtil, not from
			// notificationParam, so the task still runs even when parse returned null.
			final String callbackId = JSSdkUtil.getCallbackId(param);
			final NotificationAllDBTask task = new NotificationAllDBTask(mContext, new DataCallbackHandler<Void, Void, Map<String, List<Map<String, Object>>>>() {
				@Override
				public void onSuccess(Map<String, List<Map<String, Object>>> data) {
					Message msg = Message.obtain();
					msg.what = 9;
					msg.obj = JSReturnParam.success(callbackId, data);
					mHandler.sendMessage(msg);
				}

				@Override
				public void onError(AppException e) {
					// Errors reach the page only when a callback id was found. With a blank id,
					// the failure gets no reply.
					if (StringUtil.isNotBlank(callbackId)) {
						Message msg = Message.obtain();
						msg.what = 9;
						msg.obj = JSReturnParam.fail(callbackId, e);
						mHandler.sendMessage(msg);
					}
				}
			});

			// This method sends nothing itself. Replies come from the onSuccess and onError
			// callbacks above.
			task.execute();
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
			// Without a parsed param there is no callback id to answer here, so the page gets no
			// failure reply in that case.
			if (notificationParam != null) {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = JSReturnParam.fail(notificationParam.getCallbackId(), notificationParam);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void enterCommunity(String param) {
	}

	@Override
	public void joinCommunity(String param) {
	}

	@Override
	public void chooseImage(String param) {
	}

	@Override
	public void getPic(String param) {
	}

	@Override
	public void zmOpenMeeting(String param) {
	}
}
