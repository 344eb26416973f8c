/*
 * Registers the express-order handlers, which share table expressOrders and move an order through
 * its state. expressShip creates it at 0, and cancelExpressOrder sets it to -1, or marks the
 * consignee's receipt deleted once it is 2. confirmReceipt moves it from 1 to 2 only after
 * receiptCode has issued a code to the consignee's phone and state.useCode accepts it, and
 * evaluateOrder then stores one evaluation. The shipper is matched by userID and the consignee by
 * consigneePhone against the user's mobile, so one user can be both. Each change appends a timed
 * event through track, which expressTrack returns newest first, and the two listing paths share
 * orders, which pages rows with State.page.
 */
package stubserver;

import static stubserver.StubServer.path;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;

/**
 * Stub server paths of the older LCL express (快拼) screens: branches (41), prices (44) and their
 * surcharges (45), orders placed (42), listed (50), shown (43), cancelled (51), the consignee's
 * receipts (52) confirmed by SMS code (54, 55) and rated (56), waybill tracking (53), service
 * evaluation (37). An order's state: 0 placed, 1 shipped (has a waybill), 2 received, -1 cancelled;
 * its track holds the waybill's events.
 */
class KuaipinPaths {

	static final String[] STATUS = { "待发货", "运输中", "已签收" };

	static void register() {
		// 41 网点查询: branches whose province, city and district hold the keywords ("" = all)
		path("/crm/branches", r -> {
			JSONArray list = new JSONArray();
			for (Object o : state.table("branches")) {
				JSONObject b = (JSONObject) o;
				if (has(b, "province", r.get("provinceKeyword")) && has(b, "city", r.get("cityKeyword")) && has(b, "district", r.get("districtKeyword"))) {
					list.add(b);
				}
			}
			return reply(0, "").fluentPut("resultList", list);
		});
		// 44 快拼价格: of the ports chosen (port IDs), a page
		path("/crm/expressPrices", r -> {
			JSONArray list = new JSONArray();
			for (Object o : state.table("expressPrices")) {
				JSONObject p = (JSONObject) o;
				if (port(r.get("fromCity"), p.getString("fromCity")) && port(r.get("destination"), p.getString("destination"))) {
					list.add(p);
				}
			}
			return reply(0, "").fluentPut("resultList", State.page(list, r));
		});
		// 45 快拼价格明细: the surcharges of a price
		path("/crm/expressPriceDetail", r -> {
			JSONArray list = new JSONArray();
			for (Object o : state.table("expressSurcharges")) {
				if (((JSONObject) o).getString("ratioNo").equals(r.get("ratioNo"))) {
					list.add(o);
				}
			}
			return reply(0, "").fluentPut("data", list);
		});
		// 42 快拼发货: the order as sent, placed now by the user
		path("/crm/expressShip", r -> {
			JSONObject user = state.user(r);
			if (user == null) {
				return reply(2, "用户验证失败");
			}
			if (r.get("branchNo") != null && state.find("branches", "branchNo", r.get("branchNo")) == null) {
				return reply(3, "网点不存在");
			}
			JSONObject order = new JSONObject(true);
			order.putAll(r.params);
			order.remove("userGUID");
			order.remove("deviceID");
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			JSONObject city = state.find("areas", "ID", r.get("consigneeCity"));
			order.put("orderId", String.format("KP%04d", state.table("expressOrders").size() + 1));
			order.put("destination", city == null ? "" : city.getString("Name"));
			order.put("formTime", now);
			order.put("state", 0);
			order.put("track", new JSONArray());
			track(order, 1, "订单已提交");
			state.put("expressOrders", "orderId", order);
			return reply(0, "提交成功");
		});
		// 50 寄件订单: the user's orders, type 1 received, 0 open
		path("/crm/expressOrders", r -> orders(r, "resultList", (order, user) -> shipper(order, user) && order.getIntValue("state") >= 0,
				(order, s) -> new JSONObject(true).fluentPut("formNo", order.getString("orderId")).fluentPut("destination", order.getString("destination"))
						.fluentPut("formMoney", order.getString("formMoney")).fluentPut("wayBillNo", order.getString("wayBillNo"))
						.fluentPut("goodsName", order.getString("cargoName")).fluentPut("phone", order.getString("consigneePhone"))
						.fluentPut("formTime", order.getString("formTime")).fluentPut("payType", payType(order)).fluentPut("formStatus", STATUS[s])
						.fluentPut("consignee", order.getString("consignee"))));
		// 43 快拼订单详情: for its shipper or consignee
		path("/crm/expressOrderDetail", r -> {
			JSONObject order = state.find("expressOrders", "orderId", r.get("orderId"));
			JSONObject user = state.user(r);
			if (order == null || user == null || !shipper(order, user) && !consignee(order, user)) {
				return reply(2, "订单不存在");
			}
			return reply(0, "").fluentPut("data", order);
		});
		// 51 取消快拼订单: the shipper cancels an order not shipped; the consignee deletes a receipt
		path("/crm/cancelExpressOrder", r -> {
			JSONObject order = state.find("expressOrders", "orderId", r.get("orderId"));
			JSONObject user = state.user(r);
			if (order == null || user == null) {
				return reply(2, "订单不存在");
			}
			if (shipper(order, user) && order.getIntValue("state") == 0) {
				order.put("state", -1);
				track(order, 0, "订单已取消");
			} else if (consignee(order, user) && order.getIntValue("state") == 2) {
				order.put("receiptDeleted", 1);
			} else {
				return reply(3, "该订单不能取消");
			}
			return reply(0, "取消成功");
		});
		// 52 收件记录: shipped to the user's phone, type 1 received, 0 to confirm
		path("/crm/receipts", r -> orders(r, "data", (order, user) -> consignee(order, user) && order.getIntValue("state") >= 1 && !order.containsKey("receiptDeleted"),
				(order, s) -> new JSONObject(true).fluentPut("type", payType(order)).fluentPut("wayBillNo", order.getString("wayBillNo"))
						.fluentPut("goodsName", order.getString("cargoName")).fluentPut("destination", order.getString("destination"))
						.fluentPut("consigneePhone", order.getString("consigneePhone")).fluentPut("formTime", order.getString("formTime"))
						.fluentPut("status", s - 1).fluentPut("orderNo", order.getString("orderId")).fluentPut("orderStatus", s)
						.fluentPut("isEvaluate", order.containsKey("evaluation") ? 1 : 0)));
		// 54 收货验证码: to the consignee's phone, for a shipped order
		path("/crm/receiptCode", r -> {
			JSONObject order = state.find("expressOrders", "orderId", r.get("orderId"));
			JSONObject user = state.user(r);
			if (order == null || user == null || !consignee(order, user) || order.getIntValue("state") != 1
					|| !order.getString("consigneePhone").equals(r.get("phoneNO"))) {
				return reply(3, "该订单不能确认收货");
			}
			state.issueCode(r.get("phoneNO"));
			return reply(0, "验证码已发送");
		});
		// 55 确认收货: with the code sent to the consignee
		path("/crm/confirmReceipt", r -> {
			JSONObject order = state.find("expressOrders", "orderId", r.get("orderId"));
			JSONObject user = state.user(r);
			if (order == null || user == null || !consignee(order, user) || order.getIntValue("state") != 1) {
				return reply(3, "该订单不能确认收货");
			}
			if (!state.useCode(order.getString("consigneePhone"), r.get("orderCode"))) {
				return reply(4, "验证码错误");
			}
			order.put("state", 2);
			track(order, 6, "已签收");
			return reply(0, "确认收货成功");
		});
		// 53 运单查询: the waybill's events, latest first
		path("/crm/expressTrack", r -> {
			JSONObject order = state.find("expressOrders", "wayBillNo", r.get("wayBillNo"));
			if (order == null) {
				return reply(2, "未查到该运单");
			}
			JSONArray events = new JSONArray(new ArrayList<Object>(order.getJSONArray("track")));
			Collections.reverse(events);
			return reply(0, "").fluentPut("data", events);
		});
		// 56 订单评价: once, by the consignee of a received order
		path("/crm/evaluateOrder", r -> {
			JSONObject order = state.find("expressOrders", "orderId", r.get("orderId"));
			JSONObject user = state.user(r.get("userID"));
			if (order == null || user == null || !consignee(order, user) || order.getIntValue("state") != 2 || order.containsKey("evaluation")) {
				return reply(3, "该订单不能评价");
			}
			JSONObject evaluation = new JSONObject(true);
			for (String key : new String[] { "logisticsStar", "serveStar", "synthesizeStar", "assessRemark" }) {
				evaluation.put(key, r.get(key));
			}
			order.put("evaluation", evaluation);
			return reply(0, "评价成功");
		});
		// 37 服务评价: of a waybill (回单号)
		path("/crm/serviceEvaluation", r -> {
			if (state.find("expressOrders", "wayBillNo", r.get("returnNO")) == null) {
				return reply(2, "回单号不存在");
			}
			JSONObject evaluation = new JSONObject(true);
			for (String key : new String[] { "returnNO", "userID", "serviceEvaluation", "speedEvaluation", "memo" }) {
				evaluation.put(key, r.get(key));
			}
			state.table("serviceEvaluations").add(evaluation);
			return reply(0, "提交成功");
		});
	}

	private static boolean has(JSONObject row, String key, String keyword) {
		return keyword == null || row.getString(key).contains(keyword);
	}

	/** True when no port is chosen (portID empty) or the port's name is name. */
	private static boolean port(String portID, String name) {
		JSONObject port = portID == null || portID.isEmpty() ? null : state.find("ports", "portID", portID);
		return portID == null || portID.isEmpty() || port != null && port.getString("portName").equals(name);
	}

	/** A page under key of the orders that pass for the user, received (state 2) when type is "1", else not, each as row makes it from the order and its state. */
	private static JSONObject orders(StubServer.Request r, String key, BiPredicate<JSONObject, JSONObject> pass, BiFunction<JSONObject, Integer, JSONObject> row) {
		JSONObject user = state.user(r);
		if (user == null) {
			return reply(2, "用户验证失败");
		}
		JSONArray list = new JSONArray();
		for (JSONObject order : state.rows("expressOrders", null, o -> pass.test(o, user) && (o.getIntValue("state") == 2) == "1".equals(r.get("type")))) {
			list.add(row.apply(order, order.getIntValue("state")));
		}
		return reply(0, "").fluentPut(key, State.page(list, r));
	}

	private static boolean shipper(JSONObject order, JSONObject user) {
		return user.getString("userID").equals(order.getString("userID"));
	}

	private static boolean consignee(JSONObject order, JSONObject user) {
		return String.valueOf(order.getString("consigneePhone")).equals(user.getString("mobile"));
	}

	private static String payType(JSONObject order) {
		return "1".equals(order.getString("clearingForm")) ? "到付" : "预付";
	}

	private static void track(JSONObject order, int type, String title) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		order.getJSONArray("track").add(new JSONObject(true).fluentPut("type", type).fluentPut("title", title).fluentPut("time", now));
	}
}
