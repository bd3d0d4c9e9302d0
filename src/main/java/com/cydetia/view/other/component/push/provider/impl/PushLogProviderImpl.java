/*
 * Appends formatted push log entries to push_log.txt at the root of external storage. It reuses
 * the printer's layout, so the file matches the console output.
 */
package com.cydetia.view.other.component.push.provider.impl;

import android.content.Context;
import android.os.Environment;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.other.component.push.log.MPushLogPrinter;
import com.cydetia.view.other.component.push.model.MPushLog;
import com.cydetia.view.other.component.push.provider.PushLogProvider;

import java.io.File;

public class PushLogProviderImpl extends BaseHttpProvider implements PushLogProvider {

    public PushLogProviderImpl(Context context) {
        super(context);
    }

    @Override
    public MReturnData<String> addPushLog(MPushLog pushLog) throws AppException {
        MReturnData<String> mReturnData = new MReturnData<>();
        try {
            // Created on first use. Each later entry is added through FileUtil.appendFile.
            File file = new File(Environment.getExternalStorageDirectory(), "push_log.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            // Only status "error" selects the error code and message. Any other status uses the
            // info key and value.
            StringBuilder msg = MPushLogPrinter.formatPushLogMsg(pushLog, "error".equals(pushLog.getInvokeStatus()));
            // The formatted block ends right after the END border, so these two line breaks leave
            // one blank line before the next entry's START border.
            msg.append("\n");
            msg.append("\n");
            FileUtil.appendFile(msg.toString(), file);
            mReturnData.setSuccess(true);
        } catch (Exception e) {
            mReturnData.setSuccess(false);
        }
        return mReturnData;
    }

    @Override
    public MReturnData<String> uploadPushLog(MPushLog file) throws AppException {
        return null;
    }

}
