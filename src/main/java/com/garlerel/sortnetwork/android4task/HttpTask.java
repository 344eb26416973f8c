/*
 * Runs one HTTP POST and reports its progress through stateListenner with numeric statuses: 100 at
 * start, 100 plus percent while uploading, 300 plus percent while downloading, 500 with the
 * result, and 700 with the exception. run builds a static pooled client if needed, turns the
 * inherited text and file parameters into a multipart body, executes the request and hands the
 * response to handlerHttpResponse. Depending on responseType, that method returns a decoded
 * String, a File written under downLoadFilePath, or the raw InputStream. Every instance shares the
 * client and its cookie store, and clearCookieInfo resets them.
 */
package com.garlerel.sortnetwork.android4task;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

public class HttpTask extends NetTask {

	protected String downLoadFileName; // 如果responseType==2时 如果给出此参数，则文件会以此名字进行命名，否则会根据请求的地址名字进行命名
	protected String downLoadFilePath; // 如果responseType==2时 文件存储的目标文件夹位置（需要绝对路径）

	protected String contentCharset = HTTP.UTF_8; // 请求返回的内容字符编码

	protected int responseType; // 请求返回的数据类型（见ResponseType）

	/**
	 * Static, so every HttpTask shares one client; the first run that finds it null creates it,
	 * and later tasks reuse it and its pooled connections.
	 */
	private static DefaultHttpClient httpClient;

	public HttpTask(Context context, int functionID) {
		super(context, functionID);
	}

	@Override
	public void run() {
		Object resoutObject = null;
		HttpPost httpPost = null;
		try {
			if (this.urlConfig == null) {
				throw new Exception("HttpTask--->服务器目标地址为空null");
			}
			taskStatus = 100;// START
			if (stateListenner != null) {
				this.stateListenner.onStatusChanged(100, 0, new String("task is start run"));
			}
			if (httpClient == null) {
				httpClient = initHttpClient();
			}
			if (httpClient == null) {
				throw new Exception("HttpTask--->HttpClient初始化错误");
			}
			httpPost = initHttpPost(httpClient);
			if (httpPost == null) {
				throw new Exception("HttpTask--->HttpPost初始化错误");
			}
			HttpResponse reponse = httpClient.execute(httpPost);
			resoutObject = handlerHttpResponse(reponse);
		} catch (Exception e) {
			if (httpPost != null) {
				// Aborting the request releases the pooled connection that the failed request may
				// still hold, so the pool does not run short.
				httpPost.abort();
			}
			e.printStackTrace();
			taskStatus = 700; // ERROR
			if (stateListenner != null) {
				this.stateListenner.onStatusChanged(700, 0, e);
			}
			// Returning here stops the finish status 500 from overwriting the error status.
			return;
		}
		taskStatus = 500; // FINISH
		if (stateListenner != null) {
			// responseType is passed as resType so the listener can tell whether obj is a String,
			// a File or an InputStream.
			this.stateListenner.onStatusChanged(500, this.responseType, resoutObject);
		}
	}

	private Object handlerHttpResponse(HttpResponse reponse) throws Exception {

		Object resoutObject = null;
		int fileSize = -1;
		if (reponse == null) {
			throw new Exception("HttpTask--->HttpResponse返回为空null");
		}
		// Any status other than 200, other 2xx codes included, fails the task through the
		// exception path in run.
		if (reponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new Exception("HttpTask--->服务器返回code =" + reponse.getStatusLine().getStatusCode());
		}

		InputStream instream = null;

		HttpEntity resEntity = reponse.getEntity();
		if (resEntity == null) {
			throw new IllegalArgumentException("HttpTask--->HTTP entity may not be null");
		}
		// getContentLength is -1 when the server sends no length; fileSize then stays -1, progress
		// is skipped and the completeness check below never matches.
		long l = resEntity.getContentLength();
		if (l > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("HttpTask--->HTTP entity too large to be buffered in memory");
		}

		fileSize = (int) resEntity.getContentLength();

		if (responseType == ResponseType.FILE) {
			byte[] tmp = new byte[1024];
			FileOutputStream localFileOutputStream = null;
			File temp = null;
			try {
				try {

					instream = resEntity.getContent();
					if (instream == null) {
						return resoutObject;
					}
					// 设置下载目录
					if (this.downLoadFilePath == null) {
						// Without an explicit directory, downloads go to a temp folder under the
						// app root path, and that path stays in the field for later runs of this
						// task.
						String filepath = SortNetWork4Util.getRootPath(this.mContext);
						if (filepath == null) {
							throw new Exception("HttpTask--->no find rootPath 4 application");
						}
						this.downLoadFilePath = filepath + File.separator + "temp" + File.separator;
					}

					File downfilePath = new File(downLoadFilePath);
					if (!downfilePath.exists()) {
						downfilePath.mkdirs();
					}

					// mkdirs can fail without throwing, so existence is checked a second time.
					if (!downfilePath.exists()) {
						throw new Exception("HttpTask--->downLoadFilePath:" + downLoadFilePath + " create fail");
					}

					// With an unknown length of -1, this space check never fails.
					if (fileSize > SortNetWork4Util.freeSpaceOnPath(downfilePath.getAbsolutePath())) {
						throw new Exception("HttpTask--->磁盘存储空间不足");
					}
					this.downLoadFilePath = downfilePath.getAbsolutePath();
					
					Logger.i("lintest", "HttpTask--->downLoadFilePath="+downLoadFilePath);

					// 获取下载文件名字
					if (downLoadFileName == null) {
						String tempurl = urlConfig.getUrl();
						downLoadFileName = tempurl.substring(tempurl.lastIndexOf('/') + 1);
						if (downLoadFileName == null || "".equals(downLoadFileName)) {
							downLoadFileName = "unknow";
						}
					}
					// The millisecond suffix makes a clash with an earlier temp file of the same
					// name unlikely, e.g. "b.apk_<millis>.tmp".
					temp = new File(downfilePath, downLoadFileName + "_" + System.currentTimeMillis() + ".tmp");
					if (!temp.exists()) {
						temp.createNewFile();
					}
					if (!temp.exists()) {
						throw new Exception("HttpTask--->create temp file " + temp.getAbsolutePath() + " fail ");
					}
					localFileOutputStream = new FileOutputStream(temp);

					// 开始下载文件
					int l1 = 0;
					int percentpre = 0;
					int tempMzfe = 0;
					int lastPercent = 0;
					while ((l1 = instream.read(tmp, 0, 1024)) != -1) {
						localFileOutputStream.write(tmp, 0, l1);
						if (fileSize > 0) {
							percentpre = percentpre + l1;
							// The 100L keeps the product in long so large byte counts do not
							// overflow int before the division.
							tempMzfe = (int) (percentpre * 100L / fileSize);
							if (tempMzfe > lastPercent) {
								// lastPercent rises by one per chunk, not to the computed value;
								// e.g. with fileSize 2048 and 1024-byte chunks, the first chunk
								// gives 50 > 0 and status 350, and the second gives 100 > 1 and
								// status 400.
								lastPercent++;
								taskStatus = 300 + tempMzfe;// 进度百分比
								if (downPercentListen && stateListenner != null) {
									this.stateListenner.onStatusChanged(300 + tempMzfe, 0, null);
								}
							}
						}
					}
				} catch (IOException e) {
					throw e;
				} finally {
					if (instream != null) {
						try {
							instream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (localFileOutputStream != null) {
						try {
							localFileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (resEntity != null) {
						// Consuming the entity lets the pooled connection be reused.
						resEntity.consumeContent();
					}
				}

				// 处理下载了的文件（确认下载后的文件是否完整）
				File resFile = null;
				// The download counts as complete only when the bytes written equal the announced
				// length; a zero-length body with length 0 also passes.
				if (temp != null && temp.length() == fileSize) {
					resFile = new File(new StringBuilder(downLoadFilePath).append(File.separator).append(downLoadFileName).toString());

					if (resFile.exists()) {
						// An older file with the same final name is deleted first so it cannot
						// block the rename.
						resFile.delete();
					}

					// If the rename fails or the size differs, resoutObject stays null and the
					// task still finishes with status 500 and a null result.
					if (temp.renameTo(resFile) && resFile.length() == fileSize) {
						Logger.e("lintest", "HttpTask--->文件成功下载：" + resFile.getAbsolutePath() + "--(" + resFile.getName() + ")");
						resFile.setLastModified(System.currentTimeMillis());
						resoutObject = resFile;
					}

				} else if (temp != null) {
					// 表示无法确定文件是否完成下载成功
					resFile = new File(new StringBuilder(downLoadFilePath).append(File.separator).append(downLoadFileName).toString());

					if (resFile.exists()) {
						resFile.delete();
					}

					if (temp.renameTo(resFile)) {
						Logger.e("lintest", "HttpTask--->文件可能成功下载：" + resFile.getAbsolutePath() + "--(" + resFile.getName() + ")");
						// A modification time of 0 marks a file whose completeness could not be
						// verified, while verified files get the current time.
						resFile.setLastModified(0);
						resoutObject = resFile;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}

		} else if (responseType == ResponseType.STRING) {

			ByteArrayBuffer buffer = null;
			try {
				instream = resEntity.getContent();
				if (instream == null) {
					return resoutObject;
				}
				// The buffer starts at the announced length, or at 4096 bytes when the length is
				// unknown, and grows as bytes are appended.
				if (fileSize <= 0) {
					buffer = new ByteArrayBuffer(4096);
				} else {
					buffer = new ByteArrayBuffer(fileSize);
				}
				byte[] tmp = new byte[4096];
				int percentpre = 0;
				int length;
				int l1 = 0;
				int lastPercent = 0;
				while ((length = instream.read(tmp)) != -1) {
					buffer.append(tmp, 0, length);
					if (fileSize > 0) {
						percentpre = percentpre + length;
						l1 = (int) (percentpre * 100L / fileSize);
						if (l1 > lastPercent) {
							lastPercent++;
							taskStatus = 300 + l1;// 进度百分比
							if (downPercentListen && stateListenner != null) {
								this.stateListenner.onStatusChanged(300 + l1, 0, null);
							}
						}
					}

				}
				String charset = null;

				// The charset from the response Content-Type wins; contentCharset, UTF-8 by
				// default, is only the fallback.
				charset = EntityUtils.getContentCharSet(resEntity);

				if (buffer != null) {
					if (charset == null) {
						resoutObject = new String(buffer.toByteArray(), this.contentCharset);
					} else {
						resoutObject = new String(buffer.toByteArray(), charset);
					}
				}

			} catch (Exception o) {
				throw o;
			} finally {
				if (instream != null) {
					instream.close();
				}
				if (resEntity != null) {
					resEntity.consumeContent();
				}
			}
		} else {
			// Any other responseType, SOAPOBJECT included, gets the entity stream unread and
			// unclosed, so whoever receives it must read and close it.
			resoutObject = resEntity.getContent();
		}
		return resoutObject;
	}

	private HttpPost initHttpPost(HttpClient httpClient) throws UnsupportedEncodingException {
		HttpPost post = new HttpPost(this.urlConfig.getUrl());
		// The per-request read timeout overrides the client-wide 15 s; a null responseTime keeps
		// the client value.
		if (this.responseTime != null) {
			post.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, this.responseTime.intValue());
		}
		post.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, this.contentCharset);
		// With no text or file parameters the POST is sent without a body.
		if (!this.param.isEmpty() || !this.fileParam.isEmpty()) {

			UploadMultiPartEntity multiEntity = null;

			UploadMultiPartEntity.ProgressListener listener = null;

			if (upPercentListen) { // 监听文件上传的进度
				listener = new UploadMultiPartEntity.ProgressListener() {

					private long totalSize;
					private int lastPercent;

					@Override
					public void transferred(long num) {
						int percent = -1;
						// No progress is reported until setTotalSize has supplied a non-zero size.
						if (totalSize != 0) {
							percent = (int) ((100 * num) / totalSize);// 进度百分比
							if (percent > this.lastPercent) {
								this.lastPercent++;
								// Upload progress is stored as 100 plus percent, so it falls
								// between 101 and 200.
								setTastStatus(100 + percent);
								if (upPercentListen && stateListenner != null) {
									stateListenner.onStatusChanged(100 + percent, 0, null);
								}
							}
						}
					}

					@Override
					public void setTotalSize(long tatalSize) {
						totalSize = tatalSize;
					}

				};
			}

			if (param != null && !param.isEmpty()) {
				multiEntity = new UploadMultiPartEntity(listener);
				Iterator<Entry<String, String>> iterator = param.entrySet().iterator();
				Entry<String, String> tempEntry;
				String key;
				String val;
				while (iterator.hasNext()) {
					tempEntry = iterator.next();
					key = tempEntry.getKey();
					val = tempEntry.getValue();
					// Entries with a null key or value are skipped without error.
					if (key != null && val != null) {
						multiEntity.addPart(key, new StringBody(val, Charset.forName(this.contentCharset)));
					}
				}
			}

			// The entity is still created when only file parameters exist.
			if (multiEntity == null) {
				multiEntity = new UploadMultiPartEntity(listener);
			}
			if (fileParam != null && !fileParam.isEmpty()) {
				Iterator<Entry<String, File>> iterator = fileParam.entrySet().iterator();
				Entry<String, File> tempEntry;
				String key;
				File val;
				while (iterator.hasNext()) {
					tempEntry = iterator.next();
					key = tempEntry.getKey();
					val = tempEntry.getValue();
					if (key != null && val != null) {
						multiEntity.addPart(key, new FileBody(val));
					}
				}
			}
			if (listener != null) {
				// The total size is set only after every part is added, because the entity length
				// depends on all parts.
				listener.setTotalSize(multiEntity.getContentLength());
			}
			post.setEntity(multiEntity);
		}
		return post;
	}

	/**
	 * Builds the shared client: at most 100 pooled connections (20 per route), 10 s to wait for a
	 * pooled connection, 15 s connect and read timeouts, HTTP/1.1 with Expect-Continue, UTF-8 by
	 * default.
	 */
	private DefaultHttpClient initHttpClient() throws Exception {
		HttpParams params = new BasicHttpParams();

		ConnManagerParams.setMaxTotalConnections(params, 100);
		ConnManagerParams.setTimeout(params, 10000);

		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

		HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
		HttpConnectionParams.setSoTimeout(params, 15 * 1000);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams.setUserAgent(params, "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
		SchemeRegistry schreg = new SchemeRegistry();

		// 设置支持 http or https
		schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// A thread-safe manager lets the single static client serve several tasks running at once.
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schreg);

		DefaultHttpClient httpClient = new DefaultHttpClient(conMgr, params);

		httpClient.setCookieStore(new SpfCookieStroe(this.mContext));
		return httpClient;
	}

	/**
	 * Clears the "SpfCookieStore" preferences file and, if the shared client exists, gives it a
	 * new SpfCookieStroe built from this context.
	 */
	public static void clearCookieInfo(Context context) throws Exception {
		if (context == null) {
			throw new Exception("mContext 为空null");
		}
		SharedPreferences preferences = context.getSharedPreferences("SpfCookieStore", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.apply();
		if (httpClient != null) {
			httpClient.setCookieStore(new SpfCookieStroe(context));
		}
	}

	public void setContentCharset(String contentCharset) {
		this.contentCharset = contentCharset;
	}

	public String getContentCharset() {
		return contentCharset;
	}

	public int getResponsetype() {
		return responseType;
	}

	public void setResponsetype(int responsetype) {
		this.responseType = responsetype;
	}

	public void setDownLoadFileName(String fileName) {
		this.downLoadFileName = fileName;
	}

	public String getDownLoadFileName() {
		return downLoadFileName;
	}

	public String getDownLoadFilePath() {
		return downLoadFilePath;
	}

	public void setDownLoadFilePath(String downLoadFilePath) {
		this.downLoadFilePath = downLoadFilePath;
	}

	/**
	 * A null directory is ignored; a path that is not an existing directory throws.
	 */
	public void setDownLoadFilePath(File downLoadFilePath) throws Exception {
		if (downLoadFilePath != null) {
			if (downLoadFilePath.isDirectory()) {
				this.downLoadFilePath = downLoadFilePath.getAbsolutePath();
			} else {
				throw new Exception("downloadfilepath  not is isDirectory");
			}
		}
	}
}
