/*
 * Decrypts nothing; it drains queued MLog records on a log broadcast and writes each one as JSON,
 * encrypted by AESUtil, on its own line in a log file. The file is held in the static LOGFILE and
 * resolved lazily through MLogUtil.getLogFile. addLog and setLOGFILE share that same target. A
 * record marking the client log end completes the current file, clears LOGFILE and starts an
 * upload.
 */
package com.cydetia.mobile.android.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.model.mLog.MLog;
import com.cydetia.mobile.android.framework.model.mLog.MLogConstant;
import com.cydetia.mobile.android.framework.model.mLog.MLogFile;
import com.cydetia.mobile.android.framework.service.BaseServiceFactory;
import com.cydetia.mobile.android.tools.encrypt.aes.AESUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.android.tools.log.MLogQueue;
import com.cydetia.mobile.android.tools.log.MLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MLogFileReceiver extends BroadcastReceiver  {
	private static File LOGFILE = null;
	private boolean isRunning = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.cydetia.mobile.android.log".equals(intent.getAction())) {
			// The guard is a plain instance field. A broadcast that reaches this instance while it
			// is still draining is ignored, not queued.
			if (isRunning) {
				return;
			}
			
			isRunning = true;
			
			List<MLog> mlogs = MLogQueue.get();
			
			if (mlogs != null && mlogs.size()>0) {
				try {
					for (MLog mlog : mlogs) {
						String json = null;
						try {
							if (LOGFILE == null) LOGFILE = MLogUtil.getLogFile(context,LOGFILE);
							json = JSONUtil.toJSON(mlog);
							FileUtil.appendFile(AESUtil.encrypt(json) + "\n", LOGFILE);
						} catch (AppException e) {
							Logger.E("MLogFileService", json, e);
						}
						
						// This check runs even when writing this record failed. The type is
						// compared as a decimal ordinal string: if clientLogEnd had ordinal 3,
						// only type "3" would match.
						if (String.valueOf(MLogConstant.LOG_TYPE.clientLogEnd.ordinal()).equals(mlog.getType())) {
							MLogFile.Complete(context);
							
							// Clearing LOGFILE after Complete makes the next record, in this loop
							// or a later call, resolve a new file instead of appending to the
							// completed one.
							LOGFILE = null;
							
							//上传日志
							BaseServiceFactory.getLogService(context).upload();
						}
					}
				} catch (Exception e) {
					Logger.E("MLogFileService", e);
				}
			}
			
			// This line is also reached after the outer catch, so an exception while draining does
			// not leave the guard set.
			isRunning = false;
		}
	}
	
	public static void setLOGFILE(File logfile) {
		LOGFILE = logfile;
	}

	public static void addLog(Context context, List<MLog> mlogs) {
		if (mlogs == null) return;
		
		try {
			if (LOGFILE == null) LOGFILE = MLogUtil.getLogFile(context, LOGFILE);
			
			List<String> logs = new ArrayList<String>();
			for (MLog mlog : mlogs) {
				try {
					// A record that fails to serialize or encrypt is logged and skipped. The rest
					// are still appended together in the single call below.
					logs.add(AESUtil.encrypt(JSONUtil.toJSON(mlog))+"\n");
				} catch (Exception e) {
					Logger.E("MLogFileService", "tojson", e);
				}
			}
			FileUtil.appendFile(logs, LOGFILE);
		} catch (Exception e) {
			Logger.E("MLogFileService", "appendFile", e);
		}
	}
}
