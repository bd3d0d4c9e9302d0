/*
 * Receives push callbacks from the push SDK's MessageReceiver and logs each one through
 * MPushLogUtil, with its title, content and extras. An arriving notification is handed to
 * MPushMessageUtil, which shows it as a system notification. Opening a notification, clicking one
 * that has no action, removing one, or receiving one inside the app each lowers the unread count
 * held in MPushMessageUtil by one. Each of those also refreshes the launcher badge on
 * SplashActivity with the new count. Pass-through messages are only logged and change no count.
 */
package com.cydetia.view.other.component.push;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.other.component.push.log.MPushLogUtil;
import com.cydetia.view.other.component.push.model.MPushLog;
import com.cydetia.view.other.component.push.model.MPushParamMap;
import com.cydetia.view.other.shortcut.AppShortCutUtil;

import java.util.Map;

import org.json.JSONObject;

public class AliPushMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    private static final String TAG = "AliPushMessageReceiver";

    @Override
    protected void onNotification(Context context, String title, String content, Map<String, String> extra) {
        MPushMessageUtil.ReceiverNotificationParam param = new MPushMessageUtil.ReceiverNotificationParam();
        param.setTitle(title);
        param.setContent(content);
        // MPushMessageUtil gets the extras wrapped as a JSONObject, while the log below stores
        // them as JSON text produced by JSONUtil.
        param.setExtra(new JSONObject(extra));
        param.setSendInApp(true);

        MPushMessageUtil.sendSystemUINotification(context, param);
        MPushLogUtil.printAndRecordInfoPushLog(context, MPushLog.info("onNotification", "receiveNotification", "yes", new MPushParamMap()
                .put("title", title)
                .put("content", content)
                .put("extra", JSONUtil.toJSON(extra))
        ));
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        MPushLogUtil.printAndRecordInfoPushLog(context, MPushLog.info("onMessage", "receiveMessage", "yes", new MPushParamMap()
                .put("title", cPushMessage.getTitle())
                .put("content", cPushMessage.getContent())
                .put("messageId", cPushMessage.getMessageId())
                .put("trackInfo", cPushMessage.getTraceInfo())
        ));
    }

    /**
     * 处理通知打开事件
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        MPushLogUtil.printAndRecordInfoPushLog(context, MPushLog.info("onNotificationOpened", "receiveNotificationOpened", "yes", new MPushParamMap()
                .put("title", title)
                .put("content", summary)
                .put("extraMap", extraMap)
        ));

        removeOne(context);

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        MPushLogUtil.printAndRecordInfoPushLog(context, MPushLog.info("onNotificationClickedWithNoAction", "receiveNotificationClickedWithNoAction", "yes", new MPushParamMap()
                .put("title", title)
                .put("content", summary)
                .put("extraMap", extraMap)
        ));

        removeOne(context);

    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        MPushLogUtil.printAndRecordInfoPushLog(context, MPushLog.info("onNotificationRemoved", "receiveNotificationRemoved", "yes", new MPushParamMap()
                .put("messageId", messageId)
        ));

        removeOne(context);

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {

        // The in-app case also logs how the notification was set to open. openType is logged as a
        // readable label from stringOpenType rather than as the raw number.
        MPushLogUtil.printAndRecordInfoPushLog(context, MPushLog.info("onNotificationReceivedInApp", "receiveNotificationReceivedInApp", "yes", new MPushParamMap()
                .put("title", title)
                .put("content", summary)
                .put("extraMap", JSONUtil.toJSON(extraMap))
                .put("openType", stringOpenType(openType))
                .put("openActivity", openActivity)
                .put("openUrl", openUrl)
        ));

        removeOne(context);

    }

    /**
     * Reads the shared count, stores that value minus one, then reads it back to use as the badge
     * text. The badge therefore shows the value MPushMessageUtil holds after the update.
     */
    private void removeOne(Context context) {
        MPushMessageUtil.setCount(MPushMessageUtil.getCount() - 1);
        AppShortCutUtil.addNumShortCut(context, SplashActivity.class, true, String.valueOf(MPushMessageUtil.getCount()), false);
    }

    /**
     * Produces a label for the log only; the receiver makes no decision based on the open type.
     */
    private String stringOpenType(int openType) {
        if (openType == 1) {
            return "openApp";
        } else if (openType == 2) {
            return "openActivity";
        } else if (openType == 3) {
            return "openURL";
        } else if (openType == 4) {
            return "openNothing";
        }
        return "openUnknown";
    }

}
