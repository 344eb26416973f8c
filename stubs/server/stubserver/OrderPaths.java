/*
 * Registers handlers over the rows of tables orders, waybills and bills, always taken through
 * state.rows with the requesting user's userID. Single orders and waybills are found by order and
 * waybill, which give null when the user or the row is missing. Order answers are rebuilt from the
 * stored row by head, which clones it, swaps port and clause ids for names and drops the server's
 * keys. fees prices the lines the same way for a stored order and for a draft parsed from the
 * request. Only cancelOrder and confirmWaybill write, changing status or Status and stamping
 * modified. Lists are paged by State.page after filtering, and the order list is sorted newest
 * first before paging.
 */
package stubserver;

import static stubserver.StubServer.path;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.state;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Stub server paths of the user's orders, waybills and bills: order list (20), detail (21), fee
 * estimate of a draft (64) and fees of an order (65), cancel (28); waybill counts by status (36),
 * list (16), detail (18), confirm (19) and boxes (17); bill list (22) and detail (23). Orders are
 * the rows of table "orders" (POHead fields, lines under "POBody", userID); a waybill names its
 * order by PONO, has a transport status "0".."6", a confirm state Status, its head (pobean), fee
 * lines and boxes; a bill has status "0" unpaid / "1" paid and its lines.
 */
class OrderPaths {

	private static final long DAY = 24L * 3600 * 1000;

	static void register() {
		// 20 订单列表: type "1" one week / "2" one month, or one status; newest first
		// Without userGUID the user is the one the device is bound to.
		path("/crm/orders", r -> {
			JSONObject bound = state.user(r.get("userID"));
			JSONObject user = r.get("userGUID") != null ? state.user(r) : bound != null && bound.getJSONArray("devices").contains(r.get("deviceID")) ? bound : null;
			if (user == null) {
				return reply(2, "用户验证失败");
			}
			long days = "1".equals(r.get("type")) ? 7 : "2".equals(r.get("type")) ? 30 : 0;
			long after = days == 0 ? 0 : System.currentTimeMillis() - days * DAY;
			List<JSONObject> list = state.rows("orders", user.getString("userID"), o -> o.getLongValue("PODate") >= after && (r.get("status") == null || r.get("status").equals(o.getString("status"))));
			list.sort((a, b) -> Long.compare(b.getLongValue("PODate"), a.getLongValue("PODate")));
			JSONArray page = new JSONArray();
			for (Object o : State.page(list, r)) {
				JSONObject order = head((JSONObject) o), row = new JSONObject(true);
				order.put("shipLine", name("lines", "lineID", "lineName", order.getString("shipLine")));
				for (String key : new String[] { "PONO", "fromPort", "toPort", "shipLine", "PODate", "boxQty", "status" }) {
					row.put(key, order.get(key));
				}
				page.add(row);
			}
			return reply(0, "").fluentPut("resultList", page);
		});
		// 21 订单详情
		path("/crm/orderDetail", r -> {
			JSONObject order = order(r, r.get("PONO"));
			return order == null ? reply(3, "订单不存在") : reply(0, "").fluentPut("POHead", head(order)).fluentPut("POBody", bodies(order));
		});
		// 64 订单费用试算 (the draft as 14 sends it): nothing is stored, so localNO is empty and the phone keeps its draft
		path("/crm/orderFees", r -> {
			if (state.user(r) == null) {
				return reply(2, "用户验证失败").fluentPut("localNO", "");
			}
			return reply(0, "").fluentPut("localNO", "").fluentPut("feeList", fees(JSON.parseObject(r.get("POHead")), JSON.parseArray(r.get("POBody"))));
		});
		// 65 订单费用
		path("/crm/orderFeeList", r -> {
			JSONObject order = order(r, r.get("PONO"));
			return order == null ? reply(3, "订单不存在") : reply(0, "").fluentPut("feeList", fees(order, bodies(order)));
		});
		// 28 取消订单: an order not yet taken (1 提交, 3 打回修改) is void (-1); a taken one (2) asks to cancel (6)
		path("/crm/cancelOrder", r -> {
			JSONObject order = order(r, r.get("PONO"));
			if (order == null) {
				return reply(3, "订单不存在");
			}
			String status = order.getString("status");
			if (!"1".equals(status) && !"2".equals(status) && !"3".equals(status)) {
				return reply(4, "该订单不能取消");
			}
			order.put("status", "2".equals(status) ? "6" : "-1");
			order.put("cancelID", r.get("CancelID"));
			order.put("cancelDetail", r.get("CancelDetail"));
			order.put("modified", System.currentTimeMillis());
			return reply(0, "取消订单成功");
		});
		// 36 各状态提单数: ten groups "0".."9" by position, "9" all
		path("/crm/waybillCounts", r -> {
			JSONObject user = state.user(r);
			if (user == null) {
				return reply(2, "用户验证失败");
			}
			JSONArray groups = new JSONArray();
			for (int i = 0; i < 10; i++) {
				String type = String.valueOf(i);
				groups.add(new JSONObject(true).fluentPut("type", type).fluentPut("total", state.rows("waybills", user.getString("userID"), w -> "9".equals(type) || type.equals(w.getString("status"))).size()));
			}
			return reply(0, "").fluentPut("billList", groups);
		});
		// 16 提单列表: type "0" of the order PONO, "1" to confirm, "2" all (of billStatus unless "9"), "3" one month
		path("/crm/waybills", r -> {
			JSONObject user = state.user(r);
			if (user == null) {
				return reply(2, "用户验证失败");
			}
			String type = String.valueOf(r.get("type")), billStatus = r.get("billStatus");
			long monthAgo = System.currentTimeMillis() - 30 * DAY;
			List<JSONObject> list = state.rows("waybills", user.getString("userID"), w -> "0".equals(type) ? w.getString("PONO").equals(r.get("PONO")) : "1".equals(type) ? "待确认".equals(w.getString("Status"))
					: "3".equals(type) ? w.getLongValue("deliveryTime") >= monthAgo : billStatus == null || "9".equals(billStatus) || billStatus.equals(w.getString("status")));
			JSONArray page = new JSONArray();
			for (Object o : State.page(list, r)) {
				JSONObject waybill = (JSONObject) o, row = new JSONObject(true);
				for (String key : new String[] { "deliveryID", "Status", "boxQuantity", "shipLine", "deliveryTime" }) {
					row.put(key, waybill.get(key));
				}
				page.add(row);
			}
			return reply(0, "").fluentPut("resultList", page);
		});
		// 18 提单详情: its head and fee lines
		path("/crm/waybillDetail", r -> {
			JSONObject waybill = waybill(r);
			return waybill == null ? reply(3, "提单不存在") : reply(0, "").fluentPut("pobean", waybill.getJSONObject("pobean")).fluentPut("feeList", waybill.getJSONArray("feeList"));
		});
		// 19 提单确认
		path("/crm/confirmWaybill", r -> {
			JSONObject waybill = waybill(r);
			if (waybill == null) {
				return reply(3, "提单不存在");
			}
			if (!"待确认".equals(waybill.getString("Status"))) {
				return reply(4, "该提单无需确认");
			}
			waybill.put("Status", "已确认");
			waybill.put("modified", System.currentTimeMillis());
			return reply(0, "提单确认成功");
		});
		// 17 提单的箱 (those whose number holds boxNO when given)
		path("/crm/waybillBoxes", r -> {
			JSONObject waybill = waybill(r);
			if (waybill == null) {
				return reply(3, "提单不存在").fluentPut("shipLine", "").fluentPut("boxQty", "");
			}
			String boxNO = r.get("boxNO") == null ? "" : r.get("boxNO");
			JSONArray boxes = new JSONArray();
			for (Object o : waybill.getJSONArray("boxes")) {
				if (((JSONObject) o).getString("boxNO").contains(boxNO)) {
					boxes.add(o);
				}
			}
			return reply(0, "").fluentPut("shipLine", waybill.getString("shipLine")).fluentPut("boxQty", waybill.getString("boxQuantity")).fluentPut("resultList", boxes);
		});
		// 22 账单列表 (numbers holding billNO), status as text
		path("/crm/bills", r -> {
			JSONObject user = state.user(r);
			if (user == null) {
				return reply(2, "用户验证失败");
			}
			String billNO = r.get("billNO") == null ? "" : r.get("billNO");
			JSONArray list = new JSONArray();
			for (JSONObject bill : state.rows("bills", user.getString("userID"), b -> b.getString("billNO").contains(billNO))) {
				list.add(new JSONObject(true).fluentPut("billNO", bill.getString("billNO")).fluentPut("billDate", bill.getLongValue("billDate"))
						.fluentPut("status", "0".equals(bill.getString("status")) ? "未支付" : "已支付").fluentPut("total", bill.getDoubleValue("total")));
			}
			return reply(0, "").fluentPut("resultList", list);
		});
		// 23 账单详情
		path("/crm/billDetail", r -> {
			JSONObject user = state.user(r);
			List<JSONObject> bills = user == null ? Collections.emptyList() : state.rows("bills", user.getString("userID"), b -> b.getString("billNO").equals(r.get("billNO")));
			return bills.isEmpty() ? reply(3, "账单不存在") : reply(0, "").fluentPut("resultList", bills.get(0).getJSONArray("lines"));
		});
	}

	/** The requesting user's order PONO, or null. */
	private static JSONObject order(StubServer.Request r, String pono) {
		JSONObject user = state.user(r);
		List<JSONObject> orders = user == null ? Collections.emptyList() : state.rows("orders", user.getString("userID"), o -> o.getString("PONO").equals(pono));
		return orders.isEmpty() ? null : orders.get(0);
	}

	private static JSONObject waybill(StubServer.Request r) {
		JSONObject user = state.user(r);
		List<JSONObject> waybills = user == null ? Collections.emptyList() : state.rows("waybills", user.getString("userID"), w -> w.getString("deliveryID").equals(r.get("deliveryID")));
		return waybills.isEmpty() ? null : waybills.get(0);
	}

	/** An order's POHead: its fields without the lines and the server's own keys; ports and clause by name. */
	private static JSONObject head(JSONObject order) {
		JSONObject head = (JSONObject) order.clone();
		head.put("fromPort", name("ports", "portID", "portName", order.getString("fromPort")));
		head.put("toPort", name("ports", "portID", "portName", order.getString("toPort")));
		head.put("clause", name("baseData", "ID", "name", order.getString("clause")));
		for (String key : new String[] { "POBody", "userID", "modified", "cancelID", "cancelDetail" }) {
			head.remove(key);
		}
		return head;
	}

	/** The name of the row of table whose idKey is id; id itself when none. */
	private static String name(String table, String idKey, String nameKey, String id) {
		JSONObject row = state.find(table, idKey, id);
		return row == null ? id : row.getString(nameKey);
	}

	private static JSONArray bodies(JSONObject order) {
		return order.getJSONArray("POBody") == null ? new JSONArray() : order.getJSONArray("POBody");
	}

	/** Fees of an order: freight and surcharges per line (price, addPrice times quantity), insurance; paid by the shipper (prepaid, payType 1) or the consignee. */
	static JSONArray fees(JSONObject head, JSONArray bodies) {
		String payer = head.getIntValue("payType") == 1 ? "托运人" : "收货人";
		JSONArray fees = new JSONArray();
		for (Object o : bodies) {
			JSONObject body = (JSONObject) o;
			int quantity = body.getIntValue("quantity");
			fees.add(fee("海运费 " + body.getString("boxType") + "×" + quantity, body.getDoubleValue("price") * quantity, payer));
			if (body.getDoubleValue("addPrice") > 0) {
				fees.add(fee("附加费 " + body.getString("boxType") + "×" + quantity, body.getDoubleValue("addPrice") * quantity, payer));
			}
		}
		if (head.getIntValue("isInsurance") == 1) {
			fees.add(fee("保险费", head.getDoubleValue("insurPrice"), payer));
		}
		return fees;
	}

	private static JSONObject fee(String project, double amount, String payer) {
		return new JSONObject(true).fluentPut("project", project).fluentPut("amount", amount).fluentPut("objname", payer);
	}
}
