package com.cydetia.mobile.android.framework.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.test.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The work runs off the main thread; results, errors and the final call reach the handler on it. */
@RunWith(RobolectricTestRunner.class)
public class MAsyncTaskTest {

	static class Recorder extends DataCallbackHandler<String, Integer, String> {
		final List<String> calls = new ArrayList<String>();

		@Override
		public boolean onPreExecute() {
			calls.add("pre");
			return true;
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			calls.add("progress " + values[0] + main());
		}

		@Override
		public void onSuccess(String result) {
			calls.add("success " + result + main());
		}

		@Override
		public void onError(AppException e) {
			calls.add("error " + e.getErrorCode() + main());
		}

		@Override
		public void onHandleFinal() {
			calls.add("final");
		}

		private String main() {
			return Looper.myLooper() == Looper.getMainLooper() ? " on main" : " elsewhere";
		}
	}

	private static void run(Recorder recorder, final RuntimeException failure) {
		new MAsyncTask<String, Integer, String>(recorder) {
			@Override
			protected String doBackground(String... params) {
				assertTrue(Looper.myLooper() != Looper.getMainLooper());
				publishProgress(50);
				if (failure != null) {
					throw failure;
				}
				return params[0] + "!";
			}
		}.execute("done");
	}

	@Test
	public void resultsAndErrorsReachTheHandlerOnTheMainThread() {
		Recorder ok = new Recorder();
		run(ok, null);
		Wait.until(() -> ok.calls.contains("final"));
		assertEquals("[pre, progress 50 on main, success done! on main, final]", ok.calls.toString());

		Recorder appError = new Recorder();
		run(appError, new AppException(404, 2005));
		Wait.until(() -> appError.calls.contains("final"));
		assertEquals("error 2005 on main", appError.calls.get(2));

		Recorder otherError = new Recorder();
		run(otherError, new IllegalStateException("boom"));
		Wait.until(() -> otherError.calls.contains("final"));
		assertEquals("error " + ErrorCode.e8001.code() + " on main", otherError.calls.get(2));
	}
}
