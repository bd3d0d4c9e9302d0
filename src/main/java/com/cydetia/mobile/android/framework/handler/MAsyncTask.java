package com.cydetia.mobile.android.framework.handler;

import android.os.Handler;
import android.os.Looper;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务: doBackground runs off the main thread; its result, or the AppException it throws,
 * reaches the handler on the main thread, followed by onHandleFinal. A null handler is allowed.
 */
public abstract class MAsyncTask<Params, Progress, Result> {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final DataCallbackHandler<Params, Progress, Result> handler;

	public MAsyncTask(DataCallbackHandler<Params, Progress, Result> handler) {
		this.handler = handler;
	}

	protected abstract Result doBackground(Params... params);

	@SafeVarargs
	public final void execute(final Params... params) {
		if (handler != null && !handler.onPreExecute()) {
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Result result = doBackground(params);
					post(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(result);
						}
					});
				} catch (RuntimeException e) {
					final AppException error = e instanceof AppException ? (AppException) e
							: new AppException(ErrorCode.e8001, e);
					post(new Runnable() {
						@Override
						public void run() {
							handler.onError(error);
						}
					});
				} finally {
					post(new Runnable() {
						@Override
						public void run() {
							handler.onHandleFinal();
						}
					});
				}
			}
		});
	}

	/** 进度: passed to the handler's onProgressUpdate on the main thread. */
	@SafeVarargs
	protected final void publishProgress(final Progress... values) {
		post(new Runnable() {
			@Override
			public void run() {
				handler.onProgressUpdate(values);
			}
		});
	}

	private void post(Runnable r) {
		if (handler != null) {
			MAIN.post(r);
		}
	}
}
