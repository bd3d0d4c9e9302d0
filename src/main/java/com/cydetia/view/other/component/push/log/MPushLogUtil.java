/*
 * Static entry points that send a push log entry both to the Android log and to the push log file,
 * printing first and then starting the file write. The overloads without a push type use
 * MPushConstant.PUSH_SUPPLIER_ALIYUN. Each print and record method ignores a null entry, so the
 * combined methods do nothing for one.
 */
package com.cydetia.view.other.component.push.log;

import android.content.Context;

import com.cydetia.view.other.component.push.MPushConstant;
import com.cydetia.view.other.component.push.model.MPushLog;

public class MPushLogUtil {

    private static final String TAG = "MPushLogUtil";

    public static void printAndRecordInfoPushLog(Context context, MPushLog pushLog) {
        printAndRecordInfoPushLog(context, MPushConstant.PUSH_SUPPLIER_ALIYUN, pushLog);
    }

    public static void printAndRecordInfoPushLog(Context context, String pushType, MPushLog pushLog) {
        printInfoPushLog(pushType, pushLog);
        recordPushLog(context, pushLog);
    }

    public static void printAndRecordErrorPushLog(Context context, MPushLog pushLog) {
        printAndRecordErrorPushLog(context, MPushConstant.PUSH_SUPPLIER_ALIYUN, pushLog);
    }

    public static void printAndRecordErrorPushLog(Context context, String pushType, MPushLog pushLog) {
        printErrorPushLog(pushType, pushLog);
        recordPushLog(context, pushLog);
    }

    public static void printInfoPushLog(String pushType, MPushLog pushLog) {
        if (pushLog == null) {
            return;
        }
        MPushLogPrinter.getInstance(pushType).printInfo(pushLog);
    }

    public static void printErrorPushLog(String pushType, MPushLog pushLog) {
        if (pushLog == null) {
            return;
        }
        MPushLogPrinter.getInstance(pushType).printError(pushLog);
    }

    /**
     * The file write runs on a background task started through the recorder and the push log
     * service.
     */
    public static void recordPushLog(Context context, MPushLog pushLog) {
        if (pushLog == null) {
            return;
        }
        MPushLogRecorder.getInstance().record(context, pushLog);
    }

}
