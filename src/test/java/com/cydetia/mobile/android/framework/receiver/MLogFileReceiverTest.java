/*
 * Checks MLogFileReceiver in two ways. Logs queued through MLogger end up as one AES-encrypted
 * line each in a single file in the log folder. A clientLogEnd entry then makes that file
 * complete, so it is uploaded with the stored token and no complete file remains. setUp starts
 * StandInServer, clears the receiver's current file and calls MLogQueue.get, so earlier entries do
 * not leak into a test. Wait.until drives the main looper, because results of the background work
 * are posted there.
 */
package com.cydetia.mobile.android.framework.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cydetia.mobile.android.framework.model.mLog.MLog;
import com.cydetia.mobile.android.framework.model.mLog.MLogConstant;
import com.cydetia.mobile.android.tools.encrypt.aes.AESUtil;
import com.cydetia.mobile.android.tools.log.MLogQueue;
import com.cydetia.mobile.android.tools.log.MLogUtil;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Queued logs are written AES-encrypted, one a line; clientLogEnd completes and uploads. */
@RunWith(RobolectricTestRunner.class)
public class MLogFileReceiverTest {

	private Context context;
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = StandInServer.start();
		// The current file is static state. Setting it to null keeps a test from appending to a
		// file chosen before it.
		MLogFileReceiver.setLOGFILE(null);
		MLogQueue.get();
	}

	private List<String> lines(File file) throws Exception {
		return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
	}

	@Test
	public void httpLogsReachTheFileAndTheEndUploadsIt() throws Exception {
		// MLogger queues and broadcasts; the manifest's receiver writes the queue
		MLogger.http(context, "feed/list", 12, 34, true, new HashMap<String, Object>());
		MLogger.http(context, "feed/detail", 5, 6, false, new HashMap<String, Object>());
		File folder = MLogUtil.getLogFolder(context);
		// Writing happens after the broadcast, so the test waits for exactly one file instead of
		// reading it at once.
		Wait.until(() -> folder.listFiles() != null && folder.listFiles().length == 1);
		List<String> written = lines(folder.listFiles()[0]);
		assertEquals(2, written.size());
		assertTrue(AESUtil.decrypt(written.get(0)).contains("\"content\":\"feed/list\""));
		assertTrue(AESUtil.decrypt(written.get(1)).contains("\"content\":\"feed/detail\""));

		// The upload is expected to carry this token. commit writes it synchronously, before the
		// receiver runs.
		context.getSharedPreferences("cydetia_user", Context.MODE_PRIVATE).edit().putString("token", "t-1").commit();
		// The end entry's type is the ordinal of clientLogEnd, turned into a string.
		MLogQueue.add(new MLog(String.valueOf(MLogConstant.LOG_TYPE.clientLogEnd.ordinal()), "end", null));
		// The receiver is called directly here, with MLogger's own action, instead of through a
		// broadcast.
		new MLogFileReceiver().onReceive(context, new Intent(MLogger.ACTION));
		// The wait ends only when the server has recorded an upload and no complete file is left.
		Wait.until(() -> server.state.containsKey("logUploads") && MLogUtil.getCompleteLogFiles(context).isEmpty());
		@SuppressWarnings("unchecked")
		String upload = ((List<String>) server.state.get("logUploads")).get(0);
		// The upload holds the file's lines still encrypted, exactly as written.
		assertTrue(upload.contains(written.get(0)));
		assertTrue(upload.contains("t-1"));
	}

	@Test
	public void addLogAppendsToTheCurrentFileAndOtherActionsAreIgnored() throws Exception {
		MLogQueue.add(new MLog("0", "ignored", null));
		// An intent with another action leaves the queue untouched, so the entry is still there
		// for get.
		new MLogFileReceiver().onReceive(context, new Intent("other.action"));
		assertEquals(1, MLogQueue.get().size());

		File file = new File(MLogUtil.getLogFolder(context), "1.log");
		// setLOGFILE chooses the file that addLog appends to.
		MLogFileReceiver.setLOGFILE(file);
		MLogFileReceiver.addLog(context, Collections.singletonList(new MLog("0", "direct", null)));
		// A null list adds nothing, as the single line read back below confirms.
		MLogFileReceiver.addLog(context, null);
		List<String> written = lines(file);
		assertEquals(1, written.size());
		assertTrue(AESUtil.decrypt(written.get(0)).contains("\"content\":\"direct\""));
	}
}
