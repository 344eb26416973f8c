/*
 * Drives the subscription, tracking, schedule and branch screens against the stub server and
 * checks what they show, what they start and what they send back. Three tests log in first; the
 * schedule and branch tests start their screens without a user. RecyclerView rows are read through
 * item, which binds a fresh row, and AdapterView rows through the adapter's getView. Some tests
 * set stub data or a system property before starting a screen, so the app meets a known state.
 */
package com.garlerel.renjianlogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.renjianlogistics.activity.Act_ExtendedWarning;
import com.garlerel.renjianlogistics.activity.Act_MySubscription;
import com.garlerel.renjianlogistics.activity.Act_ReleaseQuery;
import com.garlerel.renjianlogistics.activity.Act_chuangqi;
import com.garlerel.renjianlogistics.activity.Act_dot_list;
import com.garlerel.renjianlogistics.activity.Act_fanghuo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import stubserver.StubServer;

/** Subscriptions, tracking (releases, overdue warnings, cargo release), schedules and branches. */
public class InfoTest extends AppTest {

	@Test
	public void subscriptionsAreReadAndSaved() throws Exception {
		login();
		Act_MySubscription screen = start(Act_MySubscription.class);
		AdapterView<?> rows = screen.findViewById(R.id.lv);
		// 31: the held choices "1,1#2,1#3,1#4,0#5,0#" check the first three rows
		waitFor(() -> checked(rows, 2) && !checked(rows, 3));
		// Real row views are passed so the item listener can toggle each row's check box: row 0
		// goes off and row 3 goes on, as the saved string 1,0#2,1#3,1#4,1#5,0# shows.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
		// Turns on the free-time switch, saved as isFreeTime 1.
		screen.findViewById(R.id.JYmodel_kaiguan).performClick();
		click(screen, R.id.rl_startDay);
		// From 23:00 to 7:30; the end time shows no leading zero on the hour.
		pickTime(23, 0);
		click(screen, R.id.rl_finishDay);
		pickTime(7, 30);
		assertEquals("7:30", text(screen, R.id.tv_finishDay));
		click(screen, R.id.bt_sure);
		// The screen closes once the stub server has taken the choices.
		waitFor(screen::isFinishing);
		assertEquals("提交成功", toast());
		JSONObject user = StubServer.state.user("demo");
		assertEquals("1,0#2,1#3,1#4,1#5,0#", user.getString("subscriptions"));
		assertEquals("1 23:00 7:30", user.getString("isFreeTime") + " " + user.getString("startTime") + " " + user.getString("endTime"));
	}

	@Test
	public void releasedContainersAreTracked() throws Exception {
		login();
		Act_ReleaseQuery ports = start(Act_ReleaseQuery.class);
		RecyclerView portList = ports.findViewById(R.id.recyv_list);
		// Two ports with released containers; 广州 has 2.
		waitFor(() -> portList.getAdapter().getItemCount() == 2);
		View guangzhou = item(portList, 0);
		assertEquals("广州 2", text(guangzhou, R.id.txt_name) + " " + text(guangzhou, R.id.txt_num));
		// Clicking the bound row opens the port's box list.
		guangzhou.performClick();
		Activity detail = next(ports);
		AdapterView<?> boxes = detail.findViewById(R.id.listview);
		waitFor(() -> boxes.getAdapter().getCount() == 2);
		assertEquals("箱号：TGHU2612068", text(boxes.getAdapter().getView(0, null, boxes), R.id.box_no));
		// Box row 1, TGHU2612051, opens its trace.
		boxes.performItemClick(null, 1, 1);
		Activity trace = next(detail);
		assertEquals("箱号：TGHU2612051", text(trace, R.id.txt_zzxx_xh));
		AdapterView<?> events = trace.findViewById(R.id.lv_zzxx);
		waitFor(() -> events.getAdapter().getCount() == 4);
		// latest first
		assertEquals("广州港海关放行", text(events.getAdapter().getView(0, null, events), R.id.txt_zzxx_ms));
		// Formatted with the default time zone, so the expected text follows the zone the tests
		// run in.
		assertEquals("营口港进港 " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1796688000000L),
				text(events.getAdapter().getView(3, null, events), R.id.txt_zzxx_ms) + " " + text(events.getAdapter().getView(3, null, events), R.id.txt_zzxx_sj));

		// 放货查询 checks a waybill's released containers
		Act_fanghuo check = start(Act_fanghuo.class);
		// A search with no waybill number is refused with a toast.
		click(check, R.id.dc_search);
		assertEquals("请输入运单号", toast());
		type(check, R.id.et_billno, "YK2612105");
		type(check, R.id.et_boxno, "TGHU2612051");
		click(check, R.id.dc_search);
		RecyclerView released = check.findViewById(R.id.recyv_list);
		waitFor(() -> released.getAdapter().getItemCount() == 1);
		// item binds a fresh holder on each call, so each text is read from its own bound row.
		assertEquals("目的港：广州 已放货", text(item(released, 0), R.id.txt_port) + " " + text(item(released, 0), R.id.txt_billlock));
	}

	@Test
	public void overdueWarningOpensTheWaybillsBoxes() throws Exception {
		login();
		// Replaces every waybill with one that has two boxes, so the warning list holds exactly
		// one bill.
		StubServer.state.table("waybills").clear();
		// TGHU2612051 has lock 1 and out_storage 0; TGHU2612068 has lock 0 and out_storage 3.
		StubServer.state.put("waybills", "deliveryID", JSON.parseObject("{userID:'demo',deliveryID:'YK2612105',status:'6',Status:'已确认',boxQuantity:'2',shipLine:'营口-广州',"
				+ "boxes:[{boxNO:'TGHU2612051',desc:'已放行',storage:'7',out_storage:'0',isLock:'1'},{boxNO:'TGHU2612068',desc:'已放行',storage:'7',out_storage:'3',isLock:'0'}]}"));
		Act_ExtendedWarning warnings = start(Act_ExtendedWarning.class);
		RecyclerView bills = warnings.findViewById(R.id.recyv_list);
		waitFor(() -> bills.getAdapter().getItemCount() == 1);
		View bill = item(bills, 0);
		// The row shows the end of shipLine, 广州, then the waybill and two box figures of 1 each.
		assertEquals("广州 YK2612105 1 1", text(bill, R.id.txt_address) + " " + text(bill, R.id.txt_order_no) + " " + text(bill, R.id.txt_box_no1) + " " + text(bill, R.id.txt_box_no2));
		bill.performClick();
		Activity detail = next(warnings);
		assertEquals("运单号 ：YK2612105", text(detail, R.id.txt_tdh));
		AdapterView<?> boxes = detail.findViewById(R.id.lv_xhxz);
		waitFor(() -> boxes.getAdapter().getCount() == 2);
		assertEquals("广州 2", text(detail, R.id.txt_xhxz_end) + " " + text(detail, R.id.txt_xhxz_tdgg));
		// Row 1 is TGHU2612068, whose out_storage is 3.
		assertEquals("超期天数：3", text(boxes.getAdapter().getView(1, null, boxes), R.id.txt_out_storage));
		boxes.performItemClick(null, 1, 1);
		Intent trace = shadowOf(detail).getNextStartedActivity();
		// Tapping a box passes its number and the waybill's to the trace screen.
		assertEquals("TGHU2612068 YK2612105", trace.getStringExtra("boxNO") + " " + trace.getStringExtra("billno"));
	}

	@Test
	public void sailingsByPortsAndByServiceLine() throws Exception {
		// No login: the schedule screen runs without a user.
		Act_chuangqi screen = start(Act_chuangqi.class);
		click(screen, R.id.img_change); // no port chosen yet: nothing to swap
		click(screen, R.id.dc_search);
		assertEquals("请选择起始港", toast());
		// The ports are typed into the fields directly, not chosen from the port list.
		type(screen, R.id.txt_fromport, "营口");
		type(screen, R.id.txt_toport, "广州");
		click(screen, R.id.dc_search);
		RecyclerView sailings = screen.findViewById(R.id.recyv_list);
		// One sailing from 营口 to 广州.
		waitFor(() -> sailings.getAdapter().getItemCount() == 1);
		assertEquals("辽港1号/2612S", text(item(sailings, 0), R.id.txt_vessel));
		// 70's service lines fill the line picker
		click(screen, R.id.lay_line);
		ShadowAlertDialog lines = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("营口-上海-广州", lines.getItems()[0].toString());
		// Choosing the line sets its two ends as origin and destination.
		lines.clickOnItem(0);
		assertEquals("营口 广州", text(screen, R.id.txt_fromport) + " " + text(screen, R.id.txt_toport));
		click(screen, R.id.dc_search);
		waitFor(() -> sailings.getAdapter().getItemCount() == 2);
		// The line's search brings both legs; row 1 is 上海-广州.
		assertEquals("上海-广州", text(item(sailings, 1), R.id.txt_port));
	}

	@Test
	public void branchesListDetailAndMap() throws Exception {
		// A coordinate for 上海市, set as a system property before any screen starts; the map check
		// below expects a marker for 上海 only.
		System.setProperty("renjian.geocode.上海市", "31.23,121.47");
		Act_dot_list screen = start(Act_dot_list.class);
		RecyclerView agencies = screen.findViewById(R.id.recyv_list);
		waitFor(() -> agencies.getAdapter().getItemCount() == 3);
		// the map marks the branches the geocoder finds (上海 only); tapping the marker shows the branch
		click(screen, R.id.btn_right);
		Activity map = next(screen);
		// The map's texts are polled until the branch name shows.
		waitFor(() -> screen(map).contains("上海代理处"));
		// tap finds the shown name and clicks it, or its nearest clickable parent; the branch's
		// name and phone then fill the fields.
		tap(map, "上海代理处");
		assertEquals("上海代理处 021-5860001", text(map, R.id.txt_name) + " " + text(map, R.id.txt_phone));

		type(screen, R.id.et_port, "上海");
		click(screen, R.id.dc_search);
		// Searching 上海 narrows the three branches to one.
		waitFor(() -> agencies.getAdapter().getItemCount() == 1);
		View shanghai = item(agencies, 0);
		assertEquals("上海代理处 021-5860001", text(shanghai, R.id.txt_name) + " " + text(shanghai, R.id.txt_phone));
		shanghai.performClick();
		Activity detail = next(screen);
		RecyclerView departments = detail.findViewById(R.id.rv_main_content);
		waitFor(() -> departments.getAdapter().getItemCount() == 1);
		// The department row lists the branch's lines, joined with a comma and a space.
		assertEquals("进出口航线：营口-上海, 上海-广州", text(item(departments, 0), R.id.txt_route));
	}

	private static boolean checked(AdapterView<?> rows, int position) {
		// A fresh row for position, so the check reads what the adapter binds now, not a row on
		// screen.
		View row = rows.getAdapter().getView(position, null, (ViewGroup) rows);
		return ((android.widget.CheckBox) ((ViewGroup) row).findViewById(R.id.item_cb)).isChecked();
	}

	private static void pickTime(int hour, int minute) {
		// Sets the time on the dialog shown last and confirms it as a user's OK would; idle runs
		// what the listener posted.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}
}
