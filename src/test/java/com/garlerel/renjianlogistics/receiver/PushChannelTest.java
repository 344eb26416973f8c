package com.garlerel.renjianlogistics.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.renjianlogistics.AppTest;
import com.garlerel.renjianlogistics.table.YMessage;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pushserver.PushServer;

public class PushChannelTest extends AppTest {

	private static final String USER = "13800000001";
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		app.getSharedPreferences(BaseConfig.spfName, Context.MODE_PRIVATE).edit()
				.putString(BaseConfig.loginNO, USER).putString(BaseConfig.userID, USER).commit();
		// the table MyUtils.createDB makes at the app's start
		BaseTable.createTable(app, YMessage.class, SQLiteHelper.getInstance(app, BaseConfig.DBNAME, BaseConfig.DBVERSON));
	}

	@Test
	public void pushedMessageIsStoredNotifiedAndAcknowledged() throws Exception {
		// Act_Welcome: not logged in yet, so it starts the push channel with the login number
		final List<Integer> loginResults = new ArrayList<Integer>();
		Handler uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1005)
					loginResults.add(msg.arg1);
			}
		};
		assertFalse(PushUtil.isLoginSuccess());
		PushUtil.doStartPush(USER, "123", 1, uiHandler);
		waitFor(() -> !loginResults.isEmpty());
		assertEquals(Integer.valueOf(1), loginResults.get(0));
		waitFor(() -> PushUtil.isLoginSuccess() && PushServer.isLoggedIn(USER));

		long packetID = PushServer.push(USER, "提单已放货", "您的提单已放货", 7);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !PushServer.receipts().isEmpty() && !messages().isEmpty() && shadowOf(nm).getNotification(10110) != null);

		YMessage row = messages().get(0);
		assertEquals("您的提单已放货", row.message);
		assertEquals("提单已放货", row.title);
		assertEquals(7, row.type);
		assertEquals(USER, row.userId);
		assertEquals(0, row.isRead);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification notification = shadowOf(nm).getNotification(10110);
		assertEquals("提单已放货", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
		JSONObject receipt = PushServer.receipts().get(0);
		assertEquals(packetID, receipt.getJSONArray("originPacketIDs").getLongValue(0));
		assertEquals(10, receipt.getIntValue("status"));
		assertEquals(USER, receipt.getString("fromUserID"));
	}

	private List<YMessage> messages() {
		List<YMessage> rows = BaseTable.queryLocalDataBase(app,
				SQLiteHelper.getInstance(app, BaseConfig.DBNAME, BaseConfig.DBVERSON), YMessage.class, "select * from YMessage");
		return rows == null ? new ArrayList<YMessage>() : rows;
	}
}
