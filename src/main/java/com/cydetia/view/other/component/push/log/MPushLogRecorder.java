package com.cydetia.view.other.component.push.log;

import android.content.Context;

import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.component.push.model.MPushLog;

/**
 * One recorder is shared by the whole process and is created lazily by getInstance.
 */
public class MPushLogRecorder {

    private static MPushLogRecorder INSTANCE;

    private MPushLogRecorder() {

    }

    public static MPushLogRecorder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MPushLogRecorder();
        }
        return INSTANCE;
    }

    /**
     * Appends the entry to the push log file through the push log service; returns before it is written.
     */
    public void record(Context context, MPushLog pushLog) {
        ServiceFactory.getPushLogService(context).addPushLog(pushLog, null);
    }

}
