/*
 * Walks the LCL express screens: the hub, the order form, order and statement lists, price lookup
 * and branch lookup. Each test drives a screen through clicks, typing, pickers and list dialogs,
 * follows the screens each step starts, and checks what is shown and what the stub server stored.
 * The helpers open a picker screen, pick a row or a name in it, and return to the calling screen,
 * so the picked value lands in the form. Only the price and branch tests log in first, since they
 * need port and area tables filled.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.renjianlogistics.AppTest;
import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.Act_kuaipinMain;
import com.garlerel.renjianlogistics.bean.SortModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The LCL express screens (快拼): hub, order form, my orders and statements, prices, branches. */
public class LclTest extends AppTest {

	@Test
	public void hubOpensAScreenButNotTheClosedGoods() throws Exception {
		Act_kuaipinMain hub = start(Act_kuaipinMain.class);
		click(hub, R.id.lay_search);
		assertEquals(Act_OrdertList.class, next(hub).getClass());
		click(hub, R.id.lay_goods);
		assertEquals("暂未开放", toast());
		// The closed entry only shows a toast; no screen is started.
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void placeOrder() throws Exception {
		Act_WantDelivery form = start(Act_WantDelivery.class);
		click(form, R.id.btn_tjdd);
		// The shipper is the first field checked, so an empty form stops there.
		assertEquals("请选择发货人信息", toast());
		// Row 0 of the address list is taken as shipper and row 1 as consignee.
		pickRow(form, R.id.ll_address_fh, R.id.rv_main_content, 0);
		pickRow(form, R.id.ll_address_sh, R.id.rv_main_content, 1);
		assertEquals("发货人：营口示范货运有限公司", text(form, R.id.tv_fh_name));
		assertEquals("收货人：上海浦东仓储有限公司", text(form, R.id.tv_sh_name));
		// 货物: category 日用品, then its first cargo
		Activity types = open(form, R.id.ll_hwmc);
		// The click goes to the row's text view, which holds the row's listener, not to the row
		// itself.
		item(types.findViewById(R.id.rv_main_content), 0).findViewById(R.id.item_text).performClick();
		Activity cargo = next(types);
		item(cargo.findViewById(R.id.recyv_list), 0).performClick();
		// Screens are closed innermost first, so each result reaches the screen that asked for it.
		back(types, cargo);
		back(form, types);
		assertEquals("9403 木制家具", text(form, R.id.txt_hwmc));
		click(form, R.id.ll_bzlx);
		// Item 1 of the packing dialog is 木箱.
		dialogItem(1);
		assertEquals("木箱", text(form, R.id.txt_bzlx));
		type(form, R.id.txt_goods_number, "12");
		type(form, R.id.txt_goods_weight, "1500");
		type(form, R.id.txt_goods_cmb, "9.8");
		pickPort(form, R.id.ll_qyg, "营口");
		pickPort(form, R.id.ll_mdg, "广州");
		click(form, R.id.ll_freight_clause);
		dialogItem(0);
		// 保险: clause 基本险 (0.0003), value 5 万元, addition 0.1
		form.findViewById(R.id.check_bxxx).performClick();
		click(form, R.id.ll_zxtk);
		dialogItem(0);
		click(form, R.id.btn_tjdd);
		// With insurance on, the goods value is the next field checked.
		assertEquals("请填写货物价值", toast());
		type(form, R.id.txt_hwjz, "5");
		click(form, R.id.ll_jcbl);
		dialogItem(0);
		// The premium is 50000 yuan value × 0.0003 × (1 + 0.1) addition = 16.50.
		assertEquals("16.50", text(form, R.id.txt_bxje));
		JSONArray orders = StubServer.state.table("lclOrders");
		// Two orders before the submit, so the new one is at index 2.
		assertEquals(2, orders.size());
		click(form, R.id.btn_tjdd);
		waitFor(form::isFinishing);
		assertEquals("提交成功", toast());
		JSONObject order = orders.getJSONObject(2);
		// The order keeps ids for ports and goods beside their names, a buyInsur of 1, the value
		// as typed in 万元 and status 2.
		assertEquals("CC01 CC03 G101 木箱 12 1500 9.8 营口 广州 门到门 1 基本险 5 2", String.join(" ", order.getString("PolId"),
				order.getString("PoDId"), order.getString("goodsId"), order.getString("goodsPackageName"), order.getString("goodsNumber"),
				order.getString("goodsKg"), order.getString("goodsM"), order.getString("pol_name"), order.getString("pod_name"),
				order.getString("freight_clause"), order.getString("buyInsur"), order.getString("clasuse_name"),
				order.getString("goodsValues"), order.getString("status")));
	}

	@Test
	public void myOrdersAndStatements() throws Exception {
		Act_OrdertList list = start(Act_OrdertList.class);
		// Row 0 is the completed order, which cannot be cancelled, so its cancel link is hidden.
		View done = item(list.findViewById(R.id.recyv_list), 0);
		assertEquals("工作单号：KP20261120001", text(done, R.id.txt_order_no));
		assertEquals("已完成", text(done, R.id.txt_status));
		assertEquals(View.INVISIBLE, done.findViewById(R.id.txt_order_cancel).getVisibility());
		// Searching by part of the order number leaves the one open order.
		type(list, R.id.et_id, "1210");
		click(list, R.id.dc_search);
		waitFor(() -> count(list, R.id.recyv_list) == 1);
		View open = item(list.findViewById(R.id.recyv_list), 0);
		assertEquals("新订单", text(open, R.id.txt_status));
		open.performClick();
		Activity detail = next(list);
		// The detail fills in after its reply, so the goods name is the sign it has loaded.
		waitFor(() -> "木制家具".equals(text(detail, R.id.txt_hwmc)));
		assertEquals("发货人：营口示范货运有限公司", text(detail, R.id.tv_fh_name));
		assertEquals("营口 广州 现结 需返单 委托托运 是 ¥16.50", String.join(" ", text(detail, R.id.txt_qyg), text(detail, R.id.txt_mdg),
				text(detail, R.id.txt_pay_type), text(detail, R.id.txt_qianshoudan), text(detail, R.id.txt_songhuofangshi),
				text(detail, R.id.txt_sftb), text(detail, R.id.txt_bxje)));
		// 取消 -> 是
		assertTrue(open.findViewById(R.id.txt_order_cancel).performClick());
		// Confirming the cancel asks the server and drops the row from the list.
		button(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> count(list, R.id.recyv_list) == 0);
		assertEquals("取消成功", toast());
		// Row 1 of the stub's orders is the cancelled one; its status becomes 4.
		assertEquals(4, StubServer.state.table("lclOrders").getJSONObject(1).getIntValue("status"));

		Act_BillList bills = start(Act_BillList.class);
		// Row 1 is the statement waiting for confirmation, row 0 the confirmed one.
		View bill = item(bills.findViewById(R.id.recyv_list), 1);
		assertEquals("对账单号：DZ202612001 待确认", text(bill, R.id.txt_bill_no) + " " + text(bill, R.id.txt_status));
		assertEquals("已确认", text(item(bills.findViewById(R.id.recyv_list), 0), R.id.txt_status));
	}

	@Test
	public void priceLookup() throws Exception {
		login();
		// The port table must be filled after login before the price screen can pick ports.
		waitFor(() -> rows("PortInfo") > 0);
		Act_Freight_Inquiry prices = start(Act_Freight_Inquiry.class);
		// All three prices are listed before any filter.
		waitFor(() -> count(prices, R.id.recyv_list) == 3);
		pickPort(prices, R.id.dc_fromport, "营口");
		pickPort(prices, R.id.dc_toport, "广州");
		assertEquals("营口", text(prices, R.id.dc_fromport));
		click(prices, R.id.dc_search);
		waitFor(() -> count(prices, R.id.recyv_list) == 1);
		View price = item(prices.findViewById(R.id.recyv_list), 0);
		assertEquals("营口 营口站前网点 广州 广州黄埔网点 价格：¥260.00", text(price, R.id.txt_start_port) + " "
				+ text(price, R.id.txt_end_port) + " " + text(price, R.id.txt_price));
	}

	@Test
	public void branches() throws Exception {
		login();
		// The area table must be filled after login before the province and city dialogs can list
		// places.
		waitFor(() -> rows("Zone") > 0);
		Act_DotList dots = start(Act_DotList.class);
		waitFor(() -> count(dots, R.id.recyv_list) == 3);
		click(dots, R.id.txt_shi);
		// A city cannot be chosen before a province.
		assertEquals("请先选择省份！", toast());
		click(dots, R.id.txt_sheng);
		choose("辽宁省");
		click(dots, R.id.txt_shi);
		choose("营口市");
		assertEquals("营口市", text(dots, R.id.txt_shi));
		click(dots, R.id.btn_right);
		waitFor(() -> count(dots, R.id.recyv_list) == 1);
		View dot = item(dots.findViewById(R.id.recyv_list), 0);
		assertEquals("快拼营口站前网点 辽宁省营口市站前区渤海大街88号", text(dot, R.id.txt_title) + " " + text(dot, R.id.txt_address));
		dot.performClick();
		Activity map = next(dots);
		assertEquals("营口站前网点 0417-1234567", text(map, R.id.txt_name) + " " + text(map, R.id.txt_phone));
	}

	/** Clicks id, follows the screen it starts. */
	private static Activity open(Activity from, int id) throws Exception {
		// Clicks the view by id and returns the activity it started.
		click(from, id);
		return next(from);
	}

	/**
	 * Opens the picker from the view id, clicks row index in the list with id list, and closes the
	 * picker so the form gets the choice.
	 */
	private static void pickRow(Activity form, int id, int list, int index) throws Exception {
		Activity picker = open(form, id);
		item(picker.findViewById(list), index).performClick();
		back(form, picker);
	}

	/** Picks a port by name in the port list the view opens (Act_PortList or Act_PortSearch). */
	private static void pickPort(Activity form, int id, String name) throws Exception {
		Activity picker = open(form, id);
		// The port list fills after the screen starts, so picking waits for a first row.
		waitFor(() -> ((AdapterView<?>) picker.findViewById(R.id.country_lvcountry)).getCount() > 0);
		pick((AdapterView<?>) picker.findViewById(R.id.country_lvcountry), name);
		back(form, picker);
	}

	/** Picks an area by name in the area dialog showing. */
	private static void choose(String name) {
		pick((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.chose_list), name);
	}

	/**
	 * Rows are matched on SortModel.getName(); the first exact match is clicked with a null view
	 * and the looper is idled so the choice takes effect; a name not listed fails the test.
	 */
	private static void pick(AdapterView<?> list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((SortModel) list.getItemAtPosition(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Clicks item i of the list dialog showing once it shows. */
	private static void dialogItem(int i) throws Exception {
		// The dialog opens after the click's work runs, so the wait also needs it shown, not just
		// created.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AlertDialog) dialog).getListView().performItemClick(null, i, i);
		idle();
	}

	private static int count(Activity activity, int id) {
		// This counts the adapter's items, not only the rows on screen.
		return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
	}
}
