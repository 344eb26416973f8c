/*
 * Drives the booking screens as a user would, against the stub server's data, and checks three
 * places: what the screens show, the records StubServer.state holds, and the rows of the phone's
 * SQLite tables. Most tests log in and wait for the sync, then start a screen directly with the
 * extras its caller would give, and follow each screen it opens with next. Some tests change the
 * stub data before logging in, so the app meets a known state.
 */
package com.garlerel.renjianlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.renjianlogistics.activity.Act_AddressManage;
import com.garlerel.renjianlogistics.activity.Act_Bendi_order;
import com.garlerel.renjianlogistics.activity.Act_ConsigneeManage;
import com.garlerel.renjianlogistics.activity.Act_DingCangMain;
import com.garlerel.renjianlogistics.activity.Act_DingdanSet;
import com.garlerel.renjianlogistics.activity.Act_Guanzhu;
import com.garlerel.renjianlogistics.activity.Act_HaiTieMain;
import com.garlerel.renjianlogistics.activity.Act_Hangci;
import com.garlerel.renjianlogistics.activity.Act_ShipLineDetail;
import com.garlerel.renjianlogistics.activity.Act_ShoppingCar;
import com.garlerel.renjianlogistics.activity.Act_Tariff_AdjustMent;
import com.garlerel.renjianlogistics.activity.Act_TodayMs;
import com.garlerel.renjianlogistics.activity.Act_TodayTg;
import com.garlerel.renjianlogistics.activity.Act_TodayTj;
import com.garlerel.renjianlogistics.activity.Act_YunJiaDetail;

import org.junit.Test;

import stubserver.StubServer;

/** The booking jobs: book space, unsent drafts, address book, follows, price pages. */
public class BookingTest extends AppTest {

	@Test
	public void bookSpace() throws Exception {
		// no default consignee: the order starts without one
		StubServer.state.table("contacts").removeIf(c -> ((JSONObject) c).getIntValue("defalut") == 1 && ((JSONObject) c).getIntValue("contactType") == 0);
		// Logging in after the removal makes the sync and the order screen see the trimmed
		// contacts.
		loginSynced();
		Act_DingCangMain main = start(Act_DingCangMain.class);
		ListView prices = (ListView) main.findViewById(R.id.lv_dingcang);
		// Five prices before any port is chosen; the search below narrows them to 2.
		waitFor(() -> rows(prices) == 5);
		// origin 营口, destination 上海 through the port search
		click(main, R.id.dc_fromport);
		Activity ports = next(main);
		ListView portList = (ListView) ports.findViewById(R.id.country_lvcountry);
		type(ports, R.id.filter_edit, "营口");
		// A null view with position 0 picks the first row the filter left.
		portList.performItemClick(null, 0, 0);
		// back hands the chosen port to the booking screen.
		back(main, ports);
		click(main, R.id.dc_toport);
		ports = next(main);
		type(ports, R.id.filter_edit, "上海");
		((ListView) ports.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0);
		back(main, ports);
		click(main, R.id.dc_search);
		waitFor(() -> rows(prices) == 2);
		assertEquals("上海", row(prices, 1, R.id.txt_end));
		assertEquals("2100", row(prices, 1, R.id.jrtg_jg1));
		// Row 1 of the search result is the 上海 price; clicking it opens that price's screen.
		prices.performItemClick(null, 1, 0);
		Act_Hangci hangci = (Act_Hangci) next(main);
		waitFor(() -> hangci.findViewById(R.id.all_count).isEnabled());
		click(hangci, R.id.chuanqi);
		// Sailing 0 of the dialog; the button then shows its vessel and voyage.
		pick(0);
		assertEquals("渤海明珠 V2701", text(hangci, R.id.chuanqi));
		click(hangci, R.id.xiangxing);
		pick(0);
		// add raises the quantity to 2, which the surcharge text of 400.0 and the sent order's
		// quantity reflect.
		click(hangci, R.id.add);
		assertEquals("包含附加费:¥400.0", text(hangci, R.id.txt_hc_fjf));
		click(hangci, R.id.all_count);
		// The badge counts cart lines, so it reads 1 though the line holds 2 boxes.
		assertEquals("1", text(hangci, R.id.gwc_hit));
		click(hangci, R.id.gwc);
		Act_ShoppingCar car = (Act_ShoppingCar) next(hangci);
		car.findViewById(R.id.check_group).performClick();
		click(car, R.id.jiesuan);
		Act_DingdanSet order = (Act_DingdanSet) next(car);
		// Submitting with no consignee is refused with a toast.
		click(order, R.id.btn_tjdd);
		assertEquals("请选择收发货人信息", toast());
		click(order, R.id.rel_shouhuo);
		Activity chooser = next(order);
		((ListView) chooser.findViewById(R.id.lv_chose)).performItemClick(null, 0, 0);
		// back delivers consignee row 0, 王芳, to the order screen; the sent order carries her
		// number, CT002.
		back(order, chooser);
		assertEquals("收货人:王芳", text(order, R.id.tv_sh_name));
		click(order, R.id.rel_goodsname);
		// Goods name from the list dialog, then package type 1 from the alert dialog.
		pickListed(0);
		click(order, R.id.rel_package);
		pick(1);
		order.findViewById(R.id.rad_yufu).performClick();
		type(order, R.id.txt_goods_number, "100");
		click(order, R.id.btn_tjdd);
		// The submit goes to the stub server, so the result screen appears only after the reply.
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		Activity done = next(order);
		// The test reads the stub server's first order as the one just sent.
		JSONObject held = StubServer.state.table("orders").getJSONObject(0);
		assertEquals("您的订单号为：" + held.getString("PONO") + ",订单已提交", text(done, R.id.txt_pono_cg));
		assertEquals("demo", held.getString("userID"));
		assertEquals("P001", held.getString("fromPort"));
		assertEquals("C01", held.getString("clause")); // the price's transport type, by its ID
		assertEquals("CT002", held.getString("acceptNO"));
		assertEquals(2, held.getJSONArray("POBody").getJSONObject(0).getIntValue("quantity"));
		// Once sent, no order head is left in the phone's POHead table.
		assertEquals(0, count("select count(*) from POHead"));
	}

	@Test
	public void unsentDrafts() throws Exception {
		loginSynced();
		// Two drafts, one per box type, each checked out to an order screen and left unsent.
		draft(0);
		draft(1);
		Act_Bendi_order drafts = start(Act_Bendi_order.class);
		ListView list = (ListView) drafts.findViewById(R.id.lvBendi_order);
		// Both drafts show as unsent orders.
		assertEquals(2, rows(list));
		// The order number starts with the user ID, demo.
		assertTrue(row(list, 0, R.id.tv_order_number).startsWith("订单序号：demo"));
		assertEquals("营口-广州", row(list, 0, R.id.tv_Starting));
		list.performItemClick(null, 0, 0);
		// Opening a draft fills the order screen from the stored order.
		Act_DingdanSet order = (Act_DingdanSet) next(drafts);
		assertEquals("营口", text(order, R.id.txt_fromport));
		assertEquals("货箱型号:40GP", text(order, R.id.tv_order_detail_model));
		// The delete icon on a fresh row 1 removes that draft from the list and from POHead,
		// leaving one of each.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.iv).performClick();
		assertEquals(1, rows(list));
		assertEquals(1, count("select count(*) from POHead"));
	}

	@Test
	public void cartKeepsTheBoxesNotCheckedOut() throws Exception {
		loginSynced();
		Act_Hangci hangci = start(Act_Hangci.class, new Intent().putExtra("shipPriceID", "SP001"));
		waitFor(() -> hangci.findViewById(R.id.all_count).isEnabled());
		// Box types 0 and 1 go in as two cart lines.
		for (int item = 0; item < 2; item++) {
			click(hangci, R.id.xiangxing);
			pick(item);
			click(hangci, R.id.all_count);
		}
		Act_ShoppingCar car = start(Act_ShoppingCar.class);
		// findViewById returns the first check_item, so only the first line is ticked for
		// checkout.
		car.findViewById(R.id.check_item).performClick();
		click(car, R.id.jiesuan);
		assertTrue(next(car) instanceof Act_DingdanSet);
		// Back on the cart, only the line not checked out is left: 20GP is shown, 40GP is gone,
		// and ShopCar holds one row.
		String cart = screen(car);
		assertTrue(cart, cart.contains("货箱型号20GP") && !cart.contains("货箱型号40GP"));
		assertEquals(1, rows("ShopCar"));
	}

	@Test
	public void addressBook() throws Exception {
		loginSynced();
		Activity roles = start(Act_AddressManage.class);
		// rel_tzr opens the notify-address list; no idle is needed, as next takes the intent
		// straight from the queue.
		roles.findViewById(R.id.rel_tzr).performClick();
		Activity manage = next(roles);
		assertEquals("管理通知地址", text(manage, R.id.title_name));
		click(manage, R.id.btn_addaddress);
		Activity add = next(manage);
		// Saving with no name is refused with a toast.
		click(add, R.id.btn_right1);
		assertEquals("请填写联系人姓名！", toast());
		type(add, R.id.edit_contact_name, "赵敏");
		type(add, R.id.edit_contact_tel, "13900000004");
		type(add, R.id.edit_address_detail, "站前区渤海大街9号");
		click(add, R.id.txt_cantact_sheng);
		// Province 0 and city 0 from the region list dialogs.
		pickListed(0);
		click(add, R.id.txt_cantact_shi);
		pickListed(0);
		click(add, R.id.btn_right1);
		// The save goes to the stub server and the screen finishes on the reply, so the test waits
		// for finishing before reading the toast.
		waitFor(add::isFinishing);
		assertEquals("保存成功", toast());
		// The new contact is the last record in the stub's table, saved with contactType 2, the
		// type of this list.
		JSONObject held = StubServer.state.table("contacts").getJSONObject(StubServer.state.table("contacts").size() - 1);
		assertEquals("赵敏", held.getString("contactName"));
		assertEquals(2, held.getIntValue("contactType"));
		// the list (back on the screen) shows it under the server's number; editing changes it there
		manage = start(Act_ConsigneeManage.class, new Intent().putExtra("contactType", 2));
		// A new list screen for contactType 2 loads from the stub server and shows the saved
		// record.
		ListView list = (ListView) manage.findViewById(R.id.lv_chose);
		assertEquals(1, rows(list));
		assertEquals("赵敏", row(list, 0, R.id.txt_choicename));
		// The address line joins the names of the province and city picked.
		assertEquals("通知人地址：广东省广州市", row(list, 0, R.id.txt_choiceadd));
		list.performItemClick(null, 0, 0);
		Activity edit = next(manage);
		// The edit screen gets the server's contactNO, which ties the save to the existing record.
		assertEquals(held.getString("contactNO"), edit.getIntent().getStringExtra("contactNO"));
		type(edit, R.id.edit_contact_tel, "13900000005");
		click(edit, R.id.btn_right1);
		waitFor(edit::isFinishing);
		// The stub's record with that contactNO now holds the new number.
		assertEquals("13900000005", StubServer.state.table("contacts").stream().map(c -> (JSONObject) c)
				.filter(c -> held.getString("contactNO").equals(c.getString("contactNO"))).findFirst().get().getString("contactTel"));
	}

	@Test
	public void aNewProvinceClearsTheCityPickedBefore() throws Exception {
		loginSynced();
		Activity manage = start(Act_ConsigneeManage.class, new Intent().putExtra("contactType", 2));
		click(manage, R.id.btn_addaddress);
		Activity add = next(manage);
		type(add, R.id.edit_contact_name, "赵敏");
		type(add, R.id.edit_contact_tel, "13900000004");
		type(add, R.id.edit_address_detail, "站前区渤海大街9号");
		click(add, R.id.txt_cantact_sheng);
		pickListed(0); // 广东省
		click(add, R.id.txt_cantact_shi);
		pickListed(0); // 广州市
		click(add, R.id.txt_cantact_sheng);
		pickListed(1); // 辽宁省
		click(add, R.id.txt_cantact_quxian);
		// Asking for a district before a city is refused, which shows that the province change
		// dropped the city.
		assertEquals("请先选择城市！", toast());
		// The save still goes through without a city.
		click(add, R.id.btn_right1);
		waitFor(add::isFinishing);
		JSONObject held = StubServer.state.table("contacts").getJSONObject(StubServer.state.table("contacts").size() - 1);
		assertEquals("210000", held.getString("province"));
		// The stored province is the second one picked, and the city comes back null.
		assertNull(held.getString("city"));
	}

	@Test
	public void follows() throws Exception {
		loginSynced();
		Act_Hangci hangci = start(Act_Hangci.class, new Intent().putExtra("shipPriceID", "SP001"));
		// Follows price SP001 from its price screen.
		click(hangci, R.id.btn_guanzhu);
		// The follow is confirmed only by the server's reply, so the test waits on the toast.
		waitFor(() -> "关注成功".equals(toast()));
		Activity mine = start(Act_Guanzhu.class);
		ListView list = (ListView) mine.findViewById(R.id.lv_myattention);
		// The follows list loads from the stub server and shows that one price.
		waitFor(() -> rows(list) == 1);
		assertEquals("营口", row(list, 0, R.id.txt_start));
		assertEquals("3200", row(list, 0, R.id.jrtg_jg1));
		// The cancel view of a fresh row asks for confirmation first; the positive button confirms
		// it.
		list.getAdapter().getView(0, null, list).findViewById(R.id.txt_myac_cancel).performClick();
		button(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "取消关注成功".equals(toast()));
		// The row leaves the list and the stub's follows table is empty.
		assertEquals(0, rows(list));
		assertTrue(StubServer.state.table("follows").isEmpty());
	}

	/** Taps row position of list on screen: it opens screen next for price shipPriceID. */
	private static void opens(Activity screen, ListView list, int position, Class<?> next, String shipPriceID) {
		// A null view: the item listener must work from the position alone.
		list.performItemClick(null, position, 0);
		// Takes the intent off the queue without starting the screen, so the next call to opens
		// checks the next start.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		assertEquals(shipPriceID, intent.getStringExtra("shipPriceID"));
	}

	@Test
	public void pricePages() throws Exception {
		loginSynced();
		Activity special = start(Act_TodayTj.class);
		click(special, R.id.btn_right);
		ListView list = (ListView) special.findViewById(R.id.lv_myattention);
		waitFor(() -> special.findViewById(R.id.probar).getVisibility() != View.VISIBLE && rows(list) == 1);
		// This list shows the price without decimals; the flash and tariff lists below show 1800.0
		// and 3200.0.
		assertEquals("3200", row(list, 0, R.id.jrtg_jg1));
		opens(special, list, 0, Act_Hangci.class, "SP001");
		Activity group = start(Act_TodayTg.class);
		ListView groupList = (ListView) group.findViewById(R.id.lv_myattention);
		waitFor(() -> rows(groupList) == 1);
		assertEquals("上海", row(groupList, 0, R.id.txt_end));
		opens(group, groupList, 0, Act_Hangci.class, "SP002");
		// the booking tab's query brings the flash sale prices
		Act_DingCangMain main = start(Act_DingCangMain.class);
		waitFor(() -> rows((ListView) main.findViewById(R.id.lv_dingcang)) == 5);
		Activity flash = start(Act_TodayMs.class);
		ListView flashList = (ListView) flash.findViewById(R.id.lv_myattention);
		// No wait: the flash list is read at once, from rows the booking tab's query already
		// brought.
		assertEquals("1800.0", row(flashList, 0, R.id.jrtg_jg1));
		opens(flash, flashList, 0, Act_YunJiaDetail.class, "SP006");
		Activity detail = start(Act_YunJiaDetail.class, new Intent().putExtra("shipPriceID", "SP001"));
		// btn_dingcang shows once the detail has loaded; SP001 has two surcharge rows.
		waitFor(() -> detail.findViewById(R.id.btn_dingcang).getVisibility() == View.VISIBLE);
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_fjfdetail)).getAdapter().getCount());
		click(detail, R.id.btn_dingcang);
		assertEquals(Act_Hangci.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		Activity line = start(Act_ShipLineDetail.class, new Intent().putExtra("lineID", "L01"));
		ListView lineList = (ListView) line.findViewById(R.id.lv_shipPrice);
		// Line L01 has three prices; row 2 is SP003.
		waitFor(() -> rows(lineList) == 3);
		assertEquals("广州", row(lineList, 0, R.id.tv_toPort));
		opens(line, lineList, 2, Act_Hangci.class, "SP003");
		Activity tariff = start(Act_Tariff_AdjustMent.class, new Intent().putExtra("lineID", "L01"));
		ListView tariffList = (ListView) tariff.findViewById(R.id.lv_shipPrice);
		waitFor(() -> rows(tariffList) == 3);
		// Each tariff row shows two prices, left and right.
		assertEquals("3200.0", row(tariffList, 0, R.id.tv_price_left));
		assertEquals("3400.0", row(tariffList, 0, R.id.tv_price_right));
		opens(tariff, tariffList, 0, Act_Hangci.class, "SP001");
		Activity seaRail = start(Act_HaiTieMain.class);
		ListView seaRailList = (ListView) seaRail.findViewById(R.id.lv_dingcang);
		waitFor(() -> rows(seaRailList) == 1);
		assertEquals("天津", row(seaRailList, 0, R.id.txt_start));
		// The sea-rail tab lists one price, from 天津, which is SP004.
		opens(seaRail, seaRailList, 0, Act_Hangci.class, "SP004");
	}
}
