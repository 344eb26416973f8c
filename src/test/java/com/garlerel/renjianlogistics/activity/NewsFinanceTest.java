/*
 * Exercises news, finance leads and the finance app download, the account tab rows, logout, the
 * goods paper upload and the consult chat, against the stub and push servers. News pages and
 * pictures are also fetched straight from the address in the renjian.server property, to check
 * what the web view loads. The download tests set Robolectric's activity checks, storage state and
 * free space so that the app first finds the finance app missing and then can hand its saved file
 * to the installer. Logout runs under a SecurityManager that turns the app's exit call into an
 * exception the test catches.
 */
package com.garlerel.renjianlogistics.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.pushwork.client.PushInfoService;
import com.garlerel.renjianlogistics.AppTest;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.hyphenate.chatuidemo.domain.MessageEntity;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import pushserver.PushServer;
import stubserver.StubServer;

/** News, finance leads and the finance app download, the account tab's rows, goods papers upload, chat. */
public class NewsFinanceTest extends AppTest {

	@Test
	public void newsGroupsByDayAndOpensTheArticle() throws Exception {
		login();
		Act_News news = start(Act_News.class);
		// Waits for the last article's title before reading the whole screen text.
		waitFor(() -> screen(news).contains("海铁联运线路上线"));
		String text = screen(news);
		// Articles of one day follow a single date heading, so two titles share the second date.
		assertTrue(text, text.contains("2026-12-01\n营口至广州新增周班"));
		assertTrue(text, text.contains("2026-12-10\n年末舱位紧张提示\n海铁联运线路上线"));
		tap(news, "海铁联运线路上线");
		Activity article = next(news);
		assertEquals("宏远新闻", text(article, R.id.title_name));
		String url = shadowOf((android.webkit.WebView) article.findViewById(R.id.webview)).getLastLoadedUrl();
		// The article URL is the server address plus the page named by the article's id.
		assertEquals(System.getProperty("renjian.server") + "/news/3.html", url);
		String page = new String(new URL(url).openStream().readAllBytes(), "UTF-8"); // what the page shows
		assertTrue(page, page.contains("<h1>海铁联运线路上线</h1>") && page.contains("天津-厦门海铁联运开通."));
		assertTrue(page, page.contains("<img src=\"/news/3.png\">"));
		// Bytes 1 to 3 of the PNG signature spell "PNG", so this shows the served picture is a PNG
		// file.
		assertEquals("PNG", new String(new URL(System.getProperty("renjian.server") + "/news/3.png").openStream().readAllBytes(), 1, 3, "US-ASCII")); // its picture

		click(news, R.id.tv_staff_life);
		waitFor(() -> screen(news).contains("码头职工冬季运动会"));
		// Switching tabs replaces the list, so the first tab's articles are gone.
		assertFalse(screen(news).contains("营口至广州新增周班")); // each tab its own news
		click(news, R.id.tv_laogou);
		assertFalse(screen(news).contains("码头职工冬季运动会"));
		assertTrue(screen(news).contains("2016，张明远至全体仁建人的一封信"));
		tap(news, "2016，张明远至全体仁建人的一封信");
		assertEquals("老张开讲", text(next(news), R.id.title_name));
	}

	@Test
	public void financeLeadIsSubmittedListedAndShown() throws Exception {
		login();
		Activity finance = start(Act_JinRongFuWu.class);
		click(finance, R.id.txt_zixun);
		Activity list = next(finance);
		waitFor(() -> screen(list).contains("联系人:张伟"));
		// The dialogs shown so far are counted, so the wait below only accepts a dialog shown
		// after this point.
		int dialogs = ShadowDialog.getShownDialogs().size();
		click(list, R.id.btn_right1);
		Activity ask = next(list);
		click(ask, R.id.txt_zixun);
		// Submitting with every field empty is refused, with the company hint first.
		assertEquals(ask.getString(R.string.clue_hint_company), toast());
		type(ask, R.id.et_new_clue_company, "大连远洋贸易");
		type(ask, R.id.et_new_clue_linkman, "赵磊");
		type(ask, R.id.et_new_clue_phone, "13900000009");
		type(ask, R.id.et_new_clue_goods, "玉米");
		type(ask, R.id.et_new_clue_remark, "保理融资");
		// the clue sources have come when the screen's progress dialog is gone
		waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
		click(ask, R.id.tv_new_clue_from);
		// The second source in the dialog is stored by the server as clue_from R02.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("客户介绍", text(ask, R.id.tv_new_clue_from));
		click(ask, R.id.txt_zixun);
		waitFor(ask::isFinishing);
		assertEquals("提交成功", toast());
		// The new clue sits at index 1, after the clue the list showed before.
		JSONObject clue = StubServer.state.table("clues").getJSONObject(1);
		assertEquals("大连远洋贸易 赵磊 13900000009 R02 玉米 保理融资", String.join(" ", clue.getString("customer_name"), clue.getString("linkman_name"),
				clue.getString("linkman_phone"), clue.getString("clue_from"), clue.getString("goods_name"), clue.getString("clue_remark")));

		Activity relisted = start(Act_ClueMainList.class);
		waitFor(() -> screen(relisted).contains("公司:大连远洋贸易"));
		// The new clue is listed with its remark, a pending state and its phone.
		assertTrue(screen(relisted).contains("备注:保理融资\n 待分配\n13900000009"));
		tap(relisted, "联系人:张伟");
		Activity view = next(relisted);
		waitFor(() -> screen(view).contains("电话回访"));
		String text = screen(view);
		assertTrue(text, text.contains("营口示范货运有限公司\n张伟"));
		assertTrue(text, text.contains("提交咨询\n2026-12-01 09:30\n备注:电话咨询\n申请运费贷款"));
		assertTrue(text, text.contains("电话回访\n2026-12-02 10:00\n需补充营业执照"));
	}

	@Test
	public void financeAppIsDownloadedWhenMissing() throws Exception {
		login();
		Activity finance = start(Act_JinRongFuWu.class);
		// With activity checks on, the finance app's launch intent does not resolve, so the app
		// offers to install it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // an SD card with room
		// Registers free space for the app's external files directory so that a space check finds
		// room.
		ShadowStatFs.registerStats(finance.getExternalFilesDir(null), 1000, 1000, 1000);
		click(finance, R.id.txt_zhuce);
		assertEquals("您尚未安装指尖金融，立即安装？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false); // the installer is there
		button(DialogInterface.BUTTON_POSITIVE);
		// the apk the server gives is saved and handed to the installer
		waitFor(() -> {
			// The wait ends once the started intent carries a path to the saved apk.
			Intent install = shadowOf(finance).peekNextStartedActivity();
			return install != null && install.getData() != null && install.getData().getPath().endsWith("FingerFinance.apk");
		});
		Intent install = shadowOf(finance).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The stub serves the first record of its apps table as the apk body, so the saved file
		// must equal that JSON in UTF-8.
		assertArrayEquals(StubServer.state.table("apps").getJSONObject(0).toJSONString().getBytes("UTF-8"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void financeAppIsDownloadedAgainAfterABrokenDownload() throws Exception {
		login();
		Activity finance = start(Act_JinRongFuWu.class);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(finance.getExternalFilesDir(null), 1000, 1000, 1000);
		byte[] apk = StubServer.state.table("apps").getJSONObject(0).toJSONString().getBytes("UTF-8");
		File saved = new File(finance.getExternalFilesDir(null), "FingerFinance.apk");
		// apk.length / 2 is integer division, so for an odd length the shorter half is written.
		Files.write(saved.toPath(), Arrays.copyOf(apk, apk.length / 2)); // an earlier download broke off halfway
		click(finance, R.id.txt_zhuce);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		button(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(finance).peekNextStartedActivity() != null);
		// The partial file is replaced by the full download, not kept or appended to.
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void accountRows() throws Exception {
		login();
		Act_Account account = start(Act_Account.class);
		click(account, R.id.xtbb);
		// The version dialog appears only after a wait, and carries the server's release note as
		// its message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		click(account, R.id.khbg);
		assertEquals("客户报告", text(next(account), R.id.title_name));
		click(account, R.id.kfdh);
		Activity tel = next(account);
		click(tel, R.id.txt_tellphone);
		// The phone row on that screen starts a dial intent rather than a call.
		assertEquals(Intent.ACTION_DIAL, shadowOf(tel).getNextStartedActivity().getAction());
	}

	@Test
	public void logOutStopsPushAndClearsTheAppData() throws Exception {
		login();
		waitFor(() -> PushServer.isLoggedIn("demo"));
		Act_Account account = start(Act_Account.class);
		assertEquals("张伟", text(account, R.id.txt_ac_user));
		click(account, R.id.btn_zc);
		// The host's manager is kept so the finally block can restore it whatever happens.
		SecurityManager host = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() { // the process may not end under test
			// checkPermission allows everything, so only the exit check blocks.
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			button(DialogInterface.BUTTON_POSITIVE);
			waitFor(() -> !PushServer.isLoggedIn("demo"));
			// This wait never ends on its own; the app's exit call throws out of it into the
			// catch, which checks the status was 0.
			waitFor(() -> false);
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(host);
		}
		assertTrue(account.isFinishing());
		// Only the shared preferences file is removed; the database stays, as the next line
		// checks.
		assertFalse(new File(account.getApplicationInfo().dataDir, "shared_prefs/" + BaseConfig.spfName + ".xml").exists()); // the next start logs in
		assertTrue(account.getDatabasePath(BaseConfig.DBNAME).exists());
		waitFor(() -> shadowOf(service(PushInfoService.class)).isStoppedBySelf()); // the push service closes its channel 3 s after the stop
	}

	@Test
	public void goodsPaperIsUploaded() throws Exception {
		login();
		// The paper is written to external storage, where the picker lists it.
		File paper = new File(Environment.getExternalStorageDirectory(), "说明书.pdf");
		paper.getParentFile().mkdirs();
		Files.write(paper.toPath(), "MSDS UN1993".getBytes("UTF-8"));
		Activity goods = start(Act_OrderManager_GoodsInfo.class, new Intent().putExtra("isDanger", 1));
		click(goods, R.id.txt_add_dangerous_des);
		// The request intent is kept so that the picker's result can be handed back for it.
		Intent pick = shadowOf(goods).peekNextStartedActivityForResult().intent;
		Activity picker = next(goods);
		tap(picker, "说明书.pdf");
		// Forwards the picker's result code and data to the goods screen, as the system does on
		// return.
		shadowOf(goods).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> "说明书.pdf".equals(text(goods, R.id.txt_dangerous_des)));
		// Once a file is set, the add button shows the change label.
		assertEquals("更改", text(goods, R.id.txt_add_dangerous_des));
		JSONObject report = StubServer.state.table("reports").getJSONObject(0);
		assertEquals("sendDangerExplainFile", report.getString("kind"));
		// The stub recorded the upload with its kind and the exact file bytes.
		assertArrayEquals(Files.readAllBytes(paper.toPath()), report.getBytes("file"));
	}

	@Test
	public void consultOpensTheChatOnTheLine() throws Exception {
		login();
		Activity line = start(Act_Tariff_AdjustMent.class, new Intent().putExtra("lineID", "L01"));
		click(line, R.id.btn_right1);
		Intent chat = shadowOf(line).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		MessageEntity card = (MessageEntity) chat.getSerializableExtra("message");
		// The card's title and description are both the line name, and the chat type passed is 1.
		assertEquals("营口-广州线 营口-广州线 1", card.title + " " + card.desc + " " + chat.getIntExtra("chatType", 0));
	}
}
