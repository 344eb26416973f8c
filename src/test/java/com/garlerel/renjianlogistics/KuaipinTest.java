/*
 * Drives the older price, branch, order, receipt, waybill and rating screens through the app
 * against the stub server, and then checks both the screens and the records the server keeps.
 * Every test logs in first and seeds or reads `StubServer.state`. It reaches each later screen
 * from the one before it, so the steps in a test must run in order. Two tests set a system
 * property that the scan screen reads, and `noScan` clears it after each test. `order`, `tap` and
 * `choose` are shared lookups and taps.
 */
package com.garlerel.renjianlogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.renjianlogistics.activity.Act_Order_Form_List;
import com.garlerel.renjianlogistics.activity.Act_Receipt_List;
import com.garlerel.renjianlogistics.activity.Act_ServiceEvaluation;
import com.garlerel.renjianlogistics.activity.Act_kuaipin_jiage;
import com.garlerel.renjianlogistics.activity.Act_kuaipin_wangdian;
import com.garlerel.renjianlogistics.activity.Act_kuaipin_yundan;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/** The older LCL express (快拼) screens: prices, branches, orders, receipts, waybills, ratings. */
public class KuaipinTest extends AppTest {

	/**
	 * Runs after every test so that a scan code set by one test cannot reach the scan screen of a
	 * later test.
	 */
	@After
	public void noScan() {
		System.clearProperty("renjian.scan.code");
	}

	@Test
	public void priceSearchDetailAndOrder() throws Exception {
		login();
		Act_kuaipin_jiage jiage = start(Act_kuaipin_jiage.class);
		ListView prices = jiage.findViewById(R.id.lv_dingcang);
		// The stub starts with three prices. The search with no port must not change this count.
		waitFor(() -> rows(prices) == 3);
		click(jiage, R.id.dc_search);
		assertEquals("请选择港口！", toast());
		chooseToPort(jiage, "广州");
		click(jiage, R.id.dc_search);
		// Of the stub's three prices, only one goes to the chosen port.
		waitFor(() -> rows(prices) == 1);
		tap(prices, 0);
		Activity detail = next(jiage);
		waitFor(() -> rows(detail.findViewById(R.id.lv_fjfdetail)) == 2);
		// Several fields are joined into one string, so a single assert checks them all and a
		// failure shows every value at once.
		assertEquals("营口 广州 2.8", text(detail, R.id.detail_start) + " " + text(detail, R.id.detail_end) + " " + text(detail, R.id.detail_jg1));
		click(detail, R.id.btn_dingcang);
		Activity form = next(detail);
		assertEquals("广州陈记商行", text(form, R.id.tv_sh_name));
		click(form, R.id.btn_tjdd);
		assertEquals("请输入货物名称", toast());
		type(form, R.id.txt_goods_name, "轴承");
		type(form, R.id.txt_goods_number, "8");
		type(form, R.id.txt_goods_weight, "160");
		type(form, R.id.txt_goods_cmb, "0.9");
		type(form, R.id.txt_goods_maitou, "ZC-1");
		type(form, R.id.txt_goods_price, "5000");
		click(form, R.id.ll_pay_type);
		// Picks row 1 of the pay-type dialog. The stored order later shows clearingForm "1".
		choose(1);
		click(form, R.id.btn_tjdd);
		waitFor(form::isFinishing);
		assertEquals("提交成功", toast());
		// The new order gets id KP0004, after the stub's KP0001 to KP0003.
		JSONObject order = order("KP0004");
		assertEquals("轴承 陈静 李强 1 广州市", order.getString("cargoName") + " " + order.getString("consignee") + " " + order.getString("shipper") + " "
				+ order.getString("clearingForm") + " " + order.getString("destination"));
		Activity mine = start(Act_Order_Form_List.class);
		waitFor(() -> rows(mine.findViewById(R.id.lv_order_form_list)) == 2);
		// The stub's own order stays in row 0, so the new order shows up in row 1 of the two rows.
		assertEquals("KP0004", row(mine.findViewById(R.id.lv_order_form_list), 1, R.id.tv_item_order_form_no));
	}

	/** Filters the port list that the destination opens by name and takes its first port. */
	private static void chooseToPort(Activity jiage, String name) throws Exception {
		// The destination field opens a separate port screen. `back` returns to the price screen
		// with the tapped port set.
		click(jiage, R.id.dc_toport);
		Activity ports = next(jiage);
		type(ports, R.id.filter_edit, name);
		tap(ports.findViewById(R.id.country_lvcountry), 0);
		back(jiage, ports);
	}

	@Test
	public void theNextPageKeepsTheChosenPort() throws Exception {
		// Adds 50 extra prices to the port, with ids E10 to E149. With the stub's 3 prices the
		// server holds 53, and the list below waits for 50, one page.
		for (int i = 0; i < 50; i++) {
			StubServer.state.put("expressPrices", "id", JSON.parseObject("{id:'E1" + i + "',ratioNo:'R01',fromCity:'营口',destination:'广州',priceOne:'2.8'}"));
		}
		login();
		Act_kuaipin_jiage jiage = start(Act_kuaipin_jiage.class);
		ListView prices = jiage.findViewById(R.id.lv_dingcang);
		waitFor(() -> rows(prices) == 50);
		chooseToPort(jiage, "广州");
		click(jiage, R.id.dc_search);
		// Waiting for row 1 to read the port shows that the filtered result has replaced the
		// unfiltered first page.
		waitFor(() -> row(prices, 1, R.id.txt_end).equals("广州"));
		// a full page of 广州: the footer asks for the next page of 广州
		prices.findViewById(R.id.xlistview_footer_content).performClick();
		// Moves the main looper's clock on 500 ms, so work that the footer click posted with a
		// delay runs before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> rows(prices) == 51);
		assertEquals("广州", row(prices, 50, R.id.txt_end));
	}

	@Test
	public void branchSearchAndMap() throws Exception {
		login();
		Act_kuaipin_wangdian search = start(Act_kuaipin_wangdian.class);
		RecyclerView cards = search.findViewById(R.id.recyv_list);
		waitFor(() -> cards.getAdapter().getItemCount() == 2);
		click(search, R.id.txt_shi);
		assertEquals("请先选择省份！", toast());
		click(search, R.id.txt_sheng);
		// The province picker is the most recent dialog. It lists three provinces.
		ListView provinces = ShadowDialog.getLatestDialog().findViewById(R.id.chose_list);
		assertEquals(3, rows(provinces));
		// Taps the row by its name, so the test does not depend on the order in which the
		// provinces are listed.
		for (int i = 0; i < 3; i++) {
			if ("辽宁省".equals(row(provinces, i, R.id.name))) {
				tap(provinces, i);
			}
		}
		click(search, R.id.btn_right);
		waitFor(() -> cards.getAdapter().getItemCount() == 1);
		assertEquals("营口站前网点", text(item(cards, 0), R.id.txt_title));
		// `performClick` returns true only when a click listener is set, so this checks that the
		// card's order link is wired.
		assertEquals(true, item(cards, 0).findViewById(R.id.ll_order).performClick());
		// `getNextStartedActivity` also takes the intent off the queue, so the map opened below is
		// the next intent.
		assertEquals("B01", shadowOf(search).getNextStartedActivity().getStringExtra("branchNo"));
		click(search, R.id.btn_map);
		Activity map = next(search);
		waitFor(() -> screen(map).contains("广州黄埔网点"));
		tap(map, "广州黄埔网点");
		assertEquals("广州黄埔网点 020-7654321", text(map, R.id.txt_title) + " " + text(map, R.id.txt_tellphone));
	}

	@Test
	public void myOrdersDetailAndCancel() throws Exception {
		login();
		Activity mine = start(Act_Order_Form_List.class);
		ListView orders = mine.findViewById(R.id.lv_order_form_list);
		waitFor(() -> rows(orders) == 1);
		assertEquals("待发货 陈静", row(orders, 0, R.id.tv_item_order_form_status) + " " + row(orders, 0, R.id.tv_item_order_form_consignee));
		tap(orders, 0);
		Activity detail = next(mine);
		waitFor(() -> text(detail, R.id.txt_goods_name).equals("五金配件"));
		assertEquals("陈静 上门提货 预付", text(detail, R.id.tv_sh_name) + " " + text(detail, R.id.txt_shouhuofangshi) + " " + text(detail, R.id.txt_pay_type));
		// Builds a fresh row view from the adapter and clicks its delete button directly, without
		// a layout pass.
		orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_item_order_form_del).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "取消成功".equals(toast()) && rows(orders) == 0);
		// The server marks a cancelled order with state -1 and keeps the record.
		assertEquals(-1, order("KP0001").getIntValue("state"));
	}

	@Test
	public void confirmReceiptWithSmsCode() throws Exception {
		login();
		Activity receipts = start(Act_Receipt_List.class);
		ListView list = receipts.findViewById(R.id.lv_receipt_list);
		waitFor(() -> rows(list) == 1);
		// Switches to the unfinished receipts. The list must again hold one row, now the waybill
		// YD202612080001.
		click(receipts, R.id.ll_order_form_unfinish);
		waitFor(() -> rows(list) == 1 && "YD202612080001".equals(row(list, 0, R.id.tv_item_order_form_no)));
		TextView action = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_order_form_del);
		assertEquals("确认收货", action.getText().toString());
		action.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_get_code).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		((TextView) dialog.findViewById(R.id.ed_code)).setText("x");
		dialog.findViewById(R.id.dialog_button_left).performClick();
		waitFor(() -> "确认收货失败".equals(toast()));
		((TextView) dialog.findViewById(R.id.ed_code)).setText(StubServer.state.smsCodes.get("13800000001"));
		dialog.findViewById(R.id.dialog_button_left).performClick();
		waitFor(() -> "成功".equals(toast()) && rows(list) == 0);
		// After the confirmation, the server holds the order in state 2.
		assertEquals(2, order("KP0002").getIntValue("state"));
	}

	@Test
	public void rateThenDeleteReceivedOrder() throws Exception {
		login();
		Activity receipts = start(Act_Receipt_List.class);
		ListView list = receipts.findViewById(R.id.lv_receipt_list);
		waitFor(() -> rows(list) == 1);
		TextView action = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_order_form_del);
		assertEquals("评价", action.getText().toString());
		action.performClick();
		Activity rate = next(receipts);
		// Submitting before setting any rating must be refused with a toast.
		click(rate, R.id.btn_submit);
		assertEquals("请输入物流星级", toast());
		((RatingBar) rate.findViewById(R.id.rb_order_evaluate_logistics)).setRating(4);
		((RatingBar) rate.findViewById(R.id.rb_order_evaluate_service)).setRating(5);
		((RatingBar) rate.findViewById(R.id.rb_order_evaluate_all)).setRating(5);
		type(rate, R.id.et_order_evaluate, "准时送达");
		click(rate, R.id.btn_submit);
		waitFor(rate::isFinishing);
		assertEquals("评价成功", toast());
		// The ratings are stored as decimal text such as "4.0", next to the remark, in the order's
		// evaluation field.
		assertEquals("{\"logisticsStar\":\"4.0\",\"serveStar\":\"5.0\",\"synthesizeStar\":\"5.0\",\"assessRemark\":\"准时送达\"}",
				order("KP0003").getString("evaluation"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.img_del).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "取消成功".equals(toast()) && rows(list) == 0);
		// Deleting the row only sets the receiptDeleted flag, so the order is still found in the
		// table.
		assertEquals(1, order("KP0003").getIntValue("receiptDeleted"));
	}

	@Test
	public void trackWaybillTypedOrScanned() throws Exception {
		login();
		Act_kuaipin_yundan track = start(Act_kuaipin_yundan.class);
		RecyclerView events = track.findViewById(R.id.recyv_list);
		click(track, R.id.btn_xgdd);
		assertEquals("请输入运单号", toast());
		type(track, R.id.ed_search, "YD0");
		click(track, R.id.btn_xgdd);
		waitFor(() -> "未查到该运单".equals(toast()));
		type(track, R.id.ed_search, "YD202612080001");
		click(track, R.id.btn_xgdd);
		waitFor(() -> events.getAdapter().getItemCount() == 3);
		assertEquals("营口站前网点派送中", text(item(events, 0), R.id.txt_name));
		// Set before `img_clear` opens the scan screen. Returning from that screen must fill the
		// search field with this code.
		System.setProperty("renjian.scan.code", "YD202611200002");
		click(track, R.id.img_clear);
		back(track, next(track));
		assertEquals("YD202611200002", text(track, R.id.ed_search));
	}

	@Test
	public void serviceEvaluationOfScannedReceipt() throws Exception {
		login();
		Act_ServiceEvaluation rate = start(Act_ServiceEvaluation.class);
		click(rate, R.id.btn_tj);
		assertEquals("请填写回单号！", toast());
		System.setProperty("renjian.scan.code", "YD202611200002");
		click(rate, R.id.ll_scan);
		// The scan screen returns the code as the receipt number, so the next submit fails on the
		// empty remark instead.
		back(rate, next(rate));
		click(rate, R.id.btn_tj);
		assertEquals("请填写评价！", toast());
		type(rate, R.id.et_memo, "服务周到");
		click(rate, R.id.btn_tj);
		waitFor(() -> shadowOf(rate).peekNextStartedActivity() != null);
		next(rate);
		// Both evaluation scores stay at 3.5 because the test never changes them. The first stored
		// row must match this JSON exactly.
		assertEquals("{\"returnNO\":\"YD202611200002\",\"userID\":\"demo\",\"serviceEvaluation\":\"3.5\",\"speedEvaluation\":\"3.5\",\"memo\":\"服务周到\"}",
				StubServer.state.table("serviceEvaluations").getString(0));
	}

	/**
	 * Scans every order the stub holds, one by one. It returns null when no orderId matches, and
	 * callers then fail with a NullPointerException.
	 */
	private static JSONObject order(String orderId) {
		for (Object o : StubServer.state.table("expressOrders")) {
			if (orderId.equals(((JSONObject) o).getString("orderId"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static void tap(ListView list, int position) {
		// Uses the position as the row id as well, and builds the clicked row view from the
		// adapter.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** The list item which of the dialog showing. */
	private static void choose(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		tap(dialog.getListView(), which);
	}
}
