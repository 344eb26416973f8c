package com.garlerel.renjianlogistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.renjianlogistics.activity.Act_BillLading;
import com.garlerel.renjianlogistics.activity.Act_Choseladingbill;
import com.garlerel.renjianlogistics.activity.Act_CommitDelivery;
import com.garlerel.renjianlogistics.activity.Act_DdCancel;
import com.garlerel.renjianlogistics.activity.Act_DdUpdate;
import com.garlerel.renjianlogistics.activity.Act_GetBillDetail;
import com.garlerel.renjianlogistics.activity.Act_Mybill;
import com.garlerel.renjianlogistics.activity.Act_Order_history;
import com.garlerel.renjianlogistics.activity.Act_orderdetail;
import com.garlerel.renjianlogistics.activity.Act_orderdetail_tidan;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The jobs on what the server holds: my orders, bills of lading, bills, and the other versions' screens. */
public class OrderTest extends AppTest {

	/** Text of view id in row position of list (as the adapter draws it). */
	private static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Logs in and waits for the start's base data (cancel reasons among it) to land in the phone's tables. */
	private static void loginSynced() throws Exception {
		login();
		waitFor(() -> {
			Cursor c = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication(), BaseConfig.DBNAME, BaseConfig.DBVERSON).queryTheCursor("select count(*) from BaseData");
			c.moveToFirst();
			int n = c.getInt(0);
			c.close();
			return n > 0;
		});
	}

	/** An order the server holds for the demo user, submitted now. */
	private static JSONObject order(String pono, String status) {
		return StubServer.state.put("orders", "localNO", JSON.parseObject("{userID:'demo',localNO:'L" + pono + "',PONO:'" + pono + "',status:'" + status
				+ "',fromPort:'营口',toPort:'广州',boxQty:'2',total:7300.0,payType:1,goodsName:'玉米',PODate:" + System.currentTimeMillis()
				+ ",POBody:[{PONO:'" + pono + "',shipPriceID:'SP001',boxSize:'20',boxType:'20GP',quantity:2,price:3200.0,addPrice:450.0}]}"));
	}

	@Test
	public void myOrders() throws Exception {
		loginSynced();
		JSONObject held = order("PO100001", "1");
		Act_Order_history history = start(Act_Order_history.class, new Intent().putExtra("type", "1"));
		ListView list = (ListView) history.findViewById(R.id.lv_order_history);
		waitFor(() -> rows(list) == 1);
		assertEquals("一周内订单", text(history, R.id.title_name));
		assertEquals("订单编号：PO100001", row(list, 0, R.id.tv_order_number));
		assertEquals("提交", row(list, 0, R.id.tv_evaluation));
		list.performItemClick(null, 0, 0);
		Act_orderdetail detail = (Act_orderdetail) next(history);
		waitFor(() -> text(detail, R.id.tv_order_number).equals("订单编号：PO100001"));
		assertEquals("订单总费用：7300.0", text(detail, R.id.tv_order_count));
		click(detail, R.id.btn_xgdd);
		Act_DdUpdate update = (Act_DdUpdate) next(detail);
		waitFor(() -> update.findViewById(R.id.tv_detail_up) != null);
		assertEquals("2", text(update, R.id.tv_detail_up));
		click(detail, R.id.btn_qxdd);
		Act_DdCancel cancel = (Act_DdCancel) next(detail);
		click(cancel, R.id.btn_sure);
		assertEquals("请选择取消原因！", toast());
		click(cancel, R.id.rel_cancel);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		type(cancel, R.id.ed_detail, "货物未备妥");
		click(cancel, R.id.btn_sure);
		waitFor(cancel::isFinishing);
		assertEquals("取消订单成功!", toast());
		assertEquals("-1", held.getString("status"));
		assertEquals("X01", held.getString("cancelID"));
		Act_Order_history again = start(Act_Order_history.class, new Intent().putExtra("type", "2"));
		ListView list2 = (ListView) again.findViewById(R.id.lv_order_history);
		waitFor(() -> rows(list2) == 1);
		assertEquals("已作废", row(list2, 0, R.id.tv_evaluation));
	}
}
