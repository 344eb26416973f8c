/*
 * Moves download progress from the worker thread to the main thread by posting every report. Posts
 * run in order, so onUIStart fires once before the first onUIProgress, and onUIFinish follows the
 * final one.
 */
package com.garlerel.renjianlogistics.net2.down.listener.impl;

import android.os.Handler;
import android.os.Looper;

import com.garlerel.renjianlogistics.net2.down.listener.ProgressListener;

/**
 * 把下载进度转到主线程: 第一次回调 onUIStart, 每次 onUIProgress, 完成时 onUIFinish.
 */
public abstract class UIProgressListener implements ProgressListener {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Read and written only inside posted runnables, so only the main thread touches it.
	 */
	private boolean started;

	@Override
	public void onProgress(final long total, final long current, final boolean done) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					started = true;
					onUIStart(current, total, done);
				}
				// The argument order flips here: the UI callbacks receive current before total.
				onUIProgress(current, total, done);
				if (done) {
					onUIFinish(current, total, done);
				}
			}
		});
	}

	public abstract void onUIProgress(long bytesRead, long contentLength, boolean done);

	public void onUIStart(long bytesRead, long contentLength, boolean done) {
	}

	public void onUIFinish(long bytesRead, long contentLength, boolean done) {
	}
}
