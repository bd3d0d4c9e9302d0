/*
 * Formats a push log entry into a bordered multi-line text block and writes it to the Android log,
 * at info or error level, under a tag that carries the push type. formatPushLogMsg is static and
 * is also used by the file provider, so the console and push_log.txt get the same layout. One
 * shared instance is created on the first getInstance call and reused after that.
 */
package com.cydetia.view.other.component.push.log;

import android.support.annotation.NonNull;

import com.cydetia.android.base.util.DateUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.view.other.component.push.model.MPushLog;

import java.util.Iterator;
import java.util.Map;

public class MPushLogPrinter {

    private static MPushLogPrinter INSTANCE;
    private static final String TAG = "MPushLogPrinter";
    private final String pushType;

    private MPushLogPrinter(String pushType) {
        this.pushType = pushType;
    }

    /**
     * The push type is fixed by the first call. Later calls return that same instance whatever
     * type they pass, so the tag keeps the first type.
     */
    public static MPushLogPrinter getInstance(String pushType) {
        if (INSTANCE == null) {
            INSTANCE = new MPushLogPrinter(pushType);
        }
        return INSTANCE;
    }

    public MPushLogPrinter printInfo(MPushLog pushLog) {
        Logger.I(TAG + "[pushType=" + pushType + "]",
                formatPushLogMsg(pushLog, false).toString());
        return this;
    }

    public MPushLogPrinter printError(MPushLog pushLog) {
        Logger.E(TAG + "[pushType=" + pushType + "]",
                formatPushLogMsg(pushLog, true).toString());
        return this;
    }

    @NonNull
    public static StringBuilder formatPushLogMsg(MPushLog pushLog, boolean error) {
        StringBuilder msg = new StringBuilder();
        msg.append("=======================PUSH LOG START=======================");
        msg.append("\n");
        msg.append("\n");
        msg.append(DateUtil.format(pushLog.getTime(), "yyyy-MM-dd HH:mm:ss"));
        msg.append("\t\tauthor:" + pushLog.getAuthor() + "\n");
        // Uses the error code and message when error is true, and the info key and value
        // otherwise. For example, info("register", "token", "abc") gives the line register[info],
        // token=abc.
        msg.append(pushLog.getInvokeMethod() + "[" + pushLog.getInvokeStatus() + "]"
                + ", " + (error ? pushLog.getErrorCode() : pushLog.getInfoKey()) + "="
                + (error ? pushLog.getErrorMsg() : pushLog.getInfoValue()) + "\n");
        msg.append("extra:\n");
        if (pushLog.getExtraParamMap() != null) {
            Iterator<Map.Entry<String, Object>> entries = pushLog.getExtraParamMap().entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> item = entries.next();
                msg.append("  ");
                msg.append(item.getKey());
                msg.append(" = ");
                msg.append(item.getValue());
                msg.append("\n");
            }
        }
        msg.append("\n");
        msg.append("=======================PUSH LOG END=======================");
        return msg;
    }

}
