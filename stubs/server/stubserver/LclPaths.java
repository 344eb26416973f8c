/*
 * Binds each screen's list path through list, which keeps its filters and scans the named table
 * afresh on every request, plus three order handlers on table lclOrders. DeliverGoods checks that
 * both contacts exist, then numbers the new order from the table's size, both in id and in bk_no.
 * seaTransportConsign later looks those contacts up again by PolId and PoDId. Every answer here
 * uses this class's own reply, which puts code and msg first.
 */
package stubserver;

import static stubserver.StubServer.path;
import static stubserver.StubServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stub server paths of the LCL express service, the GETs under /at-lcl/topspeedfight/: the order
 * form's lists (contacts, cargo, ports, code dictionary, insurance clauses), placing (DeliverGoods),
 * listing (BackTrans), showing (seaTransportConsign) and cancelling (DeleteGoods) LCL orders, prices,
 * statements and branches. Replies: code (0 = ok), msg and the rows under the key the screen reads.
 */
class LclPaths {

	static final String BASE = "/at-lcl/topspeedfight/";

	static void register() {
		list("BackSbCustCcn", "ccntemp", "lclContacts", false, "type"); // 1 收货人, 2 发货人
		list("BackCategoryType", "cargoone", "lclCategories", false);
		list("BackCategoryTiem", "cargotwo", "lclCargo", false, "oneId");
		list("BackIdOrNameTiem", "cargotwo", "lclCargo", true, "cargo_type_name");
		list("BackSbCity", "port", "lclPorts", false);
		list("BackCodeDict", "codedict", "lclCodeDict", false, "type"); // 6 包装类型, 4 运费条款
		list("BackAllInsur", "insurate", "lclInsurance", false);
		list("BackSeaPrice", "frtm", "lclPrices", false, "start_port", "end_port");
		list("BackSbDepart", "depart", "lclDeparts", false, "province", "city_name", "district");
		list("BackStatement", "state", "lclStatements", true, "orderid=Bk_no");
		list("BackTrans", "seatean", "lclOrders", true, "bk_no=Bk_no");
		// 下单: the form's fields as sent, with a new id and work number, status 2 (新订单)
		path(BASE + "DeliverGoods", r -> {
			JSONObject shipper = state.find("lclContacts", "id", r.get("PolId"));
			if (shipper == null || state.find("lclContacts", "id", r.get("PoDId")) == null) {
				return reply(1, "发货人或收货人不存在");
			}
			JSONObject order = new JSONObject(true);
			order.putAll(r.params);
			int n = state.table("lclOrders").size() + 1;
			order.put("id", "SEA" + n);
			order.put("bk_no", "KP" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", n));
			order.put("status", 2);
			order.put("commissioned_date", System.currentTimeMillis());
			order.put("commissioned_unit_name", shipper.getString("contact_unit"));
			order.put("name_en", r.get("goodsName"));
			state.put("lclOrders", "id", order);
			return reply(0, "提交成功");
		});
		// 取消: status 4 (已取消)
		path(BASE + "DeleteGoods", r -> {
			JSONObject order = state.find("lclOrders", "id", r.get("seaid"));
			if (order == null) {
				return reply(1, "订单不存在");
			}
			order.put("status", 4);
			return reply(0, "取消成功");
		});
		// 详情: transport, consignment, cargo and (when bought) insurance of one order
		path(BASE + "seaTransportConsign", r -> {
			JSONObject o = state.find("lclOrders", "id", r.get("consignId"));
			if (o == null) {
				return reply(1, "订单不存在");
			}
			JSONObject from = state.find("lclContacts", "id", o.getString("PolId")), to = state.find("lclContacts", "id", o.getString("PoDId"));
			JSONObject jo = reply(0, "");
			jo.put("transinfo", new JSONObject().fluentPut("sel_pol_shipment", o.getIntValue("sel_pol_shipment"))
					.fluentPut("sel_pod_shipment", o.getIntValue("sel_pod_shipment")));
			jo.put("consign", new JSONObject().fluentPut("bk_no", o.get("bk_no")).fluentPut("status", o.get("status"))
					.fluentPut("pol_name", o.get("pol_name")).fluentPut("pod_name", o.get("pod_name"))
					.fluentPut("freight_clause", o.get("freight_clause")).fluentPut("pay_mode_type", o.getIntValue("payType"))
					.fluentPut("return_no", o.get("return_no")).fluentPut("commissioned_unit_name", o.get("commissioned_unit_name"))
					.fluentPut("consignor_name", from.get("contact_unit")).fluentPut("consignor_description", from.get("template_content"))
					.fluentPut("consignee_name", to.get("contact_unit")).fluentPut("consignee_description", to.get("template_content")));
			jo.put("cargoinfo", new JSONArray().fluentAdd(new JSONObject().fluentPut("commodity_name", o.get("goodsName"))
					.fluentPut("package_type_desc", o.get("goodsPackageName")).fluentPut("no_of_packages", o.get("goodsNumber"))
					.fluentPut("cargo_gross_weight", o.get("goodsKg")).fluentPut("cargo_gross_cube", o.get("goodsM"))
					.fluentPut("cargo_marks_number", o.get("goodsMarks"))));
			if ("1".equals(o.getString("buyInsur"))) {
				double value = o.getDoubleValue("goodsValues"), scale = o.getDoubleValue("add_scale");
				jo.put("insurance", new JSONObject().fluentPut("is_need_insurance", "1").fluentPut("primary_clause", o.get("clasuse_name"))
						.fluentPut("insurance_special_clause", o.get("describe")).fluentPut("insure_rate", o.get("insure_rate"))
						.fluentPut("add_scale", o.get("add_scale")).fluentPut("cargo_value", value)
						// 货物价值(万元) * 10000 * 费率 * (1 + 加成比例)
						.fluentPut("insurance_amount", value * 10000 * o.getDoubleValue("insure_rate") * (1 + scale)));
			}
			return jo;
		});
	}

	static JSONObject reply(int code, String msg) {
		JSONObject jo = new JSONObject(true);
		jo.put("code", code);
		jo.put("msg", msg);
		return jo;
	}

	/**
	 * A path answering the rows of table under key; each filter "field" or "field=param" keeps the
	 * rows whose field equals (contains, when like) the parameter, a blank parameter keeping all.
	 */
	private static void list(String name, String key, String table, boolean like, String... filters) {
		path(BASE + name, r -> {
			JSONArray rows = new JSONArray();
			for (Object o : state.table(table)) {
				boolean keep = true;
				for (String filter : filters) {
					String[] f = (filter + "=" + filter).split("=");
					String want = r.get(f[1]), have = ((JSONObject) o).getString(f[0]);
					keep &= want == null || want.isEmpty() || have != null && (like ? have.contains(want) : have.equals(want));
				}
				if (keep) {
					rows.add(o);
				}
			}
			return reply(0, "").fluentPut(key, rows);
		});
	}
}
