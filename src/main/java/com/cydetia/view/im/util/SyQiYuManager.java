/*
 * Keeps one process-wide instance, created only when customer-service chat is enabled, that holds
 * a product list cached per person ID and fills in user profile data. The constructor loads the
 * cached list and, when a login token is cached, starts an account lookup and then a profile
 * lookup whose result is turned into a list of key/value field maps. initWeiChongYi writes a
 * single placeholder entry for app code "128" when nothing is cached yet. The list and its cache
 * entry are shared through the key "mMProduct4QyListJson" plus the person ID. Nested types model
 * sessions, their int-coded statuses with fallback lookups, intent constant strings and listener
 * interfaces.
 */
package com.cydetia.view.im.util;

import android.app.Activity;
import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.personInfo.MPerson;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.pay.model.MProduct4Qy;
import com.cydetia.view.yhsqgj.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyQiYuManager {
	/**
	 * Set only by init and left null when chat support is off, so callers must check it before
	 * use.
	 */
	public static SyQiYuManager mSyQiYuManager;
	private Context mContext;
	/**
	 * Starts empty, may be replaced by the cached list in the constructor and is cleared and
	 * refilled by initWeiChongYi; the getter hands out this live list, not a copy.
	 */
	private List<MProduct4Qy> mMProduct4QyList = new ArrayList<MProduct4Qy>();

	public List<MProduct4Qy> getMProduct4QyList() {
		return mMProduct4QyList;
	}

	/**
	 * The cache key is per person, so for person ID "42" the list is read from
	 * "mMProduct4QyListJson42", and each person keeps their own list.
	 */
	private SyQiYuManager(Context context) {
		this.mContext = context;

		// Only a cached token starts the network lookup, so a logged-out start skips profile
		// loading.
		if (StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
			initUserInfo();
		}

		String mMProduct4QyListJson = CacheAppData.read(mContext,
				"mMProduct4QyListJson" + DJCacheUtil.readPersonID());
		// When no JSON is cached, the empty list from the field initializer is kept.
		if (StringUtil.isNotEmpty(mMProduct4QyListJson)) {
			mMProduct4QyList = JSONUtil.parseJSON(
					mMProduct4QyListJson,
					new TypeToken<List<MProduct4Qy>>() {
					}.getType());
		}
	}

	/**
	 * 未充益的情况下设置
	 */
	public void initWeiChongYi() {
		// Empty and "guest" person IDs are skipped, so no list is ever stored under a guest key.
		if (StringUtil.isNotEmpty(DJCacheUtil.readPersonID())
				&& !"guest".equals(DJCacheUtil.readPersonID())) {
			String mMProduct4QyListJson = CacheAppData.read(mContext,
					"mMProduct4QyListJson" + DJCacheUtil.readPersonID());

			// Any other app code leaves the list and the cache untouched.
			if (Configuration.getAppCode(mContext, R.string.app_code).equals(
					"128")) {
				// Seeding happens only when the cache is empty; once the entry below is written,
				// later calls find it and change nothing.
				if (StringUtil.isEmpty(mMProduct4QyListJson)) {// 未充值/无服务
					if (mMProduct4QyList != null) {
						mMProduct4QyList.clear();
						MProduct4Qy mProduct4Qy = new MProduct4Qy();
						mProduct4Qy.setShopName(mContext.getResources()
								.getString(R.string.QiYuChatList));
						mProduct4Qy.setSessionTitle(mContext.getResources()
								.getString(R.string.QiYuChatListWCY));
						mMProduct4QyList.add(mProduct4Qy);
						// Persisting the one placeholder entry means the next constructor for this
						// person loads it from the cache.
						CacheAppData.keep(mContext,
								"mMProduct4QyListJson"
										+ DJCacheUtil.readPersonID(),
								JSONUtil.toJSON(mMProduct4QyList));
					}
				}
			}
		}
	}

	/**
	 * Double-checked creation under a lock on RongCloudEvent.class, the same lock
	 * ZhuMuManager.getInstance uses, so the two creations never run at the same time; the context
	 * from the first successful call is the one kept.
	 */
	public static void init(Context context) {
		if (Configuration.isSupportQiYu(context)) {
			if (mSyQiYuManager == null) {
				synchronized (RongCloudEvent.class) {
					if (mSyQiYuManager == null) {
						mSyQiYuManager = new SyQiYuManager(context);
					}
				}
			}
		}
	}

	/**
	 * The profile lookup is issued from onHandleFinal of the accounts handler, so it starts only
	 * once the accounts call has been handled, and setQiYuUserInfo can then prefer the phone
	 * number stored in onSuccess.
	 */
	public void initUserInfo() {
		if (Configuration.isSupportQiYu(mContext)) {
			ServiceFactory.getPersonService(mContext).findAccounts(
					new DataCallbackHandler<Void, Void, List<MPersonAccount>>() {
						@Override
						public void onSuccess(List<MPersonAccount> mAccounts) {
							// Each PHONE account overwrites "phone_num", so with several phone
							// accounts the last one in the list wins.
							for (int i = 0; i < mAccounts.size(); i++) {
								if (mAccounts.get(i).getType().equals("PHONE")) {
									DJCacheUtil.keep(
											"phone_num",
											mAccounts.get(i).getUsername());
								}
							}
							super.onSuccess(mAccounts);
						}

						@Override
						public void onHandleFinal() {
							ServiceFactory
									.getPersonService(mContext)
									.find(DJCacheUtil.readPersonID(),
											DJCacheUtil.readCommunityID(),
											new DefaultDataCallbackHandler<Void, Void, MPersonComplete>() {
												@Override
												public void onSuccess(
														MPersonComplete mPersonComplete) {
													// A null profile is passed to the base handler only
													// and builds no field maps.
													if (mPersonComplete != null) {
														setQiYuUserInfo(mPersonComplete);
													}
													super.onSuccess(mPersonComplete);
												}
											});
						}
					});
		}
	}

	/**
	 * Both shorter overloads default the missing flags to false and delegate to the three-argument
	 * version.
	 */
	public void startCustomServiceChat(MProduct4Qy mProduct4Qy) {
		startCustomServiceChat(mProduct4Qy, false);
	}

	public void startCustomServiceChat(MProduct4Qy mProduct4Qy,
			boolean isReloadSession) {
		startCustomServiceChat(mProduct4Qy, isReloadSession, false);
	}

	public void startCustomServiceChat(MProduct4Qy mProduct4Qy,
			boolean isReloadSession, boolean isShowPlayGroupCenter) {
		if (Configuration.isSupportQiYu(mContext)) {
			;
		}
	}

	public void startCustomServiceChatHaveEntrance() {
		if (Configuration.isSupportQiYu(mContext)) {
			;
		}
	}

	/** 更新用户资料 */
	private void setQiYuUserInfo(MPersonComplete mPersonComplete) {
		// Field maps are built only when the profile has a card; without one nothing is produced.
		if (Configuration.isSupportQiYu(mContext)) {
			MPersonCard mPersonCard = mPersonComplete.getCard();
			if (mPersonCard != null) {
				Map<String, Object> phoneMap = new HashMap<String, Object>();
				phoneMap.put("key", "mobile_phone");
				// A phone number stored from the account lookup takes precedence over the mobile
				// number on the card.
				if (StringUtil.isNotEmpty(DJCacheUtil.read("phone_num"))) {
					phoneMap.put("value", DJCacheUtil.read("phone_num"));
				} else {
					phoneMap.put("value", mPersonCard.getMobile());
				}
				phoneMap.put("hidden", false);

				Map<String, Object> emailMap = new HashMap<String, Object>();
				emailMap.put("key", "email");
				emailMap.put("value", mPersonCard.getEmail());

				// 头像先用占位符，生成 JSON 后再替换为头像地址
				Map<String, Object> avatarMap = new HashMap<String, Object>();
				avatarMap.put("key", "avatar");
				// A random UUID is used as the placeholder so that a text replace on the JSON can
				// only match the avatar value.
				String avatarPlaceholder = UUIDUtil.LongUUID();
				avatarMap.put("value", avatarPlaceholder);

				Map<String, Object> sexMap = new HashMap<String, Object>();
				Map<String, Object> nameMap = new HashMap<String, Object>();
				MPerson mPerson = mPersonComplete.getPerson();
				// Without basic person data, the sex and name maps stay empty but are still added
				// below, so the list always has five entries.
				if (mPerson != null && mPerson.getPersonBasic() != null) {
					sexMap.put("index", 1);
					sexMap.put("key", "sex");
					sexMap.put("label", "性别");
					// Sex code 1 maps to 男 and 2 to 女; a null or any other code leaves the map
					// without a "value" key.
					if (mPerson.getPersonBasic().getSex() != null
							&& mPerson.getPersonBasic().getSex().intValue() == 1) {
						sexMap.put("value", "男");
					} else if (mPerson.getPersonBasic().getSex() != null
							&& mPerson.getPersonBasic().getSex().intValue() == 2) {
						sexMap.put("value", "女");
					}
					nameMap.put("key", "real_name");
					nameMap.put("value", mPersonComplete.getPerson()
							.getPersonBasic().getpName());
				}

				// Entries keep a fixed order: phone, email, avatar, sex, name.
				List<Map<String, Object>> infoList = new ArrayList<Map<String, Object>>();
				infoList.add(phoneMap);
				infoList.add(emailMap);
				infoList.add(avatarMap);
				infoList.add(sexMap);
				infoList.add(nameMap);
				JSONUtil.toJSON(infoList).replace(avatarPlaceholder,
						UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "1"));
			}
		}
	}

	public void setServiceEntranceActivity(
			Class<? extends Activity> mClassServiceEntranceActivity) {
		if (Configuration.isSupportQiYu(mContext)) {
			;
		}
	}

	public void setLeftAvatar(String avatar) {
		if (Configuration.isSupportQiYu(mContext)) {
			// Because && binds tighter than ||, this reads as: avatar empty, or (app code "128"
			// and avatar without the fixed host fragment); with a null avatar the first operand is
			// true, so contains is never called on null.
			if (!StringUtil.isNotEmpty(avatar)
					|| Configuration.getAppCode(mContext, R.string.app_code)
							.equals("128")
					&& !avatar.contains("cdn1.example")) {
				Configuration.getAppCode(mContext, R.string.app_code)
						.equals("061");
			}
		}
	}

	public void setTitleBackgroundColor(int color) {
		if (Configuration.isSupportQiYu(mContext)) {
			;
		}
	}

	public void setRightAvatar(String avatar) {
		if (Configuration.isSupportQiYu(mContext)) {
			;
		}
	}

	/**
	 * Intent extra keys and action or permission strings; the values starting with "." are
	 * suffixes meant to be joined to a prefix.
	 */
	public interface SyNimIntent {
		final String EXTRA_BROADCAST_MSG = "com.netease.nim.EXTRA.BROADCAST_MSG.UNICORN";

		final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN";

		final String EXTRA_NOTIFY_MSG_CONTENT = "com.qiyukf.EXTRA.MSG_CONTENT";

		/**
		 * 后缀
		 */
		final String ACTION_RECEIVE_MSG = ".ACTION.RECEIVE_MSG.UNICORN";

		/**
		 * 接收ysfmsg的权限
		 */
		final String PERMISSION_RECEIVE_MSG = ".permission.RECEIVE_MSG.UNICORN";

		final String ACTION_RECEIVE_AVCHAT_CALL_NOTIFICATION = ".ACTION.RECEIVE_AVCHAT_CALL_NOTIFICATION.UNICORN";

		String ACTION_RECEIVE_RTS_NOTIFICATION = ".ACTION.RECEIVE_RTS_NOTIFICATION.UNICORN";
	
		String ACTION_RECEIVE_CUSTOM_NOTIFICATION = ".ACTION.RECEIVE_CUSTOM_NOTIFICATION.UNICORN";
	}

	/**
	 * Plain holder of user id, launch token and data, the argument type of SyUnicorn.setUserInfo.
	 */
	public static class SyYSFUserInfo {
		public String userId;

		/**
		 * 用户启动SDKToken
		 */
		public String authToken;

		public String data;

	}

	/**
	 * Value holder for one chat session: id, session and last-message status, unread count, last
	 * content and its time.
	 */
	public static class SySession {

		// 会话表示
		private String contactId;
		// 会话状态
		private SySessionStatus sySessionStatus;
		// 最后一条信息状态
		private SyMsgStatus syMsgStatus;
		// 未读数
		private int unreadCount;
		// 消息
		private String content;
		// 最后一条信息时间
		private long time;

		public SySession() {

		}

		public SySession(String contactId, SySessionStatus sySessionStatus,
				SyMsgStatus syMsgStatus, int unreadCount, String content,
				long time) {
			this.contactId = contactId;
			this.sySessionStatus = sySessionStatus;
			this.syMsgStatus = syMsgStatus;
			this.unreadCount = unreadCount;
			this.content = content;
			this.time = time;
		}

		public void setSyMsgStatus(Object syMsgStatus) {
		}

		public void setSySessionStatus(Object sySessionStatus) {
		}

		public void setContactId(String contactId) {
			this.contactId = contactId;
		}

		public void setUnreadCount(int unreadCount) {
			this.unreadCount = unreadCount;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public String getContactId() {
			return contactId;
		}

		public SySessionStatus getSySessionStatus() {
			return sySessionStatus;
		}

		public SyMsgStatus getSyMsgStatus() {
			return syMsgStatus;
		}

		public int getUnreadCount() {
			return unreadCount;
		}

		public String getContent() {
			return content;
		}

		public long getTime() {
			return time;
		}

		/**
		 * Sentinel session with id "-1", null statuses, zero unread, empty content and the current
		 * time.
		 */
		public static SySession getNullSession() {
			return new SySession("-1", null, null, 0,
					"", System.currentTimeMillis());
		}

		public enum SyMsgStatus {
			/**
			 * Each constant carries an int code; draft is -1 and the rest run from 0 to 4.
			 */
			draft(-1), sending(0), success(1), fail(2), read(3), unread(4);

			private int value;

			private SyMsgStatus(int value) {
				this.value = value;
			}

			public final int getValue() {
				return value;
			}

			/**
			 * Unknown codes fall back to sending, so 7 and 0 both return sending and the result
			 * cannot tell them apart.
			 */
			public static SyMsgStatus statusOfValue(int value) {
				for (SyMsgStatus statu : values()) {
					if (statu.getValue() == value) {
						return statu;
					}
				}
				return sending;
			}
		}

		public enum SySessionStatus {
			NONE(-1), IN_SESSION(200), IN_QUEUE(203);
			private int value;

			private SySessionStatus(int value) {
				this.value = value;
			}

			public int value() {
				return this.value;
			}

			/**
			 * Overloads the enum's built-in valueOf(String) with an int lookup; any unknown code
			 * such as 201 returns NONE.
			 */
			public static SySessionStatus valueOf(int value) {
				for (SySessionStatus temp : SySessionStatus.values()) {
					if (temp.value() == value) {
						return temp;
					}
				}
				return NONE;
			}

		}
	}

	public static class SyPOPManager {
		public static void addOnSessionListChangedListener(
				OnSessionListChangedListener listener, boolean add) {
		}

		public static List<SySession> getSessionList() {
			return new ArrayList<SySession>();
		}

		public static void deleteSession(String contactId, boolean unDefine) {
		}

		/**
		 * Listeners get the whole updated session list on change, or just the contact id on
		 * deletion.
		 */
		public interface OnSessionListChangedListener {
			void onSessionUpdate(List<SySession> sessions);

			void onSessionDelete(String id);
		}
	}

	public static class SyUnicorn {
		public static void addUnreadCountChangeListener(
				UnreadCountChangeListener listener, boolean flag) {
		}

		public static int getUnreadCount() {
			return 0;
		}

		public static void setUserInfo(SyYSFUserInfo userInfo) {
		}

		public interface UnreadCountChangeListener {
			/**
			 * 当未读数发生变化时回调
			 *
			 * @param unreadCount
			 *            未读数 ；
			 */
			void onUnreadCountChange(int unreadCount);
		}
	}

}
