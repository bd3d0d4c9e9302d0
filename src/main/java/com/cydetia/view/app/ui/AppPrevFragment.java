/*
 * Shows a community's portal home page in a web view and keeps it current through a portal
 * service. processLogic sets the title, starts an asynchronous community-detail fetch and runs
 * loadView, which loads the cached portal HTML or branches to membership prompts by response code.
 * onForceLoadView re-queries the service on pull-to-refresh and every time the fragment is shown,
 * loading new HTML only when an update is reported and otherwise telling the page's script to
 * refresh its data. The retry handler deletes the cached portal files and version keys before
 * calling loadView again, so the next load cannot reuse them.
 */
package com.cydetia.view.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.app.view.NotifyErrorView;
import com.cydetia.view.app.widget.PullToRefreshLayout;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.AvatarUtil;
import com.cydetia.view.other.util.DJFileUtil;
import com.cydetia.view.other.util.NumberParser;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.yhsqgj.R;

import java.io.File;

public class AppPrevFragment extends AppBaseFragment {

	/**
	 * Static, so the count is shared by every instance of this fragment and survives re-creation;
	 * only reloadPic reads or changes it.
	 */
	private static int clickCount = 0;

	@Override
	protected void setListener() {
		
		super.setListener();
		
		//下拉刷新监听事件
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// Asks the page's script to reload its current tab, then re-queries the portal
				// service without cache; that callback calls refreshFinish to end the pull
				// gesture.
				appView.loadUrl("javascript:web.reloadTabByIndex()");//刷新
				onForceLoadView(false);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		
		if (topbarView != null) {
			topbarView.setVisibility(View.VISIBLE);
		}

		// For one fixed community ID the title may wrap, uses a smaller text size and has no side
		// margins; every other community gets a single-line title with side margins.
		if ("72307681599581792244252".equals(DJCacheUtil.readCommunityID())) {
			//设置居中（布局参数是相对于父布局的）
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)community_name2.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			//设置控件左边靠着谁(2.3有效)
			if (Configuration.isSupport(mContext, R.string.canshowsearch_switch)) {
				// The title sits left of the search box when the search switch is on and left of
				// the scan button otherwise.
				layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ll_search);
			} else {
				layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.scan);
			}
			//设置多行
			community_name2.setSingleLine(false);
			community_name2.setLayoutParams(layoutParams);
			community_name2.setTextSize(16);
		} else {
			//手机分辨率
			float density = getResources().getDisplayMetrics().density;
			//设置居中（布局参数是相对于父布局的）
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)community_name2.getLayoutParams();
			// Margins are given in dp and converted to pixels, e.g. density 2.0 gives 80 px on
			// each side.
			layoutParams.setMargins((int)(40 * density), 0, (int)(40 * density), 0);
			//设置控件左边靠着谁(2.3有效)
			layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.scan);
			//设置单行
			community_name2.setSingleLine(true);
			community_name2.setLayoutParams(layoutParams);
			community_name2.setTextSize(18);
		}
		
		notifyErrorView.setOnRetryListener(new NotifyErrorView.OnRetryClickListener() {
			@Override
			public void onRetry() {
				//清除html缓存的code编码
				String sourceVersionPrefix = DJCacheUtil.readPersonID() + "_";
				// Both prefixes are built from the cached person ID; the page-version key also
				// carries the community ID, so only this community's HTML version is dropped.
				String htmlVersionPrefix = DJCacheUtil.readPersonID() + "_" + DJCacheUtil.readCommunityID();

				String htmlName = htmlVersionPrefix + "portal.html";

				File htmlFolder = new File(DJFileUtil.getPortalFolder() + "/" + DJCacheUtil.readPersonID());
				File portalFile = new File(htmlFolder, htmlName);

				//清除资源文件版本号
				CacheAppData.remove(mContext, sourceVersionPrefix + "sourceVersion");

				//清除页面版本号
				DJCacheUtil.remove(htmlVersionPrefix + "htmlVersion");

				//脏数据删除
				if(htmlFolder.exists()) {
					// Empties the person's portal folder before deleting it, because a non-empty
					// directory cannot be removed with File.delete.
					for (File cached : htmlFolder.listFiles()) {
						cached.delete();
					}
					htmlFolder.delete();
				}

				if(portalFile.exists()) {
					portalFile.delete();
				}

				// Reloads with cacheMode false once the cached files and version keys are gone.
				loadView(false);
			}
		});

	}

	@Override
	protected void processLogic() {
		// The title is first set from cached values so something shows at once; accessCommunity
		// sets it again when fresh details arrive, while loadView runs alongside.
		setCustomTitle();
		accessCommunity();
		loadView(false);
	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.button_try_again:
			loadView(false);
			break;
		default:
			break;
		}
	}

	public void loadView(boolean cacheMode) {

		// Starts in the loading state, with the progress view shown and the error view hidden,
		// until the callback decides the outcome.
		notifyView.setVisibility(View.VISIBLE);
		notifyProgressView.setVisibility(View.VISIBLE);
		notifyErrorView.setVisibility(View.INVISIBLE);

		// The response code picks the branch, and response data, when the page can load, is a
		// local path to the portal HTML; blank data or a null response counts as a load error.
		portalService.loadHomePage(DJCacheUtil.readCommunityID(), cacheMode, null,
				new DataCallbackHandler<Void, Integer, Response<String>>() {
					@Override
					public void onSuccess(Response<String> response) {

						// 通知个人信息页皮肤更换
						Intent intent = new Intent();
						// Sends a "theme" broadcast on every successful reply, before any branch
						// can return early.
						intent.setAction("theme");
						mContext.sendBroadcast(intent);
						
						// 是否在view加载前就显示错误页面
						boolean isUrlLoadingError = false;
						
						// 1.成功  2.需要更新  3.需要更改身份为成员 4.需要更改身份为访客 5.提示拒绝加入 3.提示已废弃 4.其他异常  
						if (response != null 
							&& StringUtil.isNotBlank(response.getData())) {
							// Both identity-change codes leave through exitToMainActivity and
							// return at once, skipping the title, QiYu and error-view steps below.
							if (Integer.valueOf(RESPONSE_CODE_TO_MEMBER).equals(response.getCode())) {
								//需要更改身份为成员
								mApplication.exitToMainActivity(mContext);
								return;
							} else if (Integer.valueOf(RESPONSE_CODE_TO_VISITOR).equals(response.getCode())) {
								//需要更改身份为访客
								mApplication.exitToMainActivity(mContext);
								return;
							} else if (Integer.valueOf(RESPONSE_CODE_TO_REFUSE).equals(response.getCode())) {
								//提示拒绝加入
								 // 设置当前登录的状态值
								 DJCacheUtil.keepStatusInt(mContext, 1);							      
								 mActivity.showConfirmPrompt(
									      ResourceUtils.getString(R.string.join_refused),
									      mContext.getString(R.string.refused_reason) + response.getMsg(),
									      mContext.getString(R.string.btn_quit_login),
									      new DialogInterface.OnClickListener() {
									        @Override
									        public void onClick(DialogInterface dialog, int which) {
									          NormalUtils.doLogout(mContext, mApplication, false);
									          dialog.dismiss();
									        }
									      },
									      mContext.getResources().getString(R.string.btn_join_apply_again),
									      new DialogInterface.OnClickListener() {
									        @Override
									        public void onClick(DialogInterface dialog,
									            int which) {
									          VisitorCommunityUtil.doAddThisCommunity(
									              mContext, (GlobalApplication) mContext
									                  .getApplicationContext(),
									              DJCacheUtil.readCommunityID());
									          dialog.dismiss();
									        }
									      });
							} else if (Integer.valueOf(RESPONSE_CODE_TO_CLOSE).equals(response.getCode())) {
								//提示已废弃
								
								String closemsg = response.getMsg();
								
								// A blank message from the server falls back to the bundled
								// closed-community prompt; the only button logs out.
								if(StringUtil.isEmpty(closemsg)) {
									closemsg = mContext.getResources().getString(R.string.community_close_prompt);
								}
								
								//标志已废弃
								mActivity.showConfirmPrompt(
										closemsg,
								        mContext.getResources().getString(R.string.btn_quit_login),
								        new DialogInterface.OnClickListener() {
								          @Override
								          public void onClick(DialogInterface dialog, int which) {
								        	  NormalUtils.doLogout(mContext, mApplication, false);
								            dialog.dismiss();
								          }

								        },
								        null, null);
								
								return;
							} else if (Integer.valueOf(RESPONSE_CODE_FAILED).equals(response.getCode())) {
								// The failure code shows the error view without trying to read any
								// file.
								isUrlLoadingError = true;
							} else {
								// A "success" marker file in the person's portal folder is
								// required before the HTML at the returned path is read.
								File sourceFolder = new File(DJFileUtil.getPortalFolder() + "/" + DJCacheUtil.readPersonID());
								File successFile = new File(sourceFolder , "success");
								
								if(successFile.exists()) {
									try {
										//输入流
										File file = new File(response.getData());
										if(file.exists()) {
											// Reads the whole file as UTF-8 and uses its parent
											// folder as the base URL, so relative links in the
											// HTML resolve against the cached resources beside it.
											String htmlContent = new String(FileUtil.getBytes(file.getAbsolutePath()), "UTF-8");
											appView.loadDataWithBaseURL("file://" + file.getParent() + "/", htmlContent,
													"text/html", "UTF-8", null);
										} else {
											isUrlLoadingError = true;
										}
									} catch (Exception e) {
										e.printStackTrace();
										isUrlLoadingError = true;
									}
								} else {
									isUrlLoadingError = true;
									// With no marker, the resource-version key is dropped as well;
									// it is the same key the retry handler clears.
									CacheAppData.remove(mContext, DJCacheUtil.readPersonID() + "_sourceVersion");
								}
							}
						} else {
							isUrlLoadingError = true;
						}
						
						// One shared exit for every error path: the spinner is hidden and the
						// retry view shown.
						if(isUrlLoadingError) {
							//加载失败提示、圆形加载进度显示隐藏
							notifyView.setVisibility(View.VISIBLE);
							notifyProgressView.setVisibility(View.INVISIBLE);
							notifyErrorView.setVisibility(View.VISIBLE);
						}

						//七鱼客服中心标题栏颜色设置
						if (Configuration.isSupport(mContext, R.string.QiYu_switch)) {
							// The QiYu title bar color follows the theme only when the switch is
							// on and a token is cached.
							if (!StringUtil.isEmpty(DJCacheUtil.readToken())) {
								//标题栏颜色设置
								SyQiYuManager.mSyQiYuManager.setTitleBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue));
							}
						}
						
						//fragment加载完成之后，自定义标题栏
						setCustomTitle();
						
						super.onSuccess(response);
					}
					
					//目前用于更新的进度显示
					@Override
					public void onProgressUpdate(Integer... progresses) {
						// Only the first progress value is used.
						notifyProgressView.getProgressView().setProgress(progresses[0]);
						
						if(notifyProgressView.getProgressView().getProgress() == 100) {
							// At 100 the handler gets message 10 after a one-second delay.
							handler.sendEmptyMessageDelayed(10, 1 * 1000);
						}
						
						super.onProgressUpdate(progresses);
					}

					@Override
					public void onError(AppException e) {
						// A service error ends in the same error state as a failed load.
						notifyView.setVisibility(View.VISIBLE);
						notifyProgressView.setVisibility(View.INVISIBLE);
						notifyErrorView.setVisibility(View.VISIBLE);
						super.onError(e);
					}

					@Override
					public void onHandleFinal() {
						super.onHandleFinal();
					}
				});
	}

	// 应用页数据强制刷新
	@Override
	public void onForceRefresh() {
		onForceLoadView(false);
		super.onForceRefresh();
	}
	
	public void onForceLoadView(boolean cacheMode) {
		// Does nothing until appView exists, so calls made before the view is set up are dropped.
		if(appView != null) {
			notifyErrorView.setVisibility(View.INVISIBLE);
			
			appView.setVisibility(View.VISIBLE);
			portalService.loadHomePage(DJCacheUtil.readCommunityID(), cacheMode, null,
					new DataCallbackHandler<Void, Integer, Response<String>>() {
						// refreshFinish is called first in both onSuccess and onError, so the
						// pull-to-refresh spinner always stops, whatever the outcome.
						@Override
						public void onSuccess(Response<String> response) {
							//下拉刷新进入
							pullToRefreshLayout.refreshFinish(0);
							
							if (response != null) {
								// 通知个人信息页皮肤更换
								Intent intent = new Intent();
								intent.setAction("theme");
								mContext.sendBroadcast(intent);
								
								// Only the update code reloads the HTML document; the same
								// branches as loadView handle identity changes, refusal, closing
								// and failure.
								if (Integer.valueOf(RESPONSE_CODE_NEED_UPDATE).equals(response.getCode())) {
									//有新的资源包或html
									
									notifyView.setVisibility(View.VISIBLE);
									notifyProgressView.setVisibility(View.VISIBLE);
									
									// Blank data leaves the current page in place; a read failure
									// shows the error view.
									if(StringUtil.isNotBlank(response.getData())) {
										try {
											//输入流
											File file = new File(response.getData());
											String htmlContent = new String(FileUtil.getBytes(file.getAbsolutePath()), "UTF-8");
											appView.loadDataWithBaseURL("file://" + file.getParent() + "/", htmlContent,
													"text/html", "UTF-8", null);
										} catch (Exception e) {
											e.printStackTrace();
											notifyProgressView.setVisibility(View.INVISIBLE);
											notifyErrorView.setVisibility(View.VISIBLE);
										}
									}
								} else if (Integer.valueOf(RESPONSE_CODE_TO_MEMBER).equals(response.getCode())) {
									//需要更改身份为成员
									mApplication.exitToMainActivity(mContext);
								} else if (Integer.valueOf(RESPONSE_CODE_TO_VISITOR).equals(response.getCode())) {
									//需要更改身份为访客
									mApplication.exitToMainActivity(mContext);
								} else if (Integer.valueOf(RESPONSE_CODE_TO_REFUSE).equals(response.getCode())) {
									//提示拒绝加入
									 // 设置当前登录的状态值
									 DJCacheUtil.keepStatusInt(mContext, 1);							      
									 mActivity.showConfirmPrompt(
										      ResourceUtils.getString(R.string.join_refused),
										      mContext.getString(R.string.refused_reason) + response.getMsg(),
										      mContext.getString(R.string.btn_quit_login),
										      new DialogInterface.OnClickListener() {
										        @Override
										        public void onClick(DialogInterface dialog, int which) {
										          NormalUtils.doLogout(mContext, mApplication, false);
										          dialog.dismiss();
										        }
										      },
										      mContext.getResources().getString(R.string.btn_join_apply_again),
										      new DialogInterface.OnClickListener() {
										        @Override
										        public void onClick(DialogInterface dialog,
										            int which) {
										          VisitorCommunityUtil.doAddThisCommunity(
										              mContext, (GlobalApplication) mContext
										                  .getApplicationContext(),
										              DJCacheUtil.readCommunityID());
										          dialog.dismiss();
										        }
										      });
								} else if (Integer.valueOf(RESPONSE_CODE_TO_CLOSE).equals(response.getCode())) {
									//提示已废弃
									
									String closemsg = response.getMsg();
									
									if(StringUtil.isEmpty(closemsg)) {
										closemsg = mContext.getResources().getString(R.string.community_close_prompt);
									}
									
									//标志已废弃
									mActivity.showConfirmPrompt(
											closemsg,
									        mContext.getResources().getString(R.string.btn_quit_login),
									        new DialogInterface.OnClickListener() {
									          @Override
									          public void onClick(DialogInterface dialog, int which) {
									        	  NormalUtils.doLogout(mContext, mApplication, false);
									            dialog.dismiss();
									          }

									        },
									        null, null);
								} else if (Integer.valueOf(RESPONSE_CODE_FAILED).equals(response.getCode())) {
									//加载失败提示
									notifyView.setVisibility(View.VISIBLE);
									notifyProgressView.setVisibility(View.INVISIBLE);
									notifyErrorView.setVisibility(View.VISIBLE);
								} else {
									// With no new HTML, the page's script refreshes its data in
									// place and reloadPic may re-init images.
									appView.loadUrl("javascript:web.refreshData();");
									reloadPic();
								}
							} else {
								// A null response takes the same in-place refresh as an unmatched
								// code.
								appView.loadUrl("javascript:web.refreshData();");
								reloadPic();
							}
							
							setCustomTitle();
							
							super.onSuccess(response);
						}
						
						@Override
						public void onError(AppException e) {
							//加载失败提示
							//下拉刷新进入
							pullToRefreshLayout.refreshFinish(0);
							
							notifyView.setVisibility(View.VISIBLE);
							notifyProgressView.setVisibility(View.INVISIBLE);
							notifyErrorView.setVisibility(View.VISIBLE);
							super.onError(e);
						}
					});
		}
	}
	
	private void reloadPic() {
		// Triggers initPic only when the shared count exceeds 5: from 0, six calls raise it to 6,
		// and the seventh runs initPic and resets it to 0.
		if (clickCount > 5) {
			appView.loadUrl("javascript:web.initPic();");
			clickCount = 0;
		} else {
			clickCount++;
		}
	}
	
	// 当fragment被用户看到时调用
	@Override
	public void onStartFragment() {

		
		// A curStatus of -1 skips this check; otherwise a change in the cached login status
		// restarts the app.
		if (curStatus != -1 && curStatus != DJCacheUtil.readStatusInt(mContext)) {
			curStatus = DJCacheUtil.readStatusInt(mContext);
			if (mApplication != null) {
				int tag = getActivity().getIntent().getIntExtra("statusTag", -1);
				String tagStr = getActivity().getIntent().getStringExtra("statusTagReason");

				// The statusTag extras are read from the current intent before exiting and passed
				// to the new MainActivity.
				mApplication.exitApp(null);

				Intent intent = new Intent();
				intent.putExtra("statusTag", tag);
				intent.putExtra("statusTagReason", tagStr);
				intent.setClass(mContext, MainActivity.class);
				mContext.startActivity(intent);				
			}
		}
		
		//应用页数据强制刷新
		onForceRefresh();
		
		super.onStartFragment();
	}

	// 当fragment被用户看不到时调用
	@Override
	public void onStopFragment() {
		super.onStopFragment();
	}

	// 获取社群详细信息
	private void accessCommunity() {
		// Fetches details for mCommunityID and caches name, short chain, logo and contact setting,
		// then updates the title.
		ServiceFactory.getCommunityService(mContext).accessCommunity(DJCacheUtil.readPersonID(), mCommunityID,
				new DefaultDataCallbackHandler<Void, Void, MCommunity>() {
					@Override
					public void onSuccess(MCommunity mCommunity) {
						if (mCommunity != null) {
							mCommunityName = mCommunity.getcName();
							DJCacheUtil.keep("communityName", mCommunityName);
							DJCacheUtil.keep("communityShortChain", mCommunity.getShortChain());
							// The old avatar and QR code are deleted only when a logo was cached
							// before and it differs from the new one; the new logo is stored
							// afterwards, so this comparison sees the old value.
							if(StringUtil.isNotBlank(DJCacheUtil.read("communityLogo")) && !DJCacheUtil.read("communityLogo").equals(mCommunity.getLogo())){
								//缓存社群logo发生变化，则删除修改过的原来的图片（用于IM）
								AvatarUtil.deleteCommunityAvatar(mContext, mCommunityID);
								//二维码图片删除
								AvatarUtil.deleteCommunityQrCode(mContext, mCommunityID);
							}
							DJCacheUtil.keep("communityLogo", mCommunity.getLogo());
							setCustomTitle();

							//前缀为："ContactSetType_"
							if(mCommunity.getContactSetType() == null) {
								// A missing contact-set type defaults to opened before it is
								// stored under "ContactSetType_" plus the community ID.
								mCommunity.setContactSetType(MCommunity.CONTACTSETTYPE_OPENED);
							}
							DJCacheUtil.keepInt(mContext, "ContactSetType_" + mCommunity.getcID(), mCommunity.getContactSetType());
						}
						super.onSuccess(mCommunity);
					}
				});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 0:
			// For request 0 with result code 528, nothing happens if the cached community still
			// equals mCommunityID; otherwise the app returns to the main activity.
			if (resultCode == 528)
			{
				if(mCommunityID.equals(DJCacheUtil.readCommunityID())){
					return;
				}
				
				mApplication.exitToMainActivity(mActivity);
			}
			break;
		}
	}
	
	@Override
	protected void refreshTheme() {
		super.refreshTheme();

		//修改背景
		((MainActivity) mActivity).setupBg();
		
		//修改入口页面背景透明度
		if (appView.getBackground() != null) {
			// The opacity is a percentage, defaulting to 100, scaled to 0..255: 100 gives 255 and
			// 40 gives 102.
			int alpha = NumberParser.parseString(ThemeEngine.getInstance().getProperties("titleBackGroundOpacity"), 100);
			appView.getBackground().setAlpha((255 * alpha) / 100);
		}
		
	}
	
	//设置自定义的标题
	private void setCustomTitle() {
		//自定义标题
		final String titleName = DJCacheUtil.read("titleName");
		// A custom title from the cache wins, and the community name is the fallback.
		String title = StringUtil.isEmpty(titleName) ? DJCacheUtil.read("communityName") : titleName;
		
		community_name2.setText(title);
		
		//自定义标题----图片模式
		final String titleImageUrl = DJCacheUtil.read("titleImageUrl");
		// A custom title image URL hides the text title and loads the image instead.
		if (StringUtil.isNotEmpty(titleImageUrl)) {
			iv_title.setVisibility(View.VISIBLE);
			community_name2.setVisibility(View.GONE);

			ImageLoader.displayImage(titleImageUrl, iv_title);
		} else {
			// Without an image URL, app code "116" shows a bundled title image, and every other
			// app shows the text title.
			if (Configuration.getAppCode(mContext, R.string.app_code).equals("116")) {
				iv_title.setVisibility(View.VISIBLE);
				community_name2.setVisibility(View.GONE);
				iv_title.setImageResource(R.drawable.portal_title_image);
			} else {
				iv_title.setVisibility(View.GONE);
				community_name2.setVisibility(View.VISIBLE);
			}
		}
	}

}
