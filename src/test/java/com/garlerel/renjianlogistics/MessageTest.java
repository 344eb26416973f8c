/*
 * Drives the app's message handling on both sides of the push server. Pushes reach the logged-in
 * user and are acknowledged and notified. They are grouped by type in the message centre and
 * counted on the tab's badge, marked read when opened, and removed by a long press. Rows written
 * straight into the local YMessage table set up ordering and per-user cases. The last test hands a
 * raw push body to the push service without logging in. `messages` counts rows in that table
 * through the shared `count` query.
 */
package com.garlerel.renjianlogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.renjianlogistics.activity.Act_BottomTab;
import com.garlerel.renjianlogistics.activity.Act_MessageCentre;
import com.garlerel.renjianlogistics.activity.Act_fanghuo;
import com.garlerel.renjianlogistics.receiver.PushUtil;
import com.garlerel.renjianlogistics.table.YMessage;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pushserver.PushServer;

/** Messages: pushed by the push server (acknowledged, notified), listed per type in tab 3 with the tab's badge, read and deleted. */
public class MessageTest extends AppTest {

	@Test
	public void pushedMessageIsListedReadAndDeleted() throws Exception {
		Act_BottomTab tabs = login();
		// Both sides must agree on the login before any push, or the pushes below could arrive
		// before the app can take them.
		waitFor(() -> PushServer.isLoggedIn("demo") && PushUtil.isLoginSuccess());
		// a message an earlier user of the device got stays out of this user's list
		YMessage earlier = new YMessage();
		// Another user's type 2 message. Later asserts show it never joins this user's list or
		// unread count.
		earlier.id = -99;
		earlier.userId = "other";
		earlier.title = "他人消息";
		earlier.type = 2;
		earlier.isRead = 1;
		earlier.insertLocalDataBase(tabs, SQLiteHelper.getInstance(tabs, BaseConfig.DBNAME, BaseConfig.DBVERSON));
		long first = PushServer.push("demo", "运价调整", "营口-广州20GP下调200元", 3);
		long second = PushServer.push("demo", "运价调整", "营口-上海40HQ上调100元", 3);
		// the tab's own indicator view (Robolectric's TabHost shows no indicators)
		java.lang.reflect.Field indicator = Act_BottomTab.class.getDeclaredField("tv_message_num");
		indicator.setAccessible(true);
		TextView badge = (TextView) indicator.get(tabs);
		// Two unread pushes give a badge of "2".
		waitFor(() -> "2".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
		// each push is acknowledged to the server, and the second one's notification replaces the first one's
		waitFor(() -> PushServer.receipts().size() == 2);
		assertEquals(first, PushServer.receipts().get(0).getJSONArray("originPacketIDs").getLongValue(0));
		JSONObject receipt = PushServer.receipts().get(1);
		// The acknowledgement repeats the push id, status 10 and the receiving user.
		assertEquals(second + " 10 demo", receipt.getJSONArray("originPacketIDs").getLongValue(0) + " " + receipt.getIntValue("status") + " " + receipt.getString("fromUserID"));
		NotificationManager nm = (NotificationManager) tabs.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals("运价调整", String.valueOf(shadowOf(nm).getNotification(10110).extras.getCharSequence(Notification.EXTRA_TEXT)));

		Act_MessageCentre centre = start(Act_MessageCentre.class);
		ListView list = centre.findViewById(R.id.lv_message);
		// Both pushes are type 3, so they form a single row. The other user's message adds no row.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("运价调整", row(list, 0, R.id.message_title));
		assertEquals("2", row(list, 0, R.id.message_num));
		list.performItemClick(null, 0, 0);
		android.app.Activity detail = next(centre);
		ListView messages = detail.findViewById(R.id.lv_messagedetail);
		assertEquals(2, messages.getAdapter().getCount());
		// The newest message is listed first, so row 0 holds the second push.
		assertEquals("营口-上海40HQ上调100元", row(messages, 0, R.id.tv_messagedetail));
		// Opening a type's detail marks every message of this user read.
		assertEquals(0, messages("isRead=0 and userId='demo'"));

		// Long-presses position 1, the older push. Accepting the dialog deletes it.
		messages.getOnItemLongClickListener().onItemLongClick(messages, null, 1, 1);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除成功", toast());
		assertEquals(1, messages.getAdapter().getCount());
		// Only one type 3 row is left in the table, so the deletion also removes the stored
		// message.
		assertEquals(1, messages("type=3"));
	}

	@Test
	public void aTypeWithReadAndUnreadMessagesLeavesTheNextTypeListed() throws Exception {
		Act_BottomTab tabs = login();
		SQLiteHelper helper = SQLiteHelper.getInstance(tabs, BaseConfig.DBNAME, BaseConfig.DBVERSON);
		// newest first: an unread and a read price message, then an older booking message
		String[][] rows = { { "3", "0", "运价调整" }, { "3", "1", "运价调整" }, { "2", "1", "订舱确认" } };
		for (int i = 0; i < rows.length; i++) {
			YMessage message = new YMessage();
			// Each row gets its own id: -10, -11 and -12.
			message.id = -10 - i;
			message.userId = "demo";
			message.type = Integer.parseInt(rows[i][0]);
			message.isRead = Integer.parseInt(rows[i][1]);
			message.title = rows[i][2];
			// The server times 3000, 2000 and 1000 keep the rows newest first.
			message.serverTime = 3000 - i * 1000;
			message.insertLocalDataBase(tabs, helper);
		}
		Act_MessageCentre centre = start(Act_MessageCentre.class);
		ListView list = centre.findViewById(R.id.lv_message);
		// The unread and read price messages share one row, and the booking message still takes
		// row 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("订舱确认", row(list, 1, R.id.message_title));
	}

	@Test
	public void cargoReleaseMessageOpensItsScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The table is created by hand because this test never logs in, and handling the push
		// needs it.
		BaseTable.createTable(app, YMessage.class, SQLiteHelper.getInstance(app, BaseConfig.DBNAME, BaseConfig.DBVERSON));
		// as the SDK hands a message: to the service the app registered at its start
		app.startService(new Intent(app, PushAgent.getInstance(app).getPushIntentServiceClass())
				.putExtra("body", "{\"body\":{\"title\":\"提醒\",\"text\":\"已放货\",\"custom\":\"{}\"},\"extra\":{\"type\":\"7\"}}"));
		// Lets the service handle the body and post its notification before the notification is
		// read.
		idle();
		Intent opens = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(Act_fanghuo.class.getName(), opens.getComponent().getClassName());
		// The type arrives as the text "7" in the body's extra, yet the opened screen gets it as
		// the int 7.
		assertEquals(7, opens.getIntExtra("type", 0));
	}

	private static int messages(String where) {
		// Appends the condition to the query as it stands. Only fixed test text is passed in.
		return count("select count(*) from YMessage where " + where);
	}
}
