/*
 * Runs the login screen. It collects a phone or user name with either a password or an SMS
 * verification code, or starts a WeChat or QR-scan login, then calls the login service and routes
 * the user to a community, a portal chooser, gesture-lock setup or the main screen. The base-class
 * hooks loadLayout, findView, setListener and processLogic build the screen in that order, and
 * processLogic may fire a login at once from intent extras. Every login path ends in toLogin,
 * whose success reaches loginSuccessLogic either directly or after LockSetupActivity returns on
 * request 1003. Sub-screens are started for results with request codes 1, 5, 1001, 1003, 1004 and
 * 2001, and onActivityResult resumes the matching flow. The inner InputHandler drives the
 * one-second countdowns and the logo swap when the keyboard resizes the layout.
 */
package com.cydetia.view.login.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.esn.model.command.MCommand;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.view.contact.ui.CommunityCategoryActivity;
import com.cydetia.view.contact.ui.MCommunityActivity;
import com.cydetia.view.contact.ui.MPortalActivity;
import com.cydetia.view.im.util.ConnectRongUtils;
import com.cydetia.view.im.util.RongCloudEvent;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.login.model.MReturnWXUser;
import com.cydetia.view.login.model.WXUserInfo;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.DJDialogUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.NetUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.component.qrcode.listener.IProcessScanListener;
import com.cydetia.view.other.component.qrcode.ui.QrcodeScanActivity;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.libs.wxlogin.listener.IWXBindListener;
import com.cydetia.view.other.protocol.ProtocolUtil;
import com.cydetia.view.other.protocol.cache.CacheProtocolData;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.other.widget.CydetiaButton;
import com.cydetia.view.other.widget.ResizeLayout;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.setting.ui.LockSetupActivity;
import com.cydetia.view.share.tools.SystemShareUtil;
import com.cydetia.view.yhsqgj.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

/**
 * Description: 登录界面 <br>
 * 
 */
public class LoginActivity extends BaseTopActivity implements
		IWXBindListener, IProcessScanListener {

	/**
	 * Message what-code for keyboard-driven layout changes; arg1 carries BIGGER or SMALLER.
	 */
	private static final int MSG_RESIZE = 1;

	/**
	 * arg1 value for a layout that grew past the soft-key threshold, so the big logo, trial button
	 * and bottom bar come back.
	 */
	private static final int BIGGER = 1;

	/**
	 * arg1 value for a layout that shrank, so the small logo is shown and the trial button and
	 * bottom bar are hidden.
	 */
	private static final int SMALLER = 2;

	/** 调用了验证码发送接口后,开始60秒倒计时 */
	private static final int VCODE_COUNT_DOWN = 101;

	/** 调用了微信登录 接口后，开始20秒倒计时 */
	private static final int WXLOGIN_COUNT_DOWN = 102;

	/** 用户名和密码输入框 */
	private EditText user_name, user_password;

	/** 忘记密码; 新用户注册 */
	private TextView forget2, register;

	/** 密码; 验证码 */
	private TextView login_switch_tv;

	/**  密码; 验证码切换 */
	private RelativeLayout login_switch_rl;

	/** 微信登录; */
	private RelativeLayout wx_login;

	/** 登录; 获取验证码 */
	private TrackBackGroundButton login, vcode_view;

	/** 试用登录; 扫描登录; */
	private CydetiaButton nosubmit, scan_submit;

	/**
	 * Two logo variants swapped by InputHandler on MSG_RESIZE; the handler keeps exactly one of
	 * them visible.
	 */
	private RelativeLayout logo_small, logo_big;

	private RelativeLayout input_rl;

	/**
	 * Root layout whose size callbacks signal the keyboard appearing or leaving; tapping it also
	 * hides the keyboard.
	 */
	private ResizeLayout resize_layout;

	/**
	 * Bottom bar, hidden while the layout is in its SMALLER state.
	 */
	private RelativeLayout bottom;

	/**
	 * Clear icon, visible only while the user-name field has text; a tap empties both fields.
	 */
	private ImageView text_clear;

	/**
	 * Eye icon that toggles password visibility; hidden in verification-code mode and while the
	 * password field is empty.
	 */
	private ImageView text_view;
	
	/** 自定义方式登录 */
	private String userName, userPassword; 

	/**
	 * Used only to hide the keyboard when the root layout is tapped.
	 */
	private InputMethodManager inputManager;

	/**
	 * Created during field initialisation on the main thread, so its messages are handled on the
	 * UI thread and may touch views.
	 */
	private InputHandler mHandler = new InputHandler();

	/**
	 * Current visibility state of the password text; starts masked.
	 */
	private boolean isPasswordView = false;

	/**
	 * count is the seconds left before the code button re-enables, starting at 60; wxcount is the
	 * seconds already spent waiting for WeChat, which times out at 20.
	 */
	private int count, wxcount;

	/**
	 * Set by wxLogin; onResume clears it and hides the progress spinner when the user comes back
	 * from the WeChat app.
	 */
	private boolean isWXLoginIng = false;

	/**
	 * Created in processLogic; the WeChat click handler calls it, so processLogic must run before
	 * any WeChat button tap.
	 */
	private IWXAPI wx_api;

	/**
	 * State string of the last WeChat auth request; onCancel blanks it and onBinded ignores codes
	 * while it is blank.
	 */
	private String wxLoginParam;

	/** 登录方式标识，值为“1”表示采用验证码登录;否则，采用密码登录 */
	private int login_switch = 0;

	/**
	 * Flipped on every tap of the login-mode switch.
	 */
	private boolean isOpen;

	/** 启动方式 */
	private int enterType;

	/** 登录来源，2表示由扫码或分享登录 */
	private int mFrom;

	/**
	 * Credentials and target community from the launching intent; mUsername falls back to the
	 * cached "Username", and mCommunityID takes priority over the cached enterCommunityID in
	 * processLogin.
	 */
	private String mUsername, mPassword, mCommunityID, mCommunityName;

	/** 是否需要加入此社区 false 默认为只登录，true为登陆后加入社区 */
	private boolean needAdd;

	// 是否来自于选择门户界面

	private boolean fromChoose;

	/** 用户是否游客身份进入 */
	private boolean visited;

	/**
	 * Method Description: 是否显示试用登录按钮
	 */
	private void showLoginButton(Boolean type) {
		// The trial button appears only when both the experience setting and type are true; in
		// every other case it is GONE.
		if (Utils.isLoginShowExperience(mContext)) {
			if (type) {
				nosubmit.setVisibility(View.VISIBLE);
			} else {
				nosubmit.setVisibility(View.GONE);
			}
		} else {
			nosubmit.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_login);
		setSwipeBackEnable(false);
		// mFrom is -1 when the extra is absent; 2 marks a scan or share login, which triggers
		// auto-login and share forwarding later.
		mFrom = getIntent().getIntExtra("from", -1);
		// enterType comes from cache with default 0; 0 hides the top bar, and setStatusBar uses
		// the same value to go full-screen.
		enterType = CacheAppData.readInt(mContext, "mobile.enter.type", 0);
		fromChoose = getIntent().getBooleanExtra("fromChoose", false);
		topbarView.setTitle(mContext.getResources().getString(R.string.btn_login));
		topbarView.setLeftImage(R.drawable.button_back);
		if (enterType == 0) {
			topbarView.setVisibility(View.GONE);
		}
		// With gestures or per-launch login enabled, a screen opened from the gesture lock hides
		// the top bar when Gesture5Error is set and shows it otherwise, while a forced every-time
		// login hides it so the user cannot back out.
		if (Configuration.isSupport(mContext, R.string.OpenGestures)
				|| Configuration.isSupport(mContext, R.string.WhetherEveryTimeLogin)) {
			boolean isGesture = getIntent().getBooleanExtra("formGesture", false);
			boolean isGesture5Error = getIntent().getBooleanExtra("Gesture5Error", false);
			boolean WhetherEveryTimeLogin = getIntent().getBooleanExtra("WhetherEveryTimeLogin", false);
			if (isGesture) {
				if (isGesture5Error) {
					topbarView.setVisibility(View.GONE);
				} else {
					topbarView.setVisibility(View.VISIBLE);
				}
			} else {
				if (WhetherEveryTimeLogin) {
					topbarView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void findView() {

		resize_layout = (ResizeLayout) findViewById(R.id.resize_layout);

		user_name = (EditText) findViewById(R.id.user_name);
		user_password = (EditText) findViewById(R.id.user_password);

		login = (TrackBackGroundButton) findViewById(R.id.login);

		logo_small = (RelativeLayout) findViewById(R.id.activity_login_logo_small);
		logo_big = (RelativeLayout) findViewById(R.id.activity_login_logo_big);

		input_rl = (RelativeLayout) findViewById(R.id.input_rl);

		nosubmit = (CydetiaButton) findViewById(R.id.nosubmit);
		
		scan_submit = (CydetiaButton) findViewById(R.id.scan_submit);
		
		// A non-zero enter type removes the scan button and shows the v_null spacer in its place.
		if (enterType != 0) {
			scan_submit.setVisibility(View.GONE);
			findViewById(R.id.v_null).setVisibility(View.VISIBLE);
		}

		register = (TextView) findViewById(R.id.register);

		bottom = (RelativeLayout) findViewById(R.id.bottom);

		forget2 = (TextView) findViewById(R.id.forget2);
		wx_login = (RelativeLayout) findViewById(R.id.wx_login);

		/** 清除输入框中的文本内容 */
		text_clear = (ImageView) findViewById(R.id.text_clear);

		/** 密码是否可见 */
		text_view = (ImageView) findViewById(R.id.text_view);

		/** 获取验证码 */
		vcode_view = (TrackBackGroundButton) findViewById(R.id.vcode_view);

		inputManager = (InputMethodManager) user_name.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);

		login_switch_tv = (TextView) findViewById(R.id.login_switch_tv);

		login_switch_rl = (RelativeLayout) findViewById(R.id.login_switch_rl);

		// Each optional entry point (register, WeChat, QR, forgot password, mode switch) is shown
		// or hidden by its configuration switch; QR scan is also hidden whenever enterType is
		// non-zero.
		if (!Configuration.isCustomizationSupport(mContext, R.string.register_switch)) {
			register.setVisibility(View.GONE);
		}

		if (!Configuration.isWXLoginSupport(mContext, R.string.regWeixin_switch)) {
			wx_login.setVisibility(View.GONE);
		}
		
		if (!Configuration.isQRLoginSupport(mContext, R.string.qrcode_login_switch) || enterType != 0) {
			scan_submit.setVisibility(View.GONE);
		}

		if (!Configuration.isSupport(mContext, R.string.modipassword_switch)) {
			forget2.setVisibility(View.GONE);
		}

		if (Configuration.isSelectLoginSupport(mContext, R.string.multi_login_way)) {
			login_switch_rl.setVisibility(View.VISIBLE);
		}

		if (Utils.isLoginShowExperience(mContext)) {
			showLoginButton(true);
		} else {
			showLoginButton(false);
		}

		// The trial button label depends on the DangJian dev flag and, within that, on whether the
		// app code is "061".
		if (Configuration.isDangJianDev(mContext)) {
			if (Configuration.getAppCode(mContext, R.string.app_code).equals("061")) {
				nosubmit.getRightText().setText(getResources().getString(R.string.eDangJian_ti_yan));
			} else {
				nosubmit.getRightText().setText(getResources().getString(R.string.btn_tiyan_e));
			}
		} else {
			nosubmit.getRightText().setText(getResources().getString(R.string.btn_tiyan));
		}
	}

	@Override
	protected void setListener() {

		// Shrinking by any amount posts SMALLER; growing posts BIGGER only when the growth beats
		// the softkey_valve dimension. For example, oldh 1200 to h 700 sends SMALLER, while 700 to
		// 1200 with a 100px threshold sends BIGGER; a 50px growth sends nothing.
		resize_layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {

				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;

					Message msg = new Message();
					msg.what = MSG_RESIZE;
					msg.arg1 = SMALLER;

					mHandler.sendMessage(msg);
				}

				// In this branch change is still BIGGER, because a shrink makes h - oldh negative
				// and can never pass the threshold.
				if (h - oldh > getResources().getDimension(R.dimen.softkey_valve)) {
					Message msg = new Message();
					msg.what = MSG_RESIZE;

					msg.arg1 = change;
					mHandler.sendMessage(msg);
				}
			}
		});

		topbarView.setLeftClickListener(this);

		login.setOnClickListener(this);
		register.setOnClickListener(this);
		forget2.setOnClickListener(this);
		wx_login.setOnClickListener(this);
		nosubmit.setOnClickListener(this);
		scan_submit.setOnClickListener(this);
		resize_layout.setOnClickListener(this);
		text_clear.setOnClickListener(this);
		// Toggles between the visible-password and masked-password input types and swaps the eye
		// icon to match.
		text_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isPasswordView = !isPasswordView;
				if (isPasswordView) {
					user_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					text_view.setImageResource(R.drawable.text_pressed);
				} else {
					user_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					text_view.setImageResource(R.drawable.text_normal);
				}
				// Changing the input type can move the caret, so it is put back at the end of the
				// text.
				user_password.setSelection(user_password.getEditableText().length());
			}

		});

		// Flips login_switch between 0 (password) and 1 (code) and sets the code button and eye
		// icon for that mode; loginSwitch then updates hints and input type and clears the
		// password field.
		login_switch_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isOpen = !isOpen;
				if (login_switch == 1) {
					login_switch = 0;

					vcode_view.setVisibility(View.GONE);
					text_view.setVisibility(View.VISIBLE);

				} else {
					login_switch = 1;
					vcode_view.setVisibility(View.VISIBLE);

					text_view.setVisibility(View.GONE);
				}
				loginSwitch(login_switch);
			}
		});

		user_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// The clear icon tracks whether the user-name field is empty.
			@Override
			public void afterTextChanged(Editable s) {
				if ("".equals(s.toString())) {
					text_clear.setVisibility(View.GONE);
				} else {
					text_clear.setVisibility(View.VISIBLE);
				}

			}
		});

		user_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

			}

			// The eye icon is managed here only in password mode; in code mode it stays hidden as
			// the switch handler left it.
			@Override
			public void afterTextChanged(Editable editable) {
				if (login_switch == 0) {
					if ("".equals(editable.toString())) {
						text_view.setVisibility(View.GONE);
					} else {
						text_view.setVisibility(View.VISIBLE);
					}
				}

			}
		});

	}
	
	/**
	 * Opens the registration web page with request code 1, so a result carrying a username and
	 * password logs the new user in through onActivityResult.
	 */
	private void startRegisterActivity() {
		// 跳转到新的注册界面
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("category", 1);
				intent.putExtra("title", getResources().getString(R.string.btn_reg_new));
				String customID = Configuration.getCustomID(mContext);
				if (StringUtil.isBlank(customID)) {
					// customID, when set, is appended as the first query parameter with '?'.
					intent.putExtra("web_url", Configuration.getWebUrl(mContext, R.string.register_url));
				} else {
					intent.putExtra("web_url", Configuration.getWebUrl(mContext, R.string.register_url) + "?customID=" + customID);
				}
				startActivityForResult(intent, 1);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		/** 扫码登录 */
		case R.id.scan_submit:
			// Registers this activity as the application's scan listener so processScanResult
			// decides which scanned commands count; the result arrives on request 2001.
			Intent scan_intent = new Intent(LoginActivity.this, QrcodeScanActivity.class);
			mApplication.setScanListener(this);
			startActivityForResult(scan_intent, 2001);
			break;

		/** 获取验证码 */
		case R.id.vcode_view:
			// Both fields are read, but only the phone number is sent; in the YuHang app the code
			// field is also emptied here.
			userName = user_name.getText().toString();
			userPassword = user_password.getText().toString();
			
			if(Configuration.isYuHangApp(LoginActivity.this)) {
				user_password.setText("");
			}

			// Requires exactly 11 digits: "1380013800" (10 digits) or "1380013800a" is rejected
			// with a prompt before any request is made.
			if (StringUtil.isEmpty(userName) || userName.length() != 11 || !TextUtils.isDigitsOnly(userName)) {
				DJToastUtil.showMessage(mContext, getResources().getString(R.string.hint_input_phone));
				return;
			}

			sendVcode();

			break;

		/** 清除输入框中的文本内容 */
		case R.id.text_clear:
			user_name.setText("");
			user_password.setText("");
			break;

		/** 登录 */
		case R.id.login: {
			userName = user_name.getText().toString();
			userPassword = user_password.getText().toString();

			// Either field empty stops the login with a prompt; in code mode the password field
			// holds the SMS code.
			if(StringUtil.isEmpty(userName) || StringUtil.isEmpty(userPassword)) {
				DJToastUtil.showMessage(mContext, getResources().getString(R.string.login_not_null));
				return;
			}
			
			// For the YuHang app the privacy alert is shown per user name until granted; granting
			// caches "YES" for that name and then continues the same login.
			if(Configuration.isYuHangApp(LoginActivity.this) && ProtocolUtil.isShowPrivacyAndPolicyAlertForYuHang(userName)) {
				DJDialogUtil.showPrivacyAndPolicyAlert(LoginActivity.this, new DJDialogUtil.OnGrantPrivacyAndPolicy() {

					@Override
					public void onGrant() {
						CacheProtocolData.getInstance().cachePrivacyAndPolicyAlertStateForYuHang(userName, "YES");
						afterShowingPrivacyAndPolicyAlert(userName, userPassword);
					}	
				}, true);				
			} else {
				afterShowingPrivacyAndPolicyAlert(userName, userPassword);
			}
			
			break;
		}

		/** 微信登录 */
		case R.id.wx_login: 		
			// WeChat login needs the app installed and a supported API level at least
			// OPENID_SUPPORTED_SDK_INT; otherwise only a toast is shown.
			boolean isInstallWeiXin = wx_api.isWXAppInstalled();
			// 微信版本需支持该接口
			if (!isInstallWeiXin || com.tencent.mm.opensdk.constants.Build.OPENID_SUPPORTED_SDK_INT > wx_api.getWXAppSupportAPI()) {
				DJToastUtil.showMessage(mContext, getResources().getString(R.string.login_nonsupport_wechat));
			} else {		
				// When an account name is already cached and WeChat login has never been used, a
				// confirmation comes first; confirming records wxLogined, so later taps go
				// straight to wxLogin.
				boolean hasLogined = CacheAppData.readBoolean(mContext, "wxLogined", false);
				mUsername = CacheAppData.read(mContext, "Username");
				if (!StringUtil.isEmpty(mUsername) && !hasLogined) {
					DialogUtil.showAlert(mContext, getResources().getString(R.string.prompt_login_wechat), getResources().getString(R.string.login_return_login),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, getResources().getString(R.string.btn_login_wechat), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									wxLogin();
									CacheAppData.keepBoolean(mContext, "wxLogined", true);
									dialog.dismiss();
								}
							}, true);
				} else {
					wxLogin();
				}
			} 
			break;

		/** 试用体验 */
		case R.id.nosubmit:
			// Customised builds open the product-template list (category 17, title variant for app
			// code "149"); others open a fixed site chosen by app code under category 21.
			Intent intent = new Intent(mContext, WebActivity.class);
			if(Configuration.isCustomization(mContext)) {
				String communityTemplateTitle = mContext.getResources().getString(R.string.title_community_template);
				if (mContext.getString(R.string.app_code).equals("149")) {
					intent.putExtra("title", mContext.getResources().getString(R.string.title_community_template2));
				} else {
					intent.putExtra("title", communityTemplateTitle);
				}
				intent.putExtra("category", 17);
				intent.putExtra("web_url", Configuration.getProductTemplateList(mContext));
			} else {
				intent.putExtra("category", 21);
				if (Configuration.getAppCode(mContext, R.string.app_code).equals("061")) {
					intent.putExtra("web_url", "http://m.huiyouyunshang.com");
				} else {
					intent.putExtra("web_url", "https://www.dajiashequ.com");
				}
			}
			
			mContext.startActivity(intent);

			break;

		/** 忘记密码 */
		case R.id.forget2: 
			// customID is appended with '&' here, whereas the register URL appends it with '?'.
			String customID = Configuration.getCustomID(mContext);
			if (StringUtil.isBlank(customID)) {
				IntentUtil.openWeb(mContext, Configuration.getWebUrl(mContext, R.string.forget_url));
			} else {
				IntentUtil.openWeb(mContext, Configuration.getWebUrl(mContext, R.string.forget_url) + "&customID=" + customID);
			}

			break;

		/** 新用户注册 */
		case R.id.register:
			startRegisterActivity();
			
			break;

		// Tapping the background dismisses the keyboard.
		case R.id.resize_layout:
			inputManager.hideSoftInputFromWindow(user_name.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;

		case R.id.topbar_left:
			finish();
			break;

		default:
			break;
		}

	}
	
	private void afterShowingPrivacyAndPolicyAlert(String userName, String userPassword) {
		// Both login routes need a network connection; without one only a toast is shown.
		if (!NetUtil.hasNetwork(mContext)) {
			DJToastUtil.showMessage(mContext, getResources().getString(R.string.login_check_net));
			return;
		}
		
		// App code "069" verifies the phone number first, and phoneVerify calls processLogin only
		// on success.
		if (Configuration.getAppCode(mContext, R.string.app_code).equals("069")) {
			phoneVerify(userName, userPassword, false);
		} else {
			processLogin(userName, userPassword, false);
		}
	}

	@Override
	protected void processLogic() {
		// The WeChat API object is created from the configured app id before any WeChat action can
		// run.
		wx_api = WXAPIFactory.createWXAPI(this, Configuration.getWeChat(mContext));
		Intent intent = getIntent();
		// The user name comes from the intent or else from cache; the password comes only from the
		// intent.
		mUsername = intent.getStringExtra("Username");
		if (StringUtil.isEmpty(mUsername)) {
			mUsername = CacheAppData.read(mContext, "Username");
		}
		mPassword = intent.getStringExtra("Password");
		mCommunityID = intent.getStringExtra("communityID");
		needAdd = intent.getBooleanExtra("needAdd", false);
		mCommunityName = intent.getStringExtra("communityName");
		visited = intent.getBooleanExtra("visited", false);
		// A forced every-time login in DangJian dev builds counts as a visitor, so
		// loginSuccessLogic will not send the user to the community category screen.
		if (getIntent().getBooleanExtra("WhetherEveryTimeLogin", false) && Configuration.isDangJianDev(this) && !visited) {
			visited = true;
		}
		if (!StringUtil.isEmpty(mUsername)) {
			user_name.setText(mUsername);
		}
		if (!StringUtil.isEmpty(mPassword)) {
			user_password.setText(mPassword);
		}
		/*
		 * 从扫码或者通过分享协议传过来的登录信息第一次跳转过来, 自动触发登录事件
		 */
		if (mFrom == 2 && !StringUtil.isEmpty(mUsername) && !StringUtil.isEmpty(mPassword)) {
			onClickEvent(findViewById(R.id.login));
		}

		/** 配置的登录方式设置 */
		String loginswitch = getString(R.string.login_switch);
		if (loginswitch != null) {
			try {
				login_switch = Integer.parseInt(loginswitch);

				// The switch label names the other mode, the one a tap would switch to.
				if (Configuration.isSelectLoginSupport(mContext, R.string.multi_login_way)) {
					if (login_switch == 0) {
						login_switch_tv.setText(mContext.getResources().getString(R.string.Verification_Code_Login));
					} else {
						login_switch_tv.setText(mContext.getResources().getString(R.string.Password_Login));
					}
				}

				// This clears the password field, so a password from the intent stays on screen
				// only if auto-login already consumed it.
				loginSwitch(login_switch);

			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Register (1) and scan (2001) return credentials with result 1 or 2002; a name alone only
		// fills the field, and a name plus password also fires the login click.
		case 1:
		case 2001: {
			if ((1 == resultCode ||  2002 == resultCode) && null != data) {
				String mUsername = data.getStringExtra("username");
				String mPassword = data.getStringExtra("password");

				if (!StringUtil.isEmpty(mUsername)) {
					user_name.setText(mUsername);
					if (!StringUtil.isEmpty(mPassword)) {
						user_password.setText(mPassword);
						onClickEvent(findViewById(R.id.login));
					}
				}
			}
			break;
		}
		// Result of the collection-form page: 1002 exits to the main screen, and 1001 with a
		// community carrying an ID joins that community.
		case 1001:
			if (1002 == resultCode) {
				mApplication.exitToMainActivity(mContext);
			} else if (1001 == resultCode) {
				MCommunity community = (MCommunity) data.getSerializableExtra("community");
				if (community != null && StringUtil.isNotEmpty(community.getcID())) {
					doEnterCommunity(community.getcID(), community, false);
				}

			}
			break;
		// The WeChat bind-phone page returns credentials; the login runs with wxFlag true and
		// marks WeChat as used.
		case 5:
			if (1 == resultCode && null != data) {
				String mUsername = data.getStringExtra("username");
				String mPassword = data.getStringExtra("password");
				if (!StringUtil.isEmpty(mUsername) && !StringUtil.isEmpty(mPassword)) {
					processLogin(mUsername, mPassword, true);
					CacheAppData.keepBoolean(mContext, "wxLogined", true);
				}
			}
			break;
		// LockSetupActivity echoes back the extras it was given, so the flow resumes either
		// entering the community or finishing the login with the same card and flags.
		case 1003:
			if (data != null) {
				boolean isEnterCommunity = data.getBooleanExtra("isEnterCommunity", false);
				if (isEnterCommunity) {
					MCommunityInfo mCommunityInfo = (MCommunityInfo) data.getSerializableExtra("MCommunityInfo");
					EnterCommunityLogic(mCommunityInfo, true);
				} else {
					boolean wxFlag = data.getBooleanExtra("wxFlag", false);
					boolean vCodeFlag = data.getBooleanExtra("vCodeFlag", false);
					String userName = data.getStringExtra("userName");
					String password = data.getStringExtra("password");
					String communityID = data.getStringExtra("communityID"); // 加入社区的ID
					MPersonCard card = (MPersonCard) data.getSerializableExtra("card");
					loginSuccessLogic(card, wxFlag, userName, vCodeFlag, password, communityID);
				}
			}
			break;
		// A picked portal continues to the community; backing out without a portalID clears the
		// current cached session data.
		case 1004:
			if (data != null && StringUtil.isNotBlank(data.getStringExtra("portalID"))) {
				afterChoosePortal(data.getStringExtra("communityID"));				
			} else {
				DJCacheUtil.clear(DJCacheUtil.ClearType.ClearTypeCurrent);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void processLogin(final String mUsername, final String mPassword, final boolean wxFlag) {
		// Code mode applies only to non-WeChat logins; regByVcode turns the phone and code into
		// content that then serves as the password, and the login ID gets a "_vCode" suffix that
		// loginSuccessLogic strips before caching.
		if(login_switch == 1 && !wxFlag) {
			// 验证码登录
			ServiceFactory.getLoginService(mContext).regByVcode(mUsername, mPassword, new DefaultDataCallbackHandler<Void, Void, MReturnData<String>>(errorHandler) {
				@Override
				public boolean onPreExecute() {
					progressShow(getResources().getString(R.string.processing_logining), false);
					return super.onPreExecute();
				}

				@Override
				public void onSuccess(MReturnData<String> data) {

					// A -3 fail type in DangJian dev builds means no account exists, so the
					// register prompt replaces the normal success handling.
					if (data != null && data.getFailType() == -3 && Configuration.isDangJianDev(mContext)) {
						showUnRegisterDialog();
					} else {
						super.onSuccess(data);
						if (data.isSuccess()) {
							toLogin(mUsername + "_vCode", data.getContent(), DJCacheUtil.readCommunityID(), wxFlag, true);
						} else {
							// Fail types -1 and -2 each have their own message; any other failure
							// shows the generic one.
							if (data.getFailType() == -1) {
								ToastUtil.showMessage(mContext, getResources().getString(R.string.login_vcode_failed_errorCode));
							} else if (data.getFailType() == -2) {
								ToastUtil.showMessage(mContext, getResources().getString(R.string.login_vcode_failed_invaliduser));
							} else {
								ToastUtil.showMessage(mContext,getResources().getString(R.string.prompt_failure));
							}
						}
					}
				};
			});
		} else {
			// A normal login targets the intent's mCommunityID, else the cached enterCommunityID;
			// a login from the portal chooser passes null so it is not tied to a community.
			String communityID = CacheAppData.read(mContext, "enterCommunityID");
			if (!fromChoose) {
				toLogin(mUsername, mPassword, !StringUtil.isEmpty(mCommunityID) ? mCommunityID : communityID, wxFlag, false);
			} else {
				toLogin(mUsername, mPassword, null, wxFlag, false);
			}
		}		
	}

	private void toLogin(final String mUsername, final String mPassword, String communityID, final boolean wxFlag, final boolean vCodeFlag) {

		// Experience mode is reset to ExpStateNo before the request and again on error.
		Configuration.setMISEXP(mContext, Configuration.ExpState.ExpStateNo);
		ServiceFactory.getLoginService(mContext).login(mUsername, mPassword, communityID, new DefaultDataCallbackHandler<Void, Void, MPersonCard>(errorHandler) {

			@Override
			public boolean onPreExecute() {
				// The spinner is skipped when the activity is already finishing.
				if (!isFinishing()) {
					progressShow(getResources().getString(R.string.processing_logining), false);
				}
				return super.onPreExecute();
			}

			@Override
			public void onSuccess(MPersonCard data) {
				super.onSuccess(data);
				// With gestures on, any open LockActivity is finished because a successful login
				// replaces the lock screen.
				if (Configuration.isSupport(mContext, R.string.OpenGestures)) {
					List<Activity> activityList = ((GlobalApplication) getApplication()).getActivityList();
					for (Activity ac : activityList) {
						if (ac instanceof LockActivity) {
							ac.finish();
						}
					}
					boolean isSetup = CacheAppData.readBoolean(mContext, DJCacheUtil.readPersonID() + "_lock_key", false);
					boolean isGesture5Error = getIntent().getBooleanExtra("Gesture5Error", false);
					boolean isForgetGesture = getIntent().getBooleanExtra("isForgetGesture", false);
					String fpid = getIntent().getStringExtra("forgetGesture_personID");
					String pid = DJCacheUtil.readPersonID();
					// After a lockout or a forgotten gesture, the lock-setup flag is reset only
					// when the logged-in person matches the forgetGesture_personID from the
					// intent.
					if (isGesture5Error || isForgetGesture ) {
						if (StringUtil.isNotEmpty(pid) && pid.equals(fpid)) {
							CacheAppData.keepBoolean(mContext, DJCacheUtil.readPersonID() + "_lockSetup", false);
						}
					}
					// Lock setup is skipped when a lock already exists outside a lockout or forgot
					// flow, or when a community ID was given. For example, with isSetup false and
					// no community, LockSetupActivity opens and returns on 1003 with these same
					// extras.
					if ((isSetup && !isGesture5Error && !isForgetGesture) || !StringUtil.isEmpty(communityID)) {
						loginSuccessLogic(data, wxFlag, mUsername, vCodeFlag,mPassword,communityID);
					} else {
						Intent intent = new Intent(mContext, LockSetupActivity.class);
						intent.putExtra("isLogin", true);
						intent.putExtra("card", data);
						intent.putExtra("wxFlag", wxFlag);
						intent.putExtra("userName", mUsername);
						intent.putExtra("vCodeFlag", vCodeFlag);
						intent.putExtra("password", mPassword);
						intent.putExtra("communityID", communityID);
						intent.putExtra("isForgetGesture", isForgetGesture);
						intent.putExtra("Gesture5Error", isGesture5Error);
						intent.putExtra("isEnterCommunity", false);
						intent.putExtra("forgetGesture_personID", fpid);
						LoginActivity.this.startActivityForResult(intent, 1003);

					}
				} else {
					loginSuccessLogic(data, wxFlag, mUsername, vCodeFlag,mPassword,communityID);
				}
			}

			@Override
			public void onError(AppException ex) {
				Configuration.setMISEXP(mContext, Configuration.ExpState.ExpStateNo);
				super.onError(ex);
			}
		});
	}

	private void doEnterCommunity(String communityID, final MCommunity community, final boolean enter) {

		// Joins the given community as the cached person; on success the flow either enters the
		// community or first sets up a gesture lock.
		ServiceFactory.getCommunityService(mContext).joinCommunity(DJCacheUtil.readPersonID(), communityID, new DefaultDataCallbackHandler<Void, Void, MCommunityInfo>(errorHandler) {

			@Override
			public boolean onPreExecute() {
				progressShow(getResources().getString(R.string.processing_loading), false);
				return super.onPreExecute();
			}

			@Override
			public void onSuccess(MCommunityInfo communityInfo) {
				super.onSuccess(communityInfo);
				if (Configuration.isSupport(mContext, R.string.OpenGestures)) {
					boolean isSetup = CacheAppData.readBoolean(mContext, DJCacheUtil.readPersonID() + "_lock_key", false);
					boolean isGesture5Error = getIntent().getBooleanExtra("Gesture5Error", false);
					boolean isForgetGesture = getIntent().getBooleanExtra("isForgetGesture", false);
					String fpid = getIntent().getStringExtra("forgetGesture_personID");
					// A missing lock, a lockout or a forgot flow routes through LockSetupActivity,
					// whose 1003 result calls EnterCommunityLogic with mainPage true whatever
					// enter was.
					if (!isSetup || isGesture5Error || isForgetGesture) {
						Intent intent = new Intent(mContext, LockSetupActivity.class);
						intent.putExtra("MCommunityInfo", communityInfo);
						intent.putExtra("isEnterCommunity", true);
						intent.putExtra("isForgetGesture", isForgetGesture);
						intent.putExtra("isLogin", true);
						intent.putExtra("Gesture5Error", isGesture5Error);
						intent.putExtra("forgetGesture_personID", fpid);
						startActivityForResult(intent, 1003);
					} else {
						EnterCommunityLogic(communityInfo, enter);
					}
				} else {
					EnterCommunityLogic(communityInfo, enter);
				}
			}

			@Override
			public void onError(AppException ex) {
				super.onError(ex);
			}
		});

	}

	private void wxLogin() {

		// Registers for the WeChat callbacks, restarts the timeout count and sends an auth request
		// whose state is remembered so onBinded can tell a live request from a cancelled one.
		isWXLoginIng = true;
		mApplication.getWxListeners().add(this);
		wxcount = 0;
		mHandler.sendEmptyMessage(WXLOGIN_COUNT_DOWN);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "login";
		wxLoginParam = req.state;
		wx_api.sendReq(req);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the WeChat app hides the spinner and clears the in-progress flag.
		if (isWXLoginIng) {
			progressHide();
			isWXLoginIng = false;
		}
	}

	@Override
	protected void onStop() {
		// Removing pending ticks means the WeChat timeout only runs while this screen is in the
		// foreground.
		mHandler.removeMessages(WXLOGIN_COUNT_DOWN);
		super.onStop();
	}

	@Override
	public void onBinded(String code) {
		// A code is used only while a request is live; onCancel blanks wxLoginParam so a late code
		// after cancelling is ignored.
		if (StringUtil.isNotEmpty(code)) {
			if (StringUtil.isNotEmpty(wxLoginParam)) {
				ServiceFactory.getWXLoginInfoService(mContext).getWXLoginInfo(code, new DefaultDataCallbackHandler<Void, Void, MReturnWXUser<WXUserInfo>>(errorHandler) {
					@Override
					public boolean onPreExecute() {
						// isDestroyed needs API 17, so on older devices the spinner is simply not
						// shown.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !BaseActivity.activity.isDestroyed()) {
							ProgressLoading.progressShow(mContext, getResources().getString(R.string.processing_logining), false);
						}
						return super.onPreExecute();
					};

					@Override
					public void onSuccess(MReturnWXUser<WXUserInfo> mWXlogin) {
						super.onSuccess(mWXlogin);
						// On success the message is JSON; needBindPhone "1" opens the returned
						// bind page on request 5, and any other value logs in with the returned
						// credentials as a WeChat login. An empty message does nothing.
						if (mWXlogin != null && mWXlogin.isSuccess()) {
							String message = mWXlogin.getMessage();
							if (StringUtil.isNotEmpty(message)) {
								Map map = JSONUtil.parseJSON(message, Map.class);
								String needBindPhone = (String) map.get("needBindPhone");
								if (StringUtil.isNotEmpty(needBindPhone) && needBindPhone.equals("1")) {
									String bindUrl = (String) map.get("bindPhoneUrl");
									Intent intent = new Intent(mContext, WebActivity.class);
									intent.putExtra("category", 1);
									intent.putExtra("web_url", bindUrl);
									startActivityForResult(intent, 5);

								} else {
									WXUserInfo user = mWXlogin.getContent();
									if (user != null) {
										processLogin(user.getUsername(), user.getPassword(), true);
									}
									CacheAppData.keepBoolean(mContext, "wxLogined", true);
								}
							}
						} else {
							ToastUtil.showMessage(mContext, getResources().getString(R.string.login_wechat_failed));
						}

					}
				});
			}
		}
	}

	@Override
	public void onCancel() {
		// Blanking the state makes onBinded drop any code that arrives later.
		wxLoginParam = "";
	}

	@SuppressLint("HandlerLeak")
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case WXLOGIN_COUNT_DOWN:
				// The first tick is sent without delay with wxcount 1, so the 20th tick, about 19
				// seconds later, stops the count and offers a retry that restarts wxLogin.
				wxcount++;
				if (wxcount >= 20) {
					mHandler.removeMessages(WXLOGIN_COUNT_DOWN);
					progressHide();
					DialogUtil.showAlert(mContext, mContext.getResources().getString(R.string.login_wechat_failed), null, null, mContext.getResources().getString(R.string.btn_try_again), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							wxLogin();
						}
					}, true);
				} else {
					mHandler.sendEmptyMessageDelayed(WXLOGIN_COUNT_DOWN, 1 * 1000);
				}

				break;
			case VCODE_COUNT_DOWN:
				// The code button stays disabled on every tick; count is set to 60 before the
				// first immediate tick, so the label starts at 59 and re-enables at 0.
				vcode_view.setEnabled(false);

				count--;
				if (count <= 0) {
					vcode_view.setEnabled(true);
					vcode_view.getRightText().setText(mContext.getResources().getString(R.string.login_vcode));
					mHandler.removeMessages(VCODE_COUNT_DOWN);
				} else {
					vcode_view.getRightText().setText(count + mContext.getResources().getString(R.string.login_vcode_count));
					mHandler.sendEmptyMessageDelayed(VCODE_COUNT_DOWN, 1 * 1000);
				}
				break;
			case MSG_RESIZE:
				// BIGGER restores the big logo, the trial button (still subject to
				// showLoginButton's setting check) and the bottom bar; SMALLER does the reverse.
				if (msg.arg1 == BIGGER) {

					logo_small.setVisibility(View.GONE);
					logo_big.setVisibility(View.VISIBLE);
					showLoginButton(true);
					bottom.setVisibility(View.VISIBLE);
				} else {
					logo_big.setVisibility(View.GONE);
					logo_small.setVisibility(View.VISIBLE);
					showLoginButton(false);
					bottom.setVisibility(View.GONE);
				}

				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * Method Description: 登录方式切换
	 * 
	 * @param mode
	 *            1为验证码登录；其它为密码登录
	 */
	protected void loginSwitch(int mode) {
		// Code mode attaches the click listener to the code button, so it is tappable only in this
		// mode, and switches the second field to numeric input. Both modes clear that field, so
		// any text typed before switching is lost.
		if (mode == 1) {
			login_switch_tv.setText(mContext.getResources().getString(R.string.Password_Login));
			vcode_view.setVisibility(View.VISIBLE);
			vcode_view.setOnClickListener(this);
			user_name.setHint(getString(R.string.hint_input_phone));
			user_password.setText("");
			user_password.setHint(getString(R.string.hint_input_vcode));
			user_password.setInputType(InputType.TYPE_CLASS_NUMBER);

			text_view.setImageResource(R.drawable.text_pressed);

		} else {

			login_switch_tv.setText(mContext.getResources().getString(R.string.Verification_Code_Login));
			vcode_view.setVisibility(View.GONE);
			vcode_view.setOnClickListener(null);
			user_name.setHint(getString(R.string.hint_input_phone));
			user_password.setText("");
			user_password.setHint(getString(R.string.hint_input_password));
			user_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			text_view.setImageResource(R.drawable.text_normal);
		}
	}

	protected void sendVcode() {

		// On a successful send the server message (or a default) is shown, the 60-second countdown
		// starts and focus moves to the code field; on failure or error the button is re-enabled
		// and any countdown stopped.
		ServiceFactory.getLoginService(mContext).sendVcode(userName, new DefaultDataCallbackHandler<Void, Void, MReturnData<String>>() {
			@Override
			public void onSuccess(MReturnData<String> data) {
				String message = data.getContent();
				if (data.isSuccess()) {
					if (StringUtil.isNotEmpty(message)) {
						ToastUtil.showMessage(mContext, message);
					} else {
						ToastUtil.showMessage(mContext, getResources().getString(R.string.upload_send_success));
					}
					count = 60;
					user_password.requestFocus();
					mHandler.sendEmptyMessage(VCODE_COUNT_DOWN);
				} else {
					vcode_view.setEnabled(true);
					vcode_view.getRightText().setText(mContext.getResources().getString(R.string.login_vcode));
					mHandler.removeMessages(VCODE_COUNT_DOWN);
					if (StringUtil.isNotEmpty(message)) {
						ToastUtil.showMessage(mContext, message);
					} else {
						ToastUtil.showMessage(mContext, getResources().getString(R.string.prompt_failure));
					}
				}
				super.onSuccess(data);
			};

			@Override
			public void onError(AppException ex) {
				vcode_view.setEnabled(true);
				vcode_view.getRightText().setText(mContext.getResources().getString(R.string.login_vcode));
				mHandler.removeMessages(VCODE_COUNT_DOWN);
				super.onError(ex);
			}

		});
	}

	@Override
	public boolean processScanResult(MCommand command) {
		// Returns true only for an action command whose action code is
		// "action.uc.login.by.password"; all other scans return false.
		return MCommand.COMMAND_TYPE_ACTION.equals(command.getCommandType()) && "action.uc.login.by.password".equals(command.getAction().getCode());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed when canBack says so; otherwise the base handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && !canBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 是否能返回
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	private boolean canBack() {
		// Reads the top task's activity count: exactly two blocks back, while any other count or a
		// null list allows it.
		ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskList = activityManager.getRunningTasks(1);
		if (runningTaskList != null) {
			ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskList.get(0);
			return runningTaskInfo.numActivities != 2;
		}
		return true;
	}
	
	/**
	 * 上报用户的登录方式
	 */
	private void commitUserDeviceInfo(String userName, boolean wxFlag, boolean vCode){
		// Precedence is WeChat, then code, then account: a call with both wxFlag and vCode true
		// reports "weChat".
		String loginWay = "account";			
		if( wxFlag ){
			loginWay = "weChat";
		}else if( vCode ){
			loginWay = "vCode";	
		}
		ServiceFactory.getLoginService(LoginActivity.this).uploadUserInfoToBugly(userName, loginWay);
	}

	private void afterChoosePortal(String communityID) {
		// Without a community the user goes to MainActivity, or to MCommunityActivity with the
		// share bundle forwarded for scan/share logins, and this screen finishes.
		if (StringUtil.isEmpty(communityID)) {
			Intent intent = new Intent();
			intent.setClass(mContext, MainActivity.class);
			if (mFrom == 2) {
				intent.setClass(mContext, MCommunityActivity.class);

				if (mFrom == 2) {
					SystemShareUtil.transShareBundle(intent, getIntent());
				} else {
					intent.putExtra("from", 5);
				}
			}
			Utils.saveFromLogin(false);
			startActivity(intent);
			finish();
		} else {
			// With a community it becomes the cached current one and is joined; needAdd decides
			// whether joining then leads to the main screen.
			DJCacheUtil.keepCommunityID(communityID);
			if (needAdd) {
				doEnterCommunity(communityID, null, true);
			} else {
				doEnterCommunity(communityID, null, false);
			}
		}
	}
	
	private void loginSuccessLogic(MPersonCard card, boolean wxFlag, String userName, boolean vCodeFlag, String password, String communityID) {
		
		// Reports the login kind, initialises protocols, checks the push channel and fetches an IM
		// token when IM is on and a token is cached.
		commitUserDeviceInfo(userName, wxFlag, vCodeFlag);

		// 初始化本地协议
		ProtocolUtil.init(this);

		// 检查推送通道
		MPushMessageUtil.checkPushChannelStatus(mContext);

		// 登录成功之后进行获取IM的Token
		if (Configuration.isSupport(mContext, R.string.im_switch) && StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
			ConnectRongUtils.getTheIMToken(mContext);
		}

		// Records which login kind was used for later sessions.
		CacheAppData.keepBoolean(mContext, "isVCode", vCodeFlag);
		CacheAppData.keepBoolean(mContext, "isWxLogin", wxFlag);

		// WeChat logins cache no credentials; code logins cache the name without the "_vCode"
		// suffix but no password.
		if (!wxFlag) {
			CacheAppData.keep(mContext, "Username", userName.replaceAll("_vCode", ""));
			if (!vCodeFlag) {
				CacheAppData.keep(mContext, "Password", password);
			}
		}
		// hasCommunity follows whether the returned card carries a community ID.
		if (card != null && StringUtil.isEmpty(card.getcID())) {
			DJCacheUtil.keepBoolean(mContext, "hasCommunity", false);
		} else if (card != null && StringUtil.isNotEmpty(card.getcID())) {
			DJCacheUtil.keepBoolean(mContext, "hasCommunity", true);
		}
		// A usable card needs a person ID and a non-null person name; otherwise experience mode is
		// reset and the e3000 message shown.
		if (card != null&& !StringUtil.isEmpty(card.getpID()) && card.getpName() != null) {
			// A user with no community who was not asked to join goes to the community category
			// screen unless a visitor; enter type 1 returns that intent as result 13057 instead.
			// The return skips the loginName caching and user-info setup at the end.
			if (StringUtil.isEmpty(card.getcID()) && !needAdd) {
				if (!visited) {
					Intent tintent = new Intent();
					tintent.setClass(mContext, CommunityCategoryActivity.class);
					tintent.putExtra("from", mFrom);
					tintent.putExtra("category", 1);
					if (mFrom == 2) {
						SystemShareUtil.transShareBundle(tintent, getIntent());
					}
					if (CacheAppData.readInt(mContext, "mobile.enter.type", -1) == 1) {
						setResult(13057, tintent);
						LoginActivity.this.finish();
					} else {
						startActivity(tintent);
					}
					return;
				}
			} else if (StringUtil.isNotEmpty(communityID)) {
				DJCacheUtil.keepCommunityID(communityID);
				if (communityID.equals(mCommunityID)) {
					DJCacheUtil.keep("communityName", mCommunityName);
				}
			}

			/* 登录完成的社区或门户导航 */
			if (Configuration.isCanShowSwitchPortal(this)) {
				String commID = card.getcID();
				if (StringUtil.isBlank(commID)) {
					if (StringUtil.isNotBlank(communityID)) {
						commID = communityID;
					}
				}

				if (StringUtil.isNotBlank(commID)) {
					final String appointCommunityID = commID;
					ServiceFactory.getPortalService(mContext).listMyCommunityPortal(commID, card.getpID(), 1,
							new DefaultDataCallbackHandler<Void, Void, List<MCommunity>>() {

								@Override
								public void onSuccess(List<MCommunity> data) {
									if (data.size() == 0) {
										// afterChoosePortal receives communityID, not commID, so a
										// login whose only community is the card's continues to
										// the main screen.
										afterChoosePortal(communityID);
									} else if (data.size() == 1) {
										// 选出第一个门户
										DJCacheUtil.keepMainPageID(data.get(0).getPortalID(), appointCommunityID, card.getpID());
										afterChoosePortal(communityID);
									} else {
										// 选择门户
										boolean chosen = false;
										String portalID = DJCacheUtil.readMainPageID(appointCommunityID, card.getpID());
										if (StringUtil.isNotBlank(portalID)) {
											for (int i = 0, size = data.size(); i < size; i++) {
												if (portalID.equals(data.get(i).getPortalID())) {
													chosen = true;
													break;
												}
											}
										}

										if (chosen) {
											DJCacheUtil.keepMainPageID(portalID, appointCommunityID, card.getpID());
											afterChoosePortal(communityID);
										} else {
											Intent intent = new Intent(LoginActivity.this, MPortalActivity.class);
											intent.putExtra("from", MPortalActivity.FROM_LOGIN);
											intent.putExtra("communityID", communityID);
											startActivityForResult(intent, 1004);
											overridePendingTransition(R.anim.push_up_in, R.anim.hold);
										}
									}
								}

								@Override
								public void onError(AppException ex) {
									super.onError(ex);
								}
							});
				} else {
					afterChoosePortal(communityID);
				}
			} else {
				afterChoosePortal(communityID);
			}

		} else {
			Configuration.setMISEXP(mContext, Configuration.ExpState.ExpStateNo);
			DJToastUtil.showMessage(mContext, ErrorCode.e3000.desc());
		}

		// userName is cached as given, so code logins keep the "_vCode" suffix in loginName.
		DJCacheUtil.keep("loginName", userName);

		// Customer-service and IM user info are set up only when a token is cached.
		if (Configuration.isSupport(mContext, R.string.QiYu_switch) && (StringUtil.isNotEmpty(DJCacheUtil.readToken()))) {
			//设置七鱼客服的头像
			SyQiYuManager.mSyQiYuManager.setRightAvatar(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "1"));
			SyQiYuManager.mSyQiYuManager.initUserInfo();
		}

		if (Configuration.isSupport(mContext, R.string.im_switch) && StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
			RongCloudEvent.getInstance().initUserInfo(mContext);
		}
	}
	
	private void EnterCommunityLogic(MCommunityInfo info, boolean mainPage) {
		if (info != null) {
			// Fail tag 1 shows the join-full prompt and caches the community on confirm; fail tag
			// 6 opens the community's collection form; otherwise the community status decides. A
			// null info does nothing.
			final MCommunity community = info.getCommunity();
			Intent intent = new Intent();
			if (Integer.valueOf(1).equals(info.getFailTag())) {
				showConfirmPrompt(null, ResourceUtils.getString(R.string.text_join_full), null, null, mContext.getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DJCacheUtil.keepCommunityID(community.getcID());
						DJCacheUtil.keep("communityName", community.getcName());
						DJCacheUtil.keep("communityShortChain", community.getShortChain());
						if (mainPage) {
							mApplication.exitToMainActivity(mContext);
						} else {
							finish();
						}
					}
				});
			} else if (Integer.valueOf(6).equals(info.getFailTag())) {
				// The filled-column flag is cached per community ID before the form opens, and the
				// form cannot be skipped.
				if (community.getIsFilledCol() != null) {
					DJCacheUtil.keepInt(mContext, community.getcID() + "filledcol", community.getIsFilledCol());
				}

				intent.setClass(mContext, WebActivity.class);
				intent.putExtra("category", 22);

				intent.putExtra("canSkip", false);

				// 启用征集表单后台协议强制回跳
				if (community.getIsForceRedirect() != null && community.getIsForceRedirect() == 1) {
					intent.putExtra("modifyGoBackKey", true);
					intent.putExtra("prohibitGoBack", true);
				}

				intent.putExtra("web_url", Utils.getAddClectFormUrl(mContext, community));

				intent.putExtra("community", community);
				intent.putExtra("title", community.getcName());
				LoginActivity.this.startActivityForResult(intent, 1001);

			} else if (community != null && community.getStatus() != null) {
				// Status 0 is a normal membership: hasCommunity is set, the status cached, and the
				// user goes to the main screen or returns result 16642.
				if (community.getStatus() == 0) {
					if (!DJCacheUtil.readBoolean(mContext, "hasCommunity", false)) {
						DJCacheUtil.keepBoolean(mContext, "hasCommunity", true);
					}
					DJCacheUtil.keepStatusInt(mContext, 0);
					if (mainPage) {
						mApplication.exitToMainActivity(mContext);
					} else {
						setResult(16642);
						finish();
					}
				} else {
					// Any other status caches the community and hands statusTag and its reason to
					// MainActivity, by starting it or by writing into the intents of MainActivity
					// instances already open.
					DJCacheUtil.keepCommunityID(community.getcID());
					DJCacheUtil.keep("communityName", community.getcName());
					DJCacheUtil.keep("communityShortChain", community.getShortChain());
					if (mainPage) {
						Intent i = new Intent();
						i.putExtra("statusTag", community.getStatus());
						i.putExtra("statusTagReason", community.getStatusMessage());
						i.setClass(mContext, MainActivity.class);
						mContext.startActivity(i);
					} else {
						for (Activity activity : ((GlobalApplication) mContext.getApplicationContext()).getActivityList()) {
							if (activity instanceof MainActivity) {
								activity.getIntent().putExtra("statusTag", community.getStatus());
								activity.getIntent().putExtra("statusTagReason", community.getStatusMessage());
							}

						}
						finish();
					}
				}
			}
		}
	}
	
	
	private void showUnRegisterDialog() {
		// The login spinner is hidden first because the dialog replaces the usual success
		// handling.
		progressHide();
		DJDialogUtil.showAlert(LoginActivity.this, ResourceUtils.getString(R.string.alert_title_propmpt), ResourceUtils.getString(R.string.no_account), ResourceUtils.getString(R.string.btn_goback), 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, 
			ResourceUtils.getString(R.string.btn_reg_account), 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startRegisterActivity();
					dialog.dismiss();
				}
			}, false);
	}
	
	private void showLoginProtocol() {
	}
	
	protected void sendImageVCode(String inputVcode) {
		// Sends the image-captcha answer with the phone number. Success starts the same 60-second
		// countdown, a failure shows the message and reopens the image dialog for another try, and
		// -3 in DangJian dev builds shows the register prompt.
		ServiceFactory.getLoginService(mContext).sendImageVCode(userName, inputVcode, new DefaultDataCallbackHandler<Void, Void, MReturnData<String>>(
				errorHandler) {
			@Override
			public void onSuccess(MReturnData<String> data) {
				if (data != null && data.getFailType() == -3 && Configuration.isDangJianDev(mContext)) {  // 用户不存在
					showUnRegisterDialog();
				} else {
					if (data != null && data.isSuccess()) {
						String message = data.getContent();
						if (StringUtil.isNotEmpty(message)) {
							ToastUtil.showMessage(mContext, message);
						}
						count = 60;
						user_password.requestFocus();
						mHandler.sendEmptyMessage(VCODE_COUNT_DOWN);
					} else {
						String message = data.getContent();
						if (StringUtil.isNotEmpty(message)) {
							ToastUtil.showMessage(mContext, message);
						} else {
							ToastUtil.showMessage(mContext, getResources().getString(R.string.image_VCode_error));
						}
						showDialogImageVCode();
					}
					super.onSuccess(data);
				}
			};

			@Override
			public void onError(AppException ex) {
				ToastUtil.showMessage(mContext, getResources().getString(R.string.prompt_failure));
				super.onError(ex);
			}
		});
	}

	private void showDialogImageVCode() {
		// The captcha image URL carries the phone, the custom ID ("10000" when none is configured)
		// and the app version.
		String base = Configuration.getImage_VCodeSend(mContext);
		String customID = BaseConfiguration.getCustomID(mContext);
		if(StringUtil.isBlank(customID)){
			customID = "10000";
		}
		String codeurl = base + "?phone=" + userName + "&customID=" + customID + "&version=" + PhoneUtil.getAppVersion(mContext);
		DJDialogUtil.showAlert(mContext, getString(R.string.please_input_VCode), "  " + getString(R.string.please_input_VCode), codeurl, mContext.getResources().getString(R.string.btn_cancel),
				new DJDialogUtil.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, String input) {
						dialog.dismiss();
					}
				}, mContext.getResources().getString(R.string.btn_submit), new DJDialogUtil.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which, String process) {
						// Only a non-empty answer is submitted, trimmed; an empty one just closes
						// the dialog.
						if (StringUtil.isNotEmpty(process)) {
							sendImageVCode(process.trim());
						}
						dialog.dismiss();
					}

				}, false, false, true);
	}

	private void phoneVerify(final String mUsername, final String mPassword, final boolean wxFlag){
		// Checks the phone number before logging in; success continues to processLogin with the
		// same arguments, failure toasts the returned content, and the spinner is hidden when the
		// call finishes.
		ServiceFactory.getLoginService(mContext).phoneVerify(mUsername, new DefaultDataCallbackHandler<Void, Void, MReturnData>(errorHandler){
			@Override
			public boolean onPreExecute() {
				progressShow(getResources().getString(R.string.processing_logining), false);
				return super.onPreExecute();
			}

			@Override
			public void onSuccess(MReturnData data){
				super.onSuccess(data);
				if (data.isSuccess()) {
					processLogin(mUsername, mPassword, wxFlag);
				} else {
					ToastUtil.showMessage(mContext, data.getContent().toString());
				}
			}
			
			@Override
			public void onHandleFinal() {
				progressHide();
			}
		});
	}

	@Override
	public void setStatusBar() {
		// Only the default enter type gets the transparent full-screen status bar (API 21+), with
		// dark status icons on API 23+; other cases use the base styling.
		if (enterType == 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(Color.TRANSPARENT);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
			} else {
				super.setStatusBar();
			}
		} else {
			super.setStatusBar();
		}
	}

	@Override
	public String getPageID() {
		// Fixed page identifier reported to the base activity.
		return "Login";
	}

}
