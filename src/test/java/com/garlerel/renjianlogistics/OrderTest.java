/*
 * Checks the order screens against the stub server's tables. The tests book an order, then view,
 * change and cancel it, and follow bills of lading and their boxes. They also cover bills with
 * search and payment, the insurance premium, orders the server no longer holds, and the screens of
 * the other versions. The order helper puts an order into the stub's orders table keyed by
 * localNO, and held reads an order back by PONO, so a test can seed data before a screen loads it
 * and check afterwards what the app wrote. Local drafts are written straight into the app's SQLite
 * database through POHead and POBody.
 */
package com.garlerel.renjianlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.renjianlogistics.activity.Act_BillLading;
import com.garlerel.renjianlogistics.activity.Act_Choseladingbill;
import com.garlerel.renjianlogistics.activity.Act_CommitDelivery;
import com.garlerel.renjianlogistics.activity.Act_DdCancel;
import com.garlerel.renjianlogistics.activity.Act_DdUpdate;
import com.garlerel.renjianlogistics.activity.Act_DingdanSet;
import com.garlerel.renjianlogistics.activity.Act_GetBillDetail;
import com.garlerel.renjianlogistics.activity.Act_Mybill;
import com.garlerel.renjianlogistics.activity.Act_Order_history;
import com.garlerel.renjianlogistics.activity.Act_Zhifu;
import com.garlerel.renjianlogistics.activity.Act_orderdetail;
import com.garlerel.renjianlogistics.activity.Act_orderdetail_tidan;
import com.garlerel.renjianlogistics.activity.Act_Currentorder;
import com.garlerel.renjianlogistics.activity.Act_OrderManager;
import com.garlerel.renjianlogistics.activity.Act_orderdetail_New;
import com.garlerel.renjianlogistics.activity.Act_orderdetail_tidan_New;
import com.garlerel.renjianlogistics.adapter.OrderDetailAdapter;
import com.garlerel.renjianlogistics.table.POBody;
import com.garlerel.renjianlogistics.table.POHead;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The jobs on what the server holds: my orders, bills of lading, bills, and the other versions' screens. */
public class OrderTest extends AppTest {

	/** An order the server holds for the demo user, submitted now. */
	private static JSONObject order(String pono, String status) {
		// The seeded numbers agree: two 20GP boxes at 3200 freight plus 450 surcharge give a total
		// of 2 × 3650 = 7300.0. localNO is "L" followed by the PONO, and PODate is the current
		// time in milliseconds.
		return StubServer.state.put("orders", "localNO", JSON.parseObject("{userID:'demo',localNO:'L" + pono + "',PONO:'" + pono + "',status:'" + status
				+ "',fromPort:'P001',toPort:'P003',clause:'C01',shipLine:'L01',boxQty:'2',total:7300.0,payType:1,goodsName:'玉米',goodsNO:'G01',packageType:'K01',senderNO:'CT001',acceptNO:'CT001',PODate:" + System.currentTimeMillis()
				+ ",POBody:[{PONO:'" + pono + "',shipPriceID:'SP001',boxSize:'20',boxType:'20GP',quantity:2,price:3200.0,addPrice:450.0}]}"));
	}

	/** The order PONO as the server now holds it. */
	private static JSONObject held(String pono) {
		// Scans the orders table for the first entry with this PONO. get throws
		// NoSuchElementException when nothing matches, which fails the test.
		return (JSONObject) StubServer.state.table("orders").stream().filter(o -> pono.equals(((JSONObject) o).getString("PONO"))).findFirst().get();
	}

	@Test
	public void myOrders() throws Exception {
		loginSynced();
		// one 20GP of SP001 booked in the app: the phone sends no box count or total, the server gives them
		Act_DingdanSet form = draft(0);
		// The draft is filled through pickers: the first listed goods, the second package type,
		// then the prepay option.
		click(form, R.id.rel_goodsname);
		pickListed(0);
		click(form, R.id.rel_package);
		pick(1);
		form.findViewById(R.id.rad_yufu).performClick();
		click(form, R.id.btn_tjdd);
		// getNextStartedActivity takes the started screen off the queue; this test does not follow
		// it.
		waitFor(() -> shadowOf(form).getNextStartedActivity() != null);
		// Type "1" selects the list whose title is checked below.
		Act_Order_history history = start(Act_Order_history.class, new Intent().putExtra("type", "1"));
		ListView list = (ListView) history.findViewById(R.id.lv_order_history);
		// The new order is the only one listed, and the stub numbers it PO000001.
		waitFor(() -> rows(list) == 1);
		assertEquals("一周内订单", text(history, R.id.title_name));
		assertEquals("订单编号：PO000001", row(list, 0, R.id.tv_order_number));
		assertEquals("提交", row(list, 0, R.id.tv_evaluation));
		assertEquals("营口-广州", row(list, 0, R.id.tv_Starting));
		assertEquals("1", row(list, 0, R.id.tv_gd));
		// An item click with a null view still opens the order detail for row 0.
		list.performItemClick(null, 0, 0);
		Act_orderdetail detail = (Act_orderdetail) next(history);
		waitFor(() -> text(detail, R.id.tv_order_number).equals("订单编号：PO000001"));
		assertEquals("订单总费用：3650.0", text(detail, R.id.tv_order_count)); // 海运费 3200 + 附加费 450
		// One box was booked, so the box count is 1 and the total is a single 3200 + 450.
		assertEquals("订单箱量：1", text(detail, R.id.tv_order_xiangliang));
		click(detail, R.id.btn_xgdd);
		Act_DdUpdate update = (Act_DdUpdate) next(detail);
		waitFor(() -> update.findViewById(R.id.tv_detail_up) != null);
		assertEquals("1", text(update, R.id.tv_detail_up));
		// Adds one box to the single line, raising its quantity from 1 to 2.
		click(update, R.id.btn_dd_add);
		click(update, R.id.btn_tjdd); // resubmitted through booking's path 14
		waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
		assertEquals(2, held("PO000001").getJSONArray("POBody").getJSONObject(0).getIntValue("quantity"));
		// The server recalculated from the new quantity: boxQty 2 and total 2 × (3200 + 450) =
		// 7300.0.
		assertEquals("2 7300.0", held("PO000001").getString("boxQty") + " " + held("PO000001").getDoubleValue("total"));
		// The detail screen stays open behind the update screen, so cancel is clicked on it.
		click(detail, R.id.btn_qxdd);
		Act_DdCancel cancel = (Act_DdCancel) next(detail);
		// Confirming without a reason is refused with a toast, and the screen stays open.
		click(cancel, R.id.btn_sure);
		assertEquals("请选择取消原因！", toast());
		click(cancel, R.id.rel_cancel);
		// The first reason in the dialog is stored by the server as cancelID X01.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		type(cancel, R.id.ed_detail, "货物未备妥");
		click(cancel, R.id.btn_sure);
		waitFor(cancel::isFinishing);
		assertEquals("取消订单成功!", toast());
		// The server sets status -1, which the list of type "2" shows with its voided label.
		assertEquals("-1", held("PO000001").getString("status"));
		assertEquals("X01", held("PO000001").getString("cancelID"));
		Act_Order_history again = start(Act_Order_history.class, new Intent().putExtra("type", "2"));
		ListView list2 = (ListView) again.findViewById(R.id.lv_order_history);
		waitFor(() -> rows(list2) == 1);
		assertEquals("已作废", row(list2, 0, R.id.tv_evaluation));
	}

	@Test
	public void billsOfLading() throws Exception {
		login();
		Act_BillLading counts = start(Act_BillLading.class);
		// The counts appear only after loading, so the test waits for visibility first.
		waitFor(() -> counts.findViewById(R.id.tv_allcount).getVisibility() == View.VISIBLE);
		assertEquals("2", text(counts, R.id.tv_allcount));
		assertEquals("1", text(counts, R.id.tv_operatingcount));
		// The board count view stays hidden while the other counts show numbers.
		assertEquals(View.GONE, counts.findViewById(R.id.tv_boardcount).getVisibility());
		click(counts, R.id.lay_operating);
		Act_CommitDelivery waybills = (Act_CommitDelivery) next(counts);
		ListView list = (ListView) waybills.findViewById(R.id.lv_tidanqueren);
		// Only the one waybill counted as operating is listed.
		waitFor(() -> rows(list) == 1);
		assertEquals("提单号：YK2612001", row(list, 0, R.id.tv_order_number));
		assertEquals("待确认", row(list, 0, R.id.tv_evaluation));
		// Builds a row view for position 0 through the adapter and clicks its chakan button, which
		// opens the box list.
		list.getAdapter().getView(0, null, list).findViewById(R.id.chakan).performClick();
		Activity boxes = next(waybills);
		ListView boxList = (ListView) boxes.findViewById(R.id.lv_xhxz);
		// The waybill holds two boxes; the second one has two overdue days and goes to the end
		// port shown below.
		waitFor(() -> rows(boxList) == 2);
		assertEquals("箱号：NSLU2600027", row(boxList, 1, R.id.txt_box_no));
		assertEquals("超期天数：2", row(boxList, 1, R.id.txt_out_storage));
		assertEquals("广州", text(boxes, R.id.txt_xhxz_end));
		// A plain item click, unlike the row button, opens the waybill detail.
		list.performItemClick(null, 0, 0);
		Act_orderdetail_tidan detail = (Act_orderdetail_tidan) next(waybills);
		waitFor(() -> text(detail, R.id.tv_order_number).startsWith("提单编号："));
		assertEquals("提单确认", text(detail, R.id.btn_tdqr));
		// Confirming closes the detail, and the stub marks its first waybill as confirmed.
		click(detail, R.id.btn_tdqr);
		waitFor(detail::isFinishing);
		assertEquals("提单确认成功", toast());
		assertEquals("已确认", StubServer.state.table("waybills").getJSONObject(0).getString("Status"));
		// The waybills of one order, reached by PONO, show the new status, and choosing one passes
		// its deliveryID on.
		Act_Choseladingbill ofOrder = start(Act_Choseladingbill.class, new Intent().putExtra("PONO", "PO261120"));
		ListView list2 = (ListView) ofOrder.findViewById(R.id.lv_tdxz);
		waitFor(() -> rows(list2) == 1);
		assertEquals("已确认", row(list2, 0, R.id.tv3));
		list2.performItemClick(null, 0, 0);
		assertEquals("YK2612001", next(ofOrder).getIntent().getStringExtra("deliveryID"));
	}

	@Test
	public void bills() throws Exception {
		login();
		Act_Mybill bills = start(Act_Mybill.class);
		ListView list = (ListView) bills.findViewById(R.id.lv_my_bill);
		// Both bills are listed before any search.
		waitFor(() -> rows(list) == 2);
		// The search button is pressed before and after typing; after the second press only the
		// one bill matching the text remains.
		click(bills, R.id.btn_right4);
		type(bills, R.id.ed_search, "2612");
		click(bills, R.id.btn_right4);
		waitFor(() -> rows(list) == 1);
		// The stub's own handler is saved so the finally block can restore it even if a wait below
		// fails, which keeps the bills path working for the rest of the test.
		StubServer.Handler served = StubServer.PATHS.get("/crm/bills");
		// A one-element array lets the handler lambda set a flag the test can read, because
		// captured locals must be effectively final.
		boolean[] asked = { false };
		StubServer.path("/crm/bills", r -> { // a reply that is no JSON
			asked[0] = true;
			return "系统维护中";
		});
		try {
			click(bills, R.id.btn_right4);
			waitFor(() -> asked[0]);
			waitFor(() -> bills.findViewById(R.id.btn_right4).getVisibility() == View.VISIBLE); // searchable again
		} finally {
			StubServer.path("/crm/bills", served);
		}
		// The list still shows the bill it found before the reply that was not JSON.
		assertEquals("账单编号:ZD2612001", row(list, 0, R.id.tv_my_bill_list_account));
		assertEquals("未支付", row(list, 0, R.id.tv_my_bill_list_status));
		list.performItemClick(null, 0, 0);
		Act_GetBillDetail detail = (Act_GetBillDetail) next(bills);
		ListView lines = (ListView) detail.findViewById(R.id.tv_my_bill_list);
		waitFor(() -> rows(lines) == 2);
		assertEquals("箱号:NSLU2600027", row(lines, 1, R.id.tv_Starting));
		// The pay screen shows the bill's fee. The payment option does not complete, so the stub's
		// bill keeps status "0".
		click(detail, R.id.btn_zhifu);
		Activity pay = next(detail);
		assertEquals("7000.0", text(pay, R.id.tv_fee));
		click(pay, R.id.rl_pay_treasure);
		assertEquals("支付未完成", toast());
		assertEquals("0", StubServer.state.table("bills").getJSONObject(0).getString("status"));
		// The bank screen is started with the same BillBean the detail screen received, and its
		// right button passes the bill number on.
		Activity banks = start(Act_Zhifu.class, new Intent().putExtra("BillBean", detail.getIntent().getSerializableExtra("BillBean")));
		click(banks, R.id.btn_right1);
		assertEquals("ZD2612001", text(next(banks), R.id.et_dd_number));
	}

	@Test
	public void insurancePremiumOfADecimalValue() throws Exception {
		login();
		// The draft goes into the app's own database so that the order manager can load it by
		// poheadid -7.
		SQLiteHelper helper = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		JSON.parseObject("{id:-7,localNO:'demo-7',fromPort:'P001',toPort:'P003',clause:'C01',payType:1}", POHead.class).insertLocalDataBase(RuntimeEnvironment.getApplication(), helper);
		Activity manager = start(Act_OrderManager.class, new Intent().putExtra("status", 1).putExtra("poheadid", -7));
		type(manager, R.id.txt_baoxianjiazhi, "4.1");
		assertEquals("0.3", text(manager, R.id.txt_yingfubaofei)); // (4.1 - 4) × 3
	}

	/** Text of view id in row position of the fee screen's list. */
	private static String feeRow(Activity fees, int position, int id) throws InterruptedException {
		// item fetches the row at this position from the fee screen's list view, and text reads
		// one view inside it.
		return text(item(fees.findViewById(R.id.recyv_list), position), id);
	}

	@Test
	public void anOrderTheServerNoLongerHoldsOpensNothingFurther() throws Exception {
		login();
		// PO100009 is not among the stub's orders; the wait on the right button marks the screen
		// as done loading before the clicks.
		Act_orderdetail_New detail = start(Act_orderdetail_New.class, new Intent().putExtra("PONO", "PO100009"));
		waitFor(() -> detail.findViewById(R.id.btn_right1).getVisibility() == View.VISIBLE);
		// None of the address, goods, change or cancel parts may open a screen for this order.
		for (int id : new int[] { R.id.ll_address, R.id.ll_goodsinfo, R.id.btn_xgdd, R.id.btn_qxdd }) {
			click(detail, id);
		}
		assertNull(shadowOf(detail).getNextStartedActivity());
		// a waybill the server no longer holds: its consult button opens the chat without a card
		OrderDetailAdapter.list = null;
		Act_orderdetail_tidan_New waybill = start(Act_orderdetail_tidan_New.class, new Intent().putExtra("deliveryID", "YK2612999").putExtra("Status", "待确认"));
		waitFor(() -> waybill.findViewById(R.id.btn_right1).getVisibility() == View.VISIBLE);
		click(waybill, R.id.btn_right1);
		assertEquals("kefu001", next(waybill).getIntent().getStringExtra("userId"));
	}

	@Test
	public void otherVersions() throws Exception {
		loginSynced();
		// Seeds an order with status "1" and the two-box line from the order helper.
		order("PO100002", "1");
		Act_orderdetail_New detail = start(Act_orderdetail_New.class, new Intent().putExtra("PONO", "PO100002"));
		waitFor(() -> text(detail, R.id.tv_order_number).contains("PO100002"));
		click(detail, R.id.ll_fee);
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Activity fees = next(detail);
		// The first fee row names the freight for two 20GP boxes, taken from the POBody line of
		// the seeded order.
		assertEquals("海运费 20GP×2", feeRow(fees, 0, R.id.txt_expense_item));
		assertEquals("托运人", feeRow(fees, 0, R.id.txt_expense_amount));
		// Each part opens a screen, and next takes that screen so the following clicks are checked
		// on their own.
		for (int id : new int[] { R.id.ll_address, R.id.ll_goodsinfo, R.id.ll_goods_details }) {
			click(detail, id);
			next(detail);
		}
		click(detail, R.id.btn_xgdd);
		next(detail);
		Act_orderdetail_tidan_New waybill = start(Act_orderdetail_tidan_New.class, new Intent().putExtra("deliveryID", "YK2612001").putExtra("Status", "待确认"));
		waitFor(() -> text(waybill, R.id.tv_order_number).contains("YK2612001"));
		click(waybill, R.id.btn_tdqr);
		waitFor(waybill::isFinishing);
		assertEquals("已确认", StubServer.state.table("waybills").getJSONObject(0).getString("Status"));
		// a local draft, as the cart leaves it, in the booking forms of the other versions
		SQLiteHelper helper = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication(), BaseConfig.DBNAME, BaseConfig.DBVERSON);
		// payType is 2 here, unlike the seeded orders. The body's pid of -7 ties it to this head's
		// id.
		POHead head = JSON.parseObject("{id:-7,localNO:'demo-7',fromPort:'P001',toPort:'P003',clause:'C01',senderNO:'CT001',acceptNO:'CT001',goodsNO:'G01',packageType:'K01',payType:2}", POHead.class);
		head.insertLocalDataBase(RuntimeEnvironment.getApplication(), helper);
		JSON.parseObject("{pid:-7,shipPriceID:'SP001',boxSize:'20',boxType:'GP',quantity:1,price:3200.0,addPrice:450.0}", POBody.class).insertLocalDataBase(RuntimeEnvironment.getApplication(), helper);
		Activity manager = start(Act_OrderManager.class, new Intent().putExtra("status", 1).putExtra("poheadid", -7));
		for (int id : new int[] { R.id.ll_address, R.id.ll_hwxx, R.id.ll_ddbz }) {
			click(manager, id);
			next(manager);
		}
		// The first press is refused with a toast until the payment name field is filled.
		click(manager, R.id.txt_count_);
		assertEquals("请输入到付付款对象", toast());
		type(manager, R.id.txt_payment_name, "王芳");
		click(manager, R.id.txt_count_);
		waitFor(() -> shadowOf(manager).peekNextStartedActivity() != null);
		// Row 1 of the fee screen is the surcharge for one GP box, from the draft's quantity of 1
		// and boxType GP.
		assertEquals("附加费 GP×1", feeRow(next(manager), 1, R.id.txt_expense_item));
		// Moving on to the fee screen must leave a single POHead for the draft, not a second copy.
		assertEquals(1, count("select count(*) from POHead where localNO='demo-7'"));
		// The current-order list shows the seeded server order with its line.
		Act_Currentorder current = start(Act_Currentorder.class);
		ListView list = (ListView) current.findViewById(R.id.lv_current_order);
		waitFor(() -> rows(list) == 1);
		assertEquals("订单号:PO100002", row(list, 0, R.id.tv_order_number));
		assertEquals("广州线", row(list, 0, R.id.tv_destination));
	}
}
