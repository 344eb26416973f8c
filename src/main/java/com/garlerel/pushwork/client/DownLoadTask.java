/*
 * Runs one configured HTTP exchange on whatever thread executes it. run builds one of three
 * requests: a GET with URL-encoded query parameters, a UTF-8 form POST, or a POST whose body is a
 * local file. It then executes that request and passes the response to handleResult. The setters
 * must fill in the host, method, result type, paths, parameters and ActionHandler before run
 * starts. handleResult does one of three things: decodes text and gives it to the handler as JSON,
 * reads raw bytes, or streams the body into a temporary file that replaces the destination only
 * when its size matches the declared length. stopDownload can be called from another thread to
 * abort the request held in httpRequest.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.util.Logger;

import android.content.Context;
import android.util.Log;

import com.garlerel.pushwork.client.handler.ActionHandler;
import com.garlerel.pushwork.client.packet.IBroadcastProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DownLoadTask implements Runnable {

	/**
	 * Request kinds chosen in run; any other value leaves httpRequest null, so run returns after
	 * configuring the client without contacting the server.
	 */
	public static final byte METHOD_POST = 1;
	public static final byte METHOD_GET = 0;
	public static final byte METHOD_FILE = 2;

	/**
	 * Requested result form; run forces RESULT_TYPE_STRING when no download path is set, and
	 * handleResult forces it when the response is text/html.
	 */
	public static final byte RESULT_TYPE_STRING = 0;
	public static final byte RESULT_TYPE_BYTES = 1;
	public static final byte RESULT_TYPE_FILE = 2;

	/**
	 * Priority levels; stopDownload raises a resumable task to HIGH_PROIORITY.
	 */
	public static final int NORMAL_PROIORITY = 0;
	public static final int HIGH_PROIORITY = 200;
	public static final int MAX_PROIORITY = 1000;

	private HttpClient httpclient;
	private String hostAddress;
	private String functionAddress;
	private int httpPort = 80;
	private int httpsPort = 443;

	private String passwordforkeystore;
	private String keyStoreFilePath;
	
	private boolean isHttps = false;
	private boolean isHttpsNeedCer = false;
	private boolean needResume = false;

	private byte resultType;
	private String chartsets;
	private byte method;
	private boolean stopFlag;
	/**
	 * Socket read timeout in milliseconds; 0 keeps the client's default.
	 */
	private int timeOut;

	private String contentType;
	private String downloadFilePath;
	private String uploadFilePath;
	private int proiority = NORMAL_PROIORITY;
	private String successIntentAction;
	private String errorIntentAction;
	private ActionHandler callbackObject;
	private long functionID;
	private Context mContext;

	/**
	 * Held in a field so stopDownload, running on another thread, can abort the request that run
	 * is executing.
	 */
	private HttpUriRequest httpRequest = null;
	
	/**
	 * Created lazily by putParam; as a HashMap, parameters are emitted in hash order, not
	 * insertion order.
	 */
	private HashMap<String, String> paramsMap;

	public boolean isStopFlag() {
		return stopFlag;
	}

	public void setStopFlag(boolean stopFlag) {
		this.stopFlag = stopFlag;
	}

	@Override
	public void run() {
		// A new client is made on every run, replacing any client built earlier.
		httpclient = new DefaultHttpClient();
		if (httpclient == null)
			return;
		if (timeOut != 0)
			httpclient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,
				timeOut);
		// A null, empty or all-whitespace charset leaves the client's content charset untouched.
		if (chartsets != null && !"".equals(chartsets.trim()))
			httpclient.getParams().setParameter(HttpProtocolParams.HTTP_CONTENT_CHARSET, chartsets);
		// Cleared first so a request left from an earlier run is never executed or aborted again.
		httpRequest = null;
		String uri = null;
		if (method == METHOD_GET) {
			if (isHttps) {
				uri = "https://" + hostAddress + ":" + httpsPort + "/"
						+ functionAddress + getGetParams();
			} else {
				uri = "http://" + hostAddress + ":" + httpPort + "/"
						+ functionAddress + getGetParams();
			}
			httpRequest = new HttpGet(uri);
		} else if (method == METHOD_POST) {
			if (isHttps) {
				uri = "https://" + hostAddress + ":" + httpsPort + "/"
						+ functionAddress;
			} else {
				uri = "http://" + hostAddress + ":" + httpPort + "/"
						+ functionAddress;
			}
			UrlEncodedFormEntity uefEntity = null;
			try {
				// Form fields are always encoded as UTF-8, whatever chartsets holds; if that
				// encoding fails, the POST is sent with no body.
				uefEntity = new UrlEncodedFormEntity(getPostParams(), HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpPost httpPost = new HttpPost(uri);
			if (uefEntity != null) {
				httpPost.setEntity(uefEntity);
			}
			httpRequest = httpPost;
		} else if (method == METHOD_FILE) {
			if (isHttps) {
				uri = "https://" + hostAddress + ":" + httpsPort + "/"
						+ functionAddress;
			} else {
				uri = "http://" + hostAddress + ":" + httpPort + "/"
						+ functionAddress;
			}
			// uploadFilePath must be set for this method, because File throws NullPointerException
			// on a null path.
			File targetFile = new File(uploadFilePath);
			FileEntity uefEntity = null;
			HttpPost httpPost = new HttpPost(uri);
			// A blank content type falls back to "binary/octet-stream".
			if (contentType != null && !"".equals(contentType.trim())) {
				uefEntity = new FileEntity(targetFile, contentType);
			} else {
				uefEntity = new FileEntity(targetFile, "binary/octet-stream");
			}
			if (uefEntity != null) {
				httpPost.setEntity(uefEntity);
			}
			httpRequest = httpPost;
		}

		if (httpRequest != null) {
			// request the server.
			HttpResponse response = null;
			// Any failure while executing is logged and swallowed, leaving response null, which
			// handleResult reports as returnCode -108.
			try {
				Logger.i("yantest", "httpPost" + httpPort + ",uri=" + uri);
				Logger.i("yantest", method + " execute file uri="
						+ httpRequest.getURI() + ",param token="
						+ httpRequest.getParams().getParameter("token"));
				response = httpclient.execute(httpRequest);
			} catch (Exception e) {
				Logger.i("lutest", e.toString());
				e.printStackTrace();
			}
			// Without a destination path the body can only be delivered as a string, so the file
			// branch is reached only when a path was given.
			if (downloadFilePath == null)
				resultType = RESULT_TYPE_STRING;
			handleResult(response);
			// Called after handleResult has consumed the entity, so the connection is released
			// whichever branch ran.
			httpRequest.abort();
		}
	}
	
	/**
	 * Returns an empty list when there are no parameters.
	 */
	private List<? extends NameValuePair> getPostParams() {
		// Each map entry becomes one name/value pair; null values are passed through unchanged.
		if (paramsMap == null || paramsMap.isEmpty())
			return new ArrayList<NameValuePair>();
		Iterator<String> keyIterator = paramsMap.keySet().iterator();
		NameValuePair pair = null;
		List<NameValuePair> mList = new ArrayList<NameValuePair>();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();
			Logger.i("yantest", key + "==" + paramsMap.get(key));
			pair = new BasicNameValuePair(key, paramsMap.get(key));
			mList.add(pair);
		}
		return mList;
	}

	private void handleResult(HttpResponse response) {
		// A missing response or any status other than 200 goes to notifyCaller(null), which sets
		// returnCode -108.
		if (response == null || response.getStatusLine().getStatusCode() != 200) {
			notifyCaller(null);
			return;
		}
		String type = response.getEntity().getContentType() == null ? null
				: response.getEntity().getContentType().getValue();
		Log.i("yantest", "type=" + type);
		// An HTML body overrides the requested result type, so an HTML page from a download URL is
		// treated as text instead of being saved.
		if (type != null && type.contains("text/html"))
			resultType = RESULT_TYPE_STRING;
		switch (resultType) {
		case RESULT_TYPE_STRING:
			String result = null;
			// Uses the charset from the Content-Type header and falls back to UTF-8 when it is
			// absent or unsupported.
			String charset = EntityUtils.getContentCharSet(response.getEntity());
			byte bResult[] = null;
			try {
				bResult = EntityUtils.toByteArray(response.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bResult != null) {
				try {
					if (charset != null) {
						result = new String(bResult, charset);
					} else {
						result = new String(bResult, HTTP.UTF_8);
					}
				} catch (UnsupportedEncodingException e) {
					try {
						result = new String(bResult, HTTP.UTF_8);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
			}
			// result stays null if the body could not be read, which notifyCaller reports as -108.
			notifyCaller(result);
			break;
		case RESULT_TYPE_BYTES:
			byte data[] = null;
			try {
				data = EntityUtils.toByteArray(response.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// notifyCaller casts its argument to String for JSON parsing; for a byte array that
			// cast throws, the exception is swallowed, and process runs without jo being set.
			notifyCaller(data);
			break;
		case RESULT_TYPE_FILE:
			// An empty destination path is reported with returnCode -101, and nothing is written.
			if (downloadFilePath == null || "".equals(downloadFilePath)) {
				callbackObject.returnCode=-101;
				callbackObject.error="存盘文件不存在";
				callbackObject.process();
				break;
			}
			InputStream is = null;
			int total = 0;
			OutputStream fos = null;
			File tempFile = null;
			int totalReaded = 0;
			try {
				is = response.getEntity().getContent();
				// total is the declared Content-Length narrowed to int; -1 when the server sends
				// none.
				total = (int) response.getEntity().getContentLength();
				Logger.i("yantest", " file path " + downloadFilePath);
				long need = System.currentTimeMillis();
				// Writes to "<path>_<millis>.tmp", so the destination stays untouched until the
				// download is complete and verified.
				tempFile = new File(downloadFilePath + "_" + need + ".tmp");
				if (!tempFile.exists()) {
					Logger.i("yantest","create file "+tempFile.getAbsolutePath());
					tempFile.createNewFile();
				} else {
					Logger.i("yantest", "文件已经存在");
				}
				fos = new FileOutputStream(tempFile);
				byte buf[] = new byte[1024];
				int ch;
				int percentStage = 0;
				while ((ch = is.read(buf, 0, buf.length)) != -1) {
					totalReaded += ch;
					fos.write(buf, 0, ch);
					// A progress broadcast fires when the percentage exceeds 5 times the number
					// already sent. Example: with total 10240, each 1024-byte read adds 10%, so 10
					// > 0, 20 > 5 and 30 > 10 each broadcast.
					int newPercent=(totalReaded * 100) / total;
					if(newPercent>percentStage*5){
						percentStage++;
						broadCastProcess(newPercent);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			Logger.i("yantest", "下载文件len" + total + ",完成" + totalReaded + ",存盘"
					+ (tempFile == null ? null : tempFile.exists()));
			// Success requires a positive file length equal to the declared total; otherwise
			// returnCode -1 is set and error holds the count of bytes read.
			if (tempFile == null || tempFile.length() != total
					|| tempFile.length() <= 0) {
				Logger.i("yantest", "下载出错：" + downloadFilePath);
				if(callbackObject!=null){
					callbackObject.returnCode = -1;
					callbackObject.error = String.valueOf(totalReaded);
					callbackObject.process();
				}
			} else {
				// Any existing destination is deleted first so the rename can take its name.
				File desFile = new File(downloadFilePath);
				if (desFile.exists()) {
					desFile.delete();
				}
				tempFile.renameTo(desFile);
				Logger.i("yantest", "下载成功：" + downloadFilePath);
				// If the rename failed, desFile does not exist and its length is 0, while total is
				// positive here, so the mismatch sends this to the -1 branch.
				if (callbackObject != null && desFile.length() == total) {
					callbackObject.returnCode = 1;
					callbackObject.success = String.valueOf(totalReaded);
					callbackObject.process();
				} else {
					Logger.i("yantest", "更名不成功：" + downloadFilePath);
					if(callbackObject!=null){
						callbackObject.returnCode = -1;
						callbackObject.error = String.valueOf(totalReaded);
						callbackObject.process();
					}
				}
			}
			break;
		}
	}

	/**
	 * Null means failure (returnCode -108). Otherwise the result is parsed as JSON into jo and
	 * parse is called, with parse errors ignored; process is called in both cases.
	 */
	private void notifyCaller(Object result) {
		Logger.i("yantest", "result =" + result + ",callbackObject="
				+ callbackObject);
		if (result == null) {
			if (callbackObject != null) {
				callbackObject.returnCode=-108;
				callbackObject.error="网络错误";
				callbackObject.process();
			}
		} else if (callbackObject != null) {
			try {
				JSONObject packet = new JSONObject((String) result);
				callbackObject.jo = packet;
				callbackObject.parse();
			} catch (Exception e) {

			}
			callbackObject.process();
		}
	}

	/**
	 * Builds a pooled client with HTTP/1.1, UTF-8 content, a fixed user agent, a 1 s pool wait, 2
	 * s connect, 60 s read, and only the plain http scheme registered on httpPort.
	 */
	private void initHttpClient() {
		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams
				.setUserAgent(
						params,
						"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

		// Timeout in milliseconds for obtaining a connection from the manager.
		ConnManagerParams.setTimeout(params, 1000);

		HttpConnectionParams.setConnectionTimeout(params, 2 * 1000);
		HttpConnectionParams.setSoTimeout(params, 60 * 1000);
		// Register the http scheme.
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), httpPort));

		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);// 定义线程安全client
		// Replaces the httpclient field with this pooled client.
		httpclient = new DefaultHttpClient(conMgr, params);

	}

	/**
	 * With isHttpsNeedCer set, loads a default-type keystore from keyStoreFilePath, with a null
	 * password when none is set, and uses browser-compatible hostname checks; any failure there
	 * returns null. Otherwise it returns the platform's default SSL factory.
	 */
	private SocketFactory getSSLSocketFactory() {
		SSLSocketFactory sf = null;
		if (isHttpsNeedCer) { // trust store loaded from the keystore file
			KeyStore trustStore;
			InputStream instream = null;
			try {
				trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				instream = new FileInputStream(keyStoreFilePath);

				if (passwordforkeystore == null)
					trustStore.load(instream, null);
				else
					trustStore.load(instream,
							passwordforkeystore.toCharArray());

				sf = new SSLSocketFactory(trustStore);
				sf
						.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (instream != null) {
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {// default trust store
			sf = SSLSocketFactory.getSocketFactory();
		}
		return sf;
	}

	// Get the GET request address, complete splicing
	private String getGetParams() {
		// Example: {a=1, b="x y"} gives "?a=1&b=x+y"; a null or empty map gives "".
		StringBuilder sb = new StringBuilder();
		if (paramsMap == null || paramsMap.isEmpty())
			return sb.toString();
		Iterator<String> keyIterator = paramsMap.keySet().iterator();
		boolean isFirst=true;
		while (keyIterator.hasNext()) {
			if (isFirst) {
				sb.append("?");
				isFirst = false;
			} else {
				sb.append("&");
			}
			String key = keyIterator.next();
			Logger.i("yantest", "paramName=" + key);
			sb.append(encodeParam(key));
			sb.append("=");
			sb.append(encodeParam(paramsMap.get(key)));
			Logger.i("yantest", "getParams=" + sb);
		}
		return sb.toString();
	}

	private static String encodeParam(String s) {
		try {
			// String.valueOf turns a null name or value into the text "null"; URLEncoder writes
			// spaces as '+'.
			return URLEncoder.encode(String.valueOf(s), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(s);
		}
	}

	/**
	 * Stop downloading, abort HTTP link
	 */
	public void stopDownload() {
		Logger.i("yantest", "stop download taskid=" + functionID);
		// An abort during execute makes run report -108; an abort during the file read loop ends
		// the stream early, so the length check reports -1.
		stopFlag = true;
		if (httpclient != null) {
			if (httpRequest != null) {
				Logger.i("yantest", "stop download taskid=" + functionID);
				httpRequest.abort();
				if (needResume) {
					Logger.i("yantest", "add stop download taskid=" + functionID);
					// Only resumable tasks get the higher priority; the request is aborted either
					// way.
					setProiority(HIGH_PROIORITY);
				}
			}
		}
	}
	/**
	 * @return TaskID
	 */
	public long getFunctionID() {
		return functionID;
	}

	public void setFunctionID(long functionID) {
		this.functionID = functionID;
	}

	/**
	 * @return priority
	 */
	public int getProiority() {
		return proiority;
	}

	/**
	 * No range check; the class's own values are 0, 200 and 1000.
	 */
	public void setProiority(int proiority) {
		this.proiority = proiority;
	}

	/**
	 * @return server address
	 */
	public String getHostAddress() {
		return hostAddress;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;

	}

	public String getFunctionAddress() {
		return functionAddress;
	}

	public void setFunctionAddress(String functionAddress) {
		this.functionAddress = functionAddress;
	}

	/**
	 * @return Http port
	 */
	public int getHttpPort() {
		return httpPort;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	/**
	 * @return Https port
	 */
	public int getHttpsPort() {
		return httpsPort;
	}

	public void setHttpsPort(int httpsPort) {
		this.httpsPort = httpsPort;
	}

	/**
	 * @return ifHttpsNeedCer
	 */
	public boolean isHttpsNeedCer() {
		return isHttpsNeedCer;
	}

	public void setHttpsNeedCer(boolean isHttpsNeedCer) {
		this.isHttpsNeedCer = isHttpsNeedCer;
	}

	/**
	 * @return cerificate file path
	 */
	public String getKeyStoreFilePath() {
		return keyStoreFilePath;
	}

	public void setKeyStoreFilePath(String keyStoreFilePath) {
		this.keyStoreFilePath = keyStoreFilePath;
	}

	/**
	 * @return cerificate password
	 */
	public String getPasswordforkeystore() {
		return passwordforkeystore;
	}

	public void setPasswordforkeystore(String passwordforkeystore) {
		this.passwordforkeystore = passwordforkeystore;
	}

	/**
	 * @return request type: 0:GET,1:POST,2:PUTFILE
	 */
	public byte getMethod() {
		return method;
	}

	public void setMethod(byte method) {
		this.method = method;
	}

	/**
	 * @return chartset,for upload text
	 */
	public String getChartsets() {
		return chartsets;
	}

	public void setChartsets(String chartsets) {
		this.chartsets = chartsets;
	}

	/**
	 * @return resultType:0:string,1:bytes,2:file
	 */
	public byte getResultType() {
		return resultType;
	}

	/**
	 * The value may be overridden in run or handleResult, as noted on the constants.
	 */
	public void setResultType(byte resultType) {
		this.resultType = resultType;
	}

	/**
	 * add param to params list
	 */
	public void putParam(String name, String value) {
		// A null name is ignored, a repeated name replaces the earlier value, and a null value is
		// sent as "null" in GET queries.
		if (paramsMap == null)
			paramsMap = new HashMap<String, String>();
		if (name != null) {
			paramsMap.put(name, value);
		}
	}

	/**
	 * remove param form params list
	 */
	public void removeParam(String name) {
		// Does nothing when no parameters were ever added or the name is null.
		if (name == null || paramsMap == null)
			return;
		paramsMap.remove(name);
	}

	public int getTimeOut() {
		return timeOut;
	}

	/**
	 * @param timeOut
	 *            the maximum period (in milliseconds) of inactivity between two
	 *            consecutive data packets arrivingon a socket.
	 */
	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public String getDownloadFilePath() {
		return downloadFilePath;
	}

	/**
	 * @param downloadFilePath
	 *            file to be store
	 */
	public void setDownloadFilePath(String downloadFilePath) {
		this.downloadFilePath = downloadFilePath;
	}

	public String getUploadFilePath() {
		return uploadFilePath;
	}

	/**
	 * Read only for METHOD_FILE requests, as the source of the request body.
	 */
	public void setUploadFilePath(String uploadFilePath) {
		this.uploadFilePath = uploadFilePath;
	}

	/**
	 * @return content type,type used when uploading a file
	 */
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public boolean isNeedResume() {
		return needResume;
	}

	public void setNeedResume(boolean needResume) {
		this.needResume = needResume;
	}

	public String getSuccessIntentAction() {
		return successIntentAction;
	}

	/**
	 * @param intentAction
	 *            for the broadcastreceiver to get result sent back when
	 *            downloading succeeded
	 */
	public void setSuccessIntentAction(String intentAction) {
		this.successIntentAction = intentAction;
	}

	public String getErrorIntentAction() {
		return errorIntentAction;
	}

	/**
	 * @param errorIntentAction
	 *            for the broadcastreceiver to get error information when
	 *            downloading failed
	 */
	public void setErrorIntentAction(String errorIntentAction) {
		this.errorIntentAction = errorIntentAction;
	}

	public ActionHandler getCallbackObject() {
		return callbackObject;
	}

	/**
	 * The handler is shared state: handleResult and notifyCaller write returnCode, error, success
	 * and jo on it before calling process.
	 */
	public void setCallbackObject(ActionHandler callbackObject) {
		this.callbackObject = callbackObject;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Progress reaches only handlers that also implement IBroadcastProcess, tagged with the
	 * handler's packetID; other handlers get no progress.
	 */
	private void broadCastProcess(int process) {
		if(callbackObject==null)
			return;
		if(callbackObject instanceof IBroadcastProcess){
			IBroadcastProcess p=(IBroadcastProcess) callbackObject;
			p.broadcastProcess(callbackObject.packetID,process);
		}
	}
}
