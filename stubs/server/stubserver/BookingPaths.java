package stubserver;

import static stubserver.StubServer.path;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.state;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.function.Predicate;

/**
 * Stub server paths of booking: prices by query type (8), surcharges and sailings (11), follow and
 * unfollow a route (12), the followed routes' prices (27), add or change a contact (13) and submit
 * an order (14). Orders are held in table "orders", one row per localNO: the POHead fields, the
 * lines under "POBody", userID, and PONO, status ("1" submitted), PODate, boxQty and total given here.
 */
class BookingPaths {

	static void register() {
		// 8 运价: type 0 all, 5 by ports (parm "fromID#/*toID"), 2/3 by priceType, 6/9 by line
		// (9 with the new price and the line's banner), 11 sea-rail (parm as 5); unexpired only
		path("/crm/shipPrices", r -> {
			String type = String.valueOf(r.get("type"));
			String[] ports = String.valueOf(r.get("parm")).split("#/\\*", -1);
			String line = "6".equals(type) ? r.get("parm") : r.get("lineID");
			JSONObject jo = prices(r, p -> {
				switch (type) {
				case "0": return true;
				case "5": return onRoute(p, ports);
				case "11": return p.getIntValue("isSeaRailway") == 1 && (r.get("parm") == null || onRoute(p, ports));
				case "6": case "9": return p.getString("lineID").equals(line);
				default: return type.equals(p.getString("priceType"));
				}
			});
			if ("9".equals(type)) {
				for (Object o : jo.getJSONArray("shipPriceList")) {
					JSONObject price = (JSONObject) o;
					price.put("newPrice", price.getDoubleValue("price"));
					for (Object a : state.table("tariffAdjustments")) {
						JSONObject adjust = (JSONObject) a;
						if (adjust.getString("shipPriceID").equals(price.getString("shipPriceID")) && adjust.getString("boxType").equals(price.getString("boxType"))) {
							price.put("newPrice", adjust.getDoubleValue("newPrice"));
						}
					}
				}
				jo.put("picUrl", "http://" + r.host + "/pic/line_" + line + ".png");
			}
			return jo;
		});
		// 27 关注航线的运价
		path("/crm/followedPrices", r -> {
			JSONObject user = state.user(r);
			return user == null ? reply(2, "用户验证失败") : prices(r, p -> follow(user.getString("userID"), portID(p.getString("fromPort")), portID(p.getString("toPort"))) != null);
		});
		// 12 关注 (type 1) / 取消关注 (type 2) 航线, ports by ID
		path("/crm/followRoute", r -> {
			JSONObject user = state.user(r);
			if (user == null) {
				return reply(2, "用户验证失败");
			}
			JSONObject follow = follow(user.getString("userID"), r.get("fromPort"), r.get("toPort"));
			if ("2".equals(r.get("type"))) {
				state.table("follows").remove(follow);
				return follow == null ? reply(3, "未关注该航线") : reply(0, "取消关注成功");
			}
			if (follow == null) {
				state.table("follows").add(new JSONObject(true).fluentPut("userID", user.getString("userID")).fluentPut("fromPort", r.get("fromPort")).fluentPut("toPort", r.get("toPort")));
			}
			return reply(0, "关注成功");
		});
		// 11 附加费 + 船期 (of the price's line, not yet sailed)
		path("/crm/surcharges", r -> {
			JSONArray adds = new JSONArray();
			for (Object o : state.table("surcharges")) {
				if (((JSONObject) o).getString("shipPriceID").equals(r.get("shipPriceID"))) {
					adds.add(o);
				}
			}
			JSONArray sailings = new JSONArray();
			for (Object o : state.table("sailings")) {
				JSONObject sailing = (JSONObject) o;
				if (sailing.getString("lineID").equals(r.get("lineID")) && sailing.getLongValue("ETD") > System.currentTimeMillis()) {
					sailings.add(sailing);
				}
			}
			return reply(0, "").fluentPut("addList", adds).fluentPut("shipSchlList", sailings);
		});
		// 13 新增 (no contactNO: the server numbers it, reply carries localNO) / 修改联系人
		path("/crm/commitContact", r -> {
			JSONObject user = state.user(r);
			JSONObject contact = JSON.parseObject(r.get("contact"));
			String contactNO = contact.getString("contactNO");
			if (user == null) {
				return reply(2, "用户验证失败").fluentPut("contactNO", contactNO);
			}
			JSONObject old = own("contacts", "contactNO", contactNO, user);
			if (old == null && contactNO != null && !contactNO.isEmpty()) {
				return reply(3, "联系人不存在").fluentPut("contactNO", contactNO);
			}
			if (old == null) {
				contactNO = "CT" + String.format("%03d", state.table("contacts").size() + 1);
			}
			contact.put("contactNO", contactNO);
			contact.put("userID", user.getString("userID"));
			contact.put("isSync", 1);
			state.put("contacts", "contactNO", contact);
			return reply(0, "保存成功").fluentPut("contactNO", contactNO).fluentPut("localNO", contact.getString("localNO"));
		});
		// 14 提交订单: a new order gets a PONO; a head carrying a PONO changes that order
		path("/crm/commitOrder", r -> {
			JSONObject user = state.user(r);
			JSONObject head = JSON.parseObject(r.get("POHead"));
			String localNO = head.getString("localNO");
			if (user == null) {
				return reply(2, "用户验证失败").fluentPut("localNO", localNO);
			}
			String pono = head.getString("PONO");
			JSONObject old = own("orders", "PONO", pono, user);
			if (old == null && pono != null && !pono.isEmpty()) {
				return reply(3, "订单不存在").fluentPut("localNO", localNO);
			}
			head.put("userID", user.getString("userID"));
			head.put("POBody", JSON.parseArray(r.get("POBody")));
			// 箱量 and 总费用 are the server's: the quantities of the lines, the fees of path 64
			int boxQty = 0;
			for (Object o : head.getJSONArray("POBody")) {
				boxQty += ((JSONObject) o).getIntValue("quantity");
			}
			double total = 0;
			for (Object o : OrderPaths.fees(head, head.getJSONArray("POBody"))) {
				total += ((JSONObject) o).getDoubleValue("amount");
			}
			head.put("boxQty", String.valueOf(boxQty));
			head.put("total", total);
			if (old == null) {
				head.put("PONO", pono = "PO" + String.format("%06d", state.table("orders").size() + 1));
				head.put("status", "1");
				head.put("PODate", System.currentTimeMillis());
			} else {
				state.table("orders").remove(old);
				head.put("localNO", old.getString("localNO"));
				head.put("status", old.getString("status"));
				head.put("PODate", old.getLongValue("PODate"));
			}
			state.put("orders", "localNO", head);
			return reply(0, old == null ? "订单已提交" : "订单已修改").fluentPut("PONO", pono).fluentPut("localNO", localNO);
		});
	}

	/** A page (pageNumber, displayNumber; all when not given) of the unexpired prices that pass. */
	private static JSONObject prices(StubServer.Request r, Predicate<JSONObject> pass) {
		JSONArray list = new JSONArray();
		for (JSONObject price : State.page(state.rows("prices", null, p -> p.getLongValue("endTime") > System.currentTimeMillis() && pass.test(p)), r)) {
			list.add(price.clone());
		}
		return reply(0, "").fluentPut("shipPriceList", list);
	}

	/** True when the price runs between the ports {fromID, toID}; an empty or "null" ID is any port. */
	private static boolean onRoute(JSONObject price, String[] ports) {
		String from = ports[0], to = ports.length > 1 ? ports[1] : "";
		return (from.isEmpty() || "null".equals(from) || from.equals(portID(price.getString("fromPort"))))
				&& (to.isEmpty() || "null".equals(to) || to.equals(portID(price.getString("toPort"))));
	}

	private static String portID(String portName) {
		JSONObject port = state.find("ports", "portName", portName);
		return port == null ? null : port.getString("portID");
	}

	private static JSONObject follow(String userID, String fromPort, String toPort) {
		List<JSONObject> follows = state.rows("follows", userID, row -> row.getString("fromPort").equals(fromPort) && row.getString("toPort").equals(toPort));
		return follows.isEmpty() ? null : follows.get(0);
	}

	/** The user's row of table whose key is value (the last one), or null. */
	private static JSONObject own(String table, String key, String value, JSONObject user) {
		List<JSONObject> rows = state.rows(table, user.getString("userID"), row -> row.getString(key).equals(value));
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}
}
