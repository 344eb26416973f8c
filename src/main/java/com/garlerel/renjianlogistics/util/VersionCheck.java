/*
 * Fetches an update XML on a background thread and returns to the main thread through a Handler
 * message that carries the parsed fields, or null. The handler compares the server's versionCode
 * with the installed one and shows a download dialog when the server's is higher. Manual checks
 * also report failures and an up-to-date version. Accepting the dialog starts the APK download
 * through JinRongUtils.
 */
package com.garlerel.renjianlogistics.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 版本更新检查：读取更新XML，服务器的versionCode大于本应用时提示下载安装
 * <pre>
 * &lt;update&gt;
 *     &lt;versionCode&gt;2&lt;/versionCode&gt;
 *     &lt;versionName&gt;1.1&lt;/versionName&gt;
 *     &lt;url&gt;apk的下载地址&lt;/url&gt;
 *     &lt;description&gt;更新说明&lt;/description&gt;
 * &lt;/update&gt;
 * </pre>
 */
public class VersionCheck {
	private static final String TAG = "VersionCheck";

	/**
	 * @param manual 用户手动检查：已是最新或检查失败时也给出提示
	 */
	public void check(final Activity activity, final String xmlUrl, final boolean manual) {
		// Uses the main looper, so handleMessage can safely touch the activity and show dialogs no
		// matter which thread sent the message.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The check may finish after the user has left. A finishing activity gets no toast
				// and no dialog.
				if (activity.isFinishing()) {
					return;
				}
				String[] info = (String[]) msg.obj;
				if (info == null) {
					if (manual) {
						ProjectUtil.showTextToast(activity, "检查更新失败");
					}
					return;
				}
				int versionCode;
				String versionName;
				try {
					PackageInfo pi = activity.getPackageManager()
							.getPackageInfo(activity.getPackageName(), 0);
					versionCode = pi.versionCode;
					versionName = pi.versionName;
				} catch (Exception e) {
					// If the package info cannot be read, the result is dropped without any
					// message, even for manual checks.
					return;
				}
				// Example: server 3 against installed 2 shows the dialog, while 2 against 2 only
				// shows a toast on manual checks. readUpdateXml has already made sure that info[0]
				// is digits.
				if (Integer.parseInt(info[0].trim()) > versionCode) {
					showUpdateDialog(activity, info[1], info[2], info[3]);
				} else if (manual) {
					ProjectUtil.showTextToast(activity, "当前已是最新版本 " + versionName);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				String[] info = null;
				try {
					info = readUpdateXml(xmlUrl);
				} catch (Exception e) {
					Log.w(TAG, "update xml " + xmlUrl, e);
				}
				// Always sends a message, with null on any failure, so the handler can report it.
				handler.obtainMessage(0, info).sendToTarget();
			}
		}.start();
	}

	/**
	 * @return versionCode, versionName, url, description；versionCode不是整数或没有url时为null
	 */
	private static String[] readUpdateXml(String xmlUrl) throws Exception {
		URLConnection conn = new URL(xmlUrl).openConnection();
		// 5 s to connect and 10 s per read. A timeout is logged and ends as a null result.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		String[] info = new String[4];
		String[] names = { "versionCode", "versionName", "url", "description" };
		InputStream in = conn.getInputStream();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Walks every start tag in the document. Names match at any depth, not only under
			// update, and a repeated tag keeps its last text.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					for (int i = 0; i < names.length; i++) {
						if (names[i].equals(parser.getName())) {
							info[i] = parser.nextText();
						}
					}
				}
			}
		} finally {
			in.close();
		}
		// Example: versionCode 2 with a url returns the array. versionCode 2a, or a missing url,
		// returns null. versionName and description may stay null.
		return info[0] == null || !info[0].trim().matches("\\d+") || info[2] == null ? null : info;
	}

	private void showUpdateDialog(final Activity activity, String versionName, final String apkUrl,
			String description) {
		// A null versionName leaves the title suffix empty, and a null description falls back to a
		// default prompt.
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + (versionName == null ? "" : versionName))
				.setMessage(description == null ? "是否下载更新？" : description)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 下载进度、保存和安装沿用JinRongUtils的下载流程
						JinRongUtils loader = new JinRongUtils(activity);
						// apkUrl cannot be null here, because readUpdateXml rejects XML without a
						// url.
						loader.new DownLoadFileThread(activity, apkUrl.trim(), loader.downloadHandler).start();
					}
				}).setNegativeButton("取消", null).show();
	}
}
