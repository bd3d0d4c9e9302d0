/*
 * Handles the callbacks of a push channel: binding, tag changes, unbinding, notification taps and
 * arrivals, and pass-through messages. A successful bind stores the app, channel and user IDs in
 * PushCacheManager. registPushService then sends the stored user ID to the server, and the
 * PUSH_CREATE flag records that this has succeeded. Pass-through messages become system
 * notifications that open SplashActivity with IDs taken from the message. The static count chooses
 * the notification slot and the pending-intent request code, and it also sets the badge number.
 * The tag and unbind callbacks only log.
 */
package com.cydetia.view.other.component.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.NetUtil;
import com.cydetia.view.other.shortcut.AppShortCutUtil;
import com.cydetia.view.yhsqgj.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 */
public class BdPushMessageReceiver {

    // 消息接收部分的LOG_TAG
    private static final String TAG = "BdPushMessageReceiver";
    /**
     * Shared by every instance, and counts the notifications posted by onMessage. Nothing in this
     * class resets it, so it keeps growing for the life of the process.
     */
    private static int count = 0;

    /**
     * 绑定请求的结果回调，成功时保存绑定信息并注册推送设备。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Logger.D(TAG, responseString);
        // 绑定成功，保存绑定信息
        if (errorCode == 0) {
            PushCacheManager.getInstance(context).putBDAppID(appid);
            PushCacheManager.getInstance(context).putBDChannelID(channelId);
            PushCacheManager.getInstance(context).putBDUserID(userId);
        }
        // Runs even when the bind failed. In that case it uses whatever user ID an earlier
        // successful bind stored, and does nothing if no ID was ever stored.
        registPushService(context);
    }

    /**
     * 向服务器注册推送设备
     * 
     * @param context
     *            上下文
     */
    public void registPushService(final Context context) {
        final String userId = PushCacheManager.getInstance(context).getBDUserID();
        if (!StringUtil.isEmpty(userId)) {
            // 网络有连接的情况下
            if (NetUtil.hasNetwork(context) && Configuration.ExpState.ExpStateNo == Configuration.getMISEXP(context)) {
                // 如果没有注册的push再注册
                if (!DJCacheUtil.readBoolean(context, "PUSH_CREATE", false)
                        && !StringUtil.isEmpty(userId)) {
                    ServiceFactory.getPushService(context).addPushDevice(userId,
                            new DataCallbackHandler<Void, Void, Void>() {
                                @Override
                                public void onSuccess(Void data) {
                                    super.onSuccess(data);
                                    Logger.E("com.cydetia.view.yhsqgj", "注册离线推送成功");
                                    DJCacheUtil.keepBoolean(context, "PUSH_CREATE", true);

                                }

                                @Override
                                public void onError(AppException exception) {
                                    // Failures are only passed to the base handler, and the flag
                                    // stays unset.
                                    super.onError(exception);
                                }
                            });
                }
            }
        }
    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = context.getResources().getString(R.string.text_notification_click) + " title=\"" + title
                + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Logger.D(TAG, notifyString);
        // 跳转到主界面
        Intent intent = new Intent();
        // The context passed to these callbacks need not be an Activity, and starting an activity
        // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, SplashActivity.class);

        intent.putExtra("notification_title", title); // 把title存入Intent,做为跳转后的显示
        intent.putExtra("notification_content", description); // 把description存入Intent,做为跳转后的显示
        context.startActivity(intent);
    }

    /**
     * 接收通知到达的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);

        // 自定义内容获取方式，mykey对应通知推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            // Bad JSON in the custom content is caught and printed, so it never stops the
            // callback.
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = context.getResources().getString(R.string.btn_message_transmit) + " message=\"" + message
                + "\" customContentString=" + customContentString;

        Logger.D(TAG, messageString);
        int activeActivity = CacheAppData.readInt(context, "activeActivity", 0);
        // 有活跃的界面时不发通知
        if (activeActivity > 0) {
            return;
        }
        Gson gson = new Gson();
        Map<String, String> map = null;
        try {
            // The message must be a flat JSON object with string values. sID, cID, sType and pID
            // feed the extras, and title, description and context feed the text; a missing key
            // gives a null. Any failure, such as a message that is not JSON or is null, is caught
            // below and no notification is posted.
            map = gson.fromJson(message, new TypeToken<Map<String, String>>() {
            }.getType());
            Intent msgIntent = new Intent(context, SplashActivity.class);
            Bundle bundle = new Bundle();
            // appfrom=1 and the notify* extras are what SplashActivity receives when the
            // notification is tapped.
            bundle.putInt("appfrom", 1);
            bundle.putString("notifyfeedid", map.get("sID"));
            bundle.putString("notifycommunityid", map.get("cID"));
            bundle.putString("notifytype", map.get("sType"));
            bundle.putString("notifypID", map.get("pID"));
            msgIntent.putExtras(bundle);
            msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is count before this post, so each notification gets its own
            // PendingIntent with its own extras. FLAG_UPDATE_CURRENT only replaces the extras if a
            // code comes up again.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.app_logo)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(map.get("title"))
                    .setContentText(map.get("description"))
                    .setContentIntent(PendingIntent.getActivity(context, count, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(map.get("context"))
                            .setBigContentTitle(map.get("title"))
                            .setSummaryText(map.get("description")));

            Notification notification = notificationBuilder.build();
            // Sound and vibration are read per user, from keys built from the cached person ID
            // plus SoundMode or VibrateMode. A missing key reads as 1, so both stay on unless
            // another value was stored.
            if (CacheAppData.readInt(context, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(),
                    "SoundMode"), 1) == 1) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            if (CacheAppData.readInt(context, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(),
                    "VibrateMode"), 1) == 1) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses count as the slot, then increments it. Slots cycle 0 to 4, so the sixth message
            // replaces the first one if it is still shown. For example, with count at 5 the
            // notification goes into slot 0 and count becomes 6.
            notificationManager.notify(count++ % 5, notification);
            // The badge shows the incremented total, 6 in that example, rather than how many
            // notifications are on screen.
            AppShortCutUtil.addNumShortCut(context, SplashActivity.class, true, String.valueOf(count), false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setTags()的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            请求的id
     */
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
         Logger.D(TAG, responseString);
    }

    /**
     * delTags()的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            请求的id
     */
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.D(TAG, responseString);
    }

    /**
     * listTags()的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            请求的id
     */
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        // Unlike the other tag callbacks, this one leaves the requestId out of the log line.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Logger.D(TAG, responseString);
    }

    /**
     * 解绑的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param requestId
     *            请求的id
     */
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Logger.D(TAG, responseString);
    }

}
