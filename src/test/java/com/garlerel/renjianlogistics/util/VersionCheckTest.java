/*
 * Checks VersionCheck's answer when an update check is asked for, against the installed package's
 * version. Each test writes or names an update XML file in a temporary folder and passes its file
 * URI as the update address. The XML is read off the main thread, so awaitAnswer drains the main
 * looper until a dialog or toast appears. An equal versionCode gives an up-to-date toast and no
 * update dialog; a missing file gives a failure toast.
 */
package com.garlerel.renjianlogistics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The update XML against the installed version when the user asks: the same version is up to date, an unreadable XML a failure. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Activity activity;
	private PackageInfo installed;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The installed versionCode and versionName are read from the package manager, so the
		// tests follow whatever the build sets.
		installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
	}

	private String updateXml(int versionCode) throws Exception {
		// One file per version code, so the names do not collide within a test's folder.
		File xml = folder.newFile("update_" + versionCode + ".xml");
		// The URL points at port 1, so nothing is ever downloaded; only the version fields matter
		// here.
		Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n<versionCode>" + versionCode
				+ "</versionCode>\n<versionName>9.9</versionName>\n<url>http://127.0.0.1:1/app.apk</url>\n"
				+ "<description>新版本说明</description>\n</update>\n").getBytes(StandardCharsets.UTF_8));
		// A file: URI serves as the update address, so no server is needed.
		return xml.toURI().toString();
	}

	/** The XML is read on a worker thread; its answer comes back through the main looper. */
	private void awaitAnswer() throws InterruptedException {
		// At most 250 rounds of 20 ms, about 5 s; it returns at the first dialog or toast, and
		// after the limit the asserts below report what is missing.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null) {
				return;
			}
			Thread.sleep(20);
		}
	}

	@Test
	public void sameVersionIsReportedUpToDateWhenAsked() throws Exception {
		new VersionCheck().check(activity, updateXml(installed.versionCode), true);
		awaitAnswer();
		// No update dialog for the same version, only the toast.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("当前已是最新版本 " + installed.versionName, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadableXmlIsReportedWhenAsked() throws Exception {
		// The file is never created, so reading the XML fails.
		new VersionCheck().check(activity, new File(folder.getRoot(), "missing.xml").toURI().toString(), true);
		awaitAnswer();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
	}
}
