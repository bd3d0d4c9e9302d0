package com.cydetia.mobile.android.tools.log;

import com.cydetia.mobile.android.framework.model.mLog.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 待写入的客户端日志 (thread-safe); MLogFileReceiver drains it into the log file.
 */
public class MLogQueue {

	private static final ConcurrentLinkedQueue<MLog> QUEUE = new ConcurrentLinkedQueue<MLog>();

	public static void add(MLog mlog) {
		QUEUE.add(mlog);
	}

	/** Removes and returns every queued log in order; an empty list when there is none. */
	public static List<MLog> get() {
		List<MLog> logs = new ArrayList<MLog>();
		MLog mlog;
		while ((mlog = QUEUE.poll()) != null) {
			logs.add(mlog);
		}
		return logs;
	}
}
