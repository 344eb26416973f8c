/*
 * Runs HTTP work on a pooled background thread and hands the outcome to a handler on the main
 * thread. Each public method wraps its work in a Request. execute submits it and files its Future
 * under the tag. The posted callback first removes that Future, and if cancelNet or
 * closeHttpClient already dropped it, the callback is skipped. A JSONObject result counts as
 * success, and anything else, such as an exception message, goes to onFaile. The instance, its
 * executor and the tag map are shared across the process, and access to them is synchronized.
 */
package com.garlerel.renjianlogistics.net2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garlerel.renjianlogistics.net2.down.listener.ProgressListener;
import com.garlerel.sortnetwork.android4task.UploadMultiPartEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * http 请求工具: GET、文件上传 (multipart POST, 文件部分名 "file") 和文件下载, 在后台线程执行,
 * 结果 (应答 JSON 或错误信息) 在主线程回调 HttpResponseHandler. 请求按 tag (传入的 Context) 记录,
 * cancelNet 取消后不再回调.
 */
public class NetUtil {

	/**
	 * Created lazily in getInstance while holding the class lock.
	 */
	private static NetUtil instance;

	/**
	 * Bound to the main looper, so handler callbacks always run on the UI thread, whichever worker
	 * posts them.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Null until the first request and again after closeHttpClient. execute recreates it when
	 * needed.
	 */
	private ExecutorService executor;

	/**
	 * Maps each tag to its unfinished Futures. A Future must still be in this map for its result
	 * to be delivered, and the map keeps the tag (for example a Context) referenced until its
	 * requests finish or are cancelled.
	 */
	private final Map<Object, List<Future<?>>> calls = new HashMap<Object, List<Future<?>>>();

	public static synchronized NetUtil getInstance() {
		if (instance == null) {
			instance = new NetUtil();
		}
		return instance;
	}

	public void sendGet(Context context, String url, HttpResponseHandler handler) {
		sendGet(context, url, null, handler);
	}

	public void sendGet(Context context, final String url, final Map<String, String> params, HttpResponseHandler handler) {
		execute(context, handler, new Request() {
			@Override
			public Object run() throws Exception {
				StringBuilder query = new StringBuilder(url);
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						// Uses '?' only while the URL has none yet, otherwise '&'. Example: url
						// a/b with {k: "v w"} becomes a/b?k=v+w. A null value is sent as an empty
						// string.
						query.append(query.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
								.append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
					}
				}
				// A non-200 status or a body that is not a JSON object throws, and execute turns
				// that into an onFaile message.
				return readJSON(open(query.toString()));
			}
		});
	}

	public void sendFilePost(Context context, final String url, final String filePath, final Map<String, String> params, HttpResponseHandler handler) {
		execute(context, handler, new Request() {
			@Override
			public Object run() throws Exception {
				// Text parameters are added first, then the file part, which is always named file.
				UploadMultiPartEntity entity = new UploadMultiPartEntity(null);
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						entity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
					}
				}
				entity.addPart("file", new FileBody(new File(filePath)));
				// Opened directly rather than through open, so the 15 s timeouts are not set on
				// this connection.
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// The content type carries the multipart boundary that this entity writes, so both
				// must come from the same entity.
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				// The body is written and the stream closed before readJSON asks for the response
				// code.
				out.close();
				return readJSON(conn);
			}
		});
	}

	public void downAsynFile(Context context, final String url, final String savePath, final ProgressListener listener, HttpResponseHandler handler) {
		execute(context, handler, new Request() {
			@Override
			public Object run() throws Exception {
				HttpURLConnection conn = open(url);
				// -1 when the server sends no length. The value is passed to the listener
				// unchanged.
				long total = conn.getContentLength();
				File file = new File(savePath);
				// Creates any missing parent folders of the target file before it is opened for
				// writing.
				file.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				long current = 0;
				int n;
				try {
					while ((n = in.read(buffer)) != -1) {
						// Checked once per chunk, so cancel(true) from cancelNet or
						// closeHttpClient stops the copy. The exception becomes the failure
						// result, and the callback then drops it because the Future was already
						// removed.
						if (Thread.interrupted()) {
							throw new InterruptedException("下载已取消");
						}
						out.write(buffer, 0, n);
						current += n;
						// Called on the worker thread after every chunk with done false. The
						// listener must not be null.
						listener.onProgress(total, current, false);
					}
				} finally {
					in.close();
					out.close();
				}
				// The final call with done true happens only when the loop ended normally and both
				// streams are closed.
				listener.onProgress(total, current, true);
				// Builds the success result here, so the handler receives the saved path as a
				// JSONObject, like any other success.
				return new JSONObject().put("code", 0).put("path", savePath);
			}
		});
	}

	/** 取消 tag 发出的、未完成的请求, 它们不再回调. */
	public synchronized void cancelNet(Object tag) {
		// The list is removed first, so callbacks that were already posted find nothing in remove
		// and are dropped, even if their work finished.
		List<Future<?>> list = calls.remove(tag);
		if (list != null) {
			for (Future<?> future : list) {
				// true interrupts running workers. Only downAsynFile checks the interrupt flag;
				// the other requests are not delivered, but their work is not stopped by this
				// code.
				future.cancel(true);
			}
		}
	}

	/** 停止执行请求的线程, 下一个请求时重建. */
	public synchronized void closeHttpClient() {
		if (executor != null) {
			// Interrupts running tasks and discards queued ones. Clearing calls also stops
			// delivery of any result already posted.
			executor.shutdownNow();
			executor = null;
		}
		calls.clear();
	}

	private interface Request {
		Object run() throws Exception;
	}

	private synchronized void execute(final Object tag, final HttpResponseHandler handler, final Request request) {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		// One-element holder that lets the task refer to its own Future, which exists only after
		// submit returns. When execute runs on the main thread, the posted callback cannot run
		// before self[0] is set below.
		final Future<?>[] self = new Future<?>[1];
		Runnable task = new Runnable() {
			@Override
			public void run() {
				Object result;
				try {
					result = request.run();
				} catch (Exception e) {
					// An exception becomes its message, or its toString when there is no message,
					// and the callback passes that text to onFaile.
					result = e.getMessage() == null ? e.toString() : e.getMessage();
				}
				final Object reply = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Skips delivery for a cancelled request. For a live request it also
						// removes the Future, so the tag's list shrinks as requests finish.
						if (!remove(tag, self[0])) {
							return;
						}
						if (reply instanceof JSONObject) {
							handler.onSuccess((JSONObject) reply);
						} else {
							// Any reply that is not JSON is the error text from the catch above.
							handler.onFaile("请求失败: " + reply);
						}
					}
				});
			}
		};
		// Registered under the tag while the lock is held, so remove, which needs the same lock,
		// always sees the entry.
		self[0] = executor.submit(task);
		List<Future<?>> list = calls.get(tag);
		if (list == null) {
			calls.put(tag, list = new ArrayList<Future<?>>());
		}
		list.add(self[0]);
	}

	/** 请求已被取消时返回 false. */
	private synchronized boolean remove(Object tag, Future<?> future) {
		List<Future<?>> list = calls.get(tag);
		// false when the tag was cancelled (its list is gone) or this Future was already taken
		// out.
		if (list == null || !list.remove(future)) {
			return false;
		}
		if (list.isEmpty()) {
			// Empty lists are dropped so the map does not keep tags whose requests have all
			// completed.
			calls.remove(tag);
		}
		return true;
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 15 s to connect and 15 s per read. When either runs out, the exception ends up as a
		// failure message.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}

	private static JSONObject readJSON(HttpURLConnection conn) throws Exception {
		// Only 200 counts as success. Any other status throws, and onFaile receives that status
		// number inside its message.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("服务器返回code =" + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		in.close();
		// The whole body is buffered and then decoded as UTF-8. A body that is not a JSON object
		// throws, which leads to onFaile.
		return new JSONObject(body.toString("UTF-8"));
	}
}
