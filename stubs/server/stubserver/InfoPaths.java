/*
 * Registers, through StubServer.path, one handler per path that reads the shared state's tables
 * and answers with reply, the matches under resultList (routeList for service lines). Handlers
 * that need a user first look it up with state.user and answer code 2 when there is none; the
 * others filter whole tables and pass null as the owner to state.rows. None of these handlers
 * writes to state, so their answers change only when the tables do.
 */
package stubserver;

import static stubserver.StubServer.path;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub server paths of the information screens: a container's events (15, table traces); overdue
 * warnings over the user's waybills (61; their boxes (17) are OrderPaths'); containers released per port
 * (62), of one port (63) and of one waybill (getPassedConts) from table releases; sailings (67) and
 * their service lines (70) from table schedules; agencies (66) and an agency's departments (69)
 * from table agencies.
 */
class InfoPaths {

	static void register() {
		// 15 物流追踪: the events of boxNO (on waybill billNO when given)
		path("/crm/traceBox", r -> {
			if (state.user(r) == null) {
				return reply(2, "用户验证失败");
			}
			String billNO = r.get("billNO");
			return list(state.rows("traces", null, t -> t.getString("boxNO").equals(r.get("boxNO")) && (billNO == null || billNO.isEmpty() || billNO.equals(t.getString("billNO")))));
		});
		// 61 超期预警: per waybill of the user with boxes, boxes still in their free days (warnings) and past them (overtimes)
		path("/crm/overdueWarnings", r -> {
			JSONObject user = state.user(r);
			if (user == null) {
				return reply(2, "用户验证失败");
			}
			JSONArray list = new JSONArray();
			for (JSONObject waybill : state.rows("waybills", user.getString("userID"), w -> w.getJSONArray("boxes") != null && !w.getJSONArray("boxes").isEmpty())) {
				JSONArray boxes = waybill.getJSONArray("boxes");
				int over = 0;
				for (Object box : boxes) {
					over += ((JSONObject) box).getIntValue("out_storage") > 0 ? 1 : 0;
				}
				String line = waybill.getString("shipLine");
				list.add(new JSONObject(true).fluentPut("bill_no", waybill.getString("deliveryID")).fluentPut("port", line.substring(line.lastIndexOf('-') + 1))
						.fluentPut("warnings", String.valueOf(boxes.size() - over)).fluentPut("overtimes", String.valueOf(over)));
			}
			return reply(0, "").fluentPut("resultList", list);
		});
		// 62 放行查询: the user's released containers counted per port, and those released today
		path("/crm/releases", r -> {
			JSONObject user = state.user(r);
			if (user == null) {
				return reply(2, "用户验证失败");
			}
			long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
			Map<String, JSONObject> ports = new LinkedHashMap<String, JSONObject>();
			for (JSONObject c : state.rows("releases", user.getString("userID"), c -> true)) {
				JSONObject port = ports.computeIfAbsent(c.getString("port_code"), k -> new JSONObject(true).fluentPut("port", c.getString("port")).fluentPut("port_code", k));
				port.put("cnt", port.getIntValue("cnt") + 1);
				port.put("today_pass", port.getIntValue("today_pass") + (c.getLongValue("passTime") >= today ? 1 : 0));
			}
			return reply(0, "").fluentPut("resultList", ports.values());
		});
		// 63 放行详情: the user's released containers of port_code, latest first
		path("/crm/releaseDetail", r -> {
			JSONObject user = state.user(r);
			if (user == null) {
				return reply(2, "用户验证失败");
			}
			JSONArray list = new JSONArray();
			for (JSONObject c : state.rows("releases", user.getString("userID"), c -> c.getString("port_code").equals(r.get("port_code")))) {
				list.add(new JSONObject(true).fluentPut("bill_no", c.getString("bill_no")).fluentPut("cont_no", c.getString("cont_no")).fluentPut("port", c.getString("port"))
						.fluentPut("passTime", c.getLongValue("passTime")));
			}
			list.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("passTime"), ((JSONObject) a).getLongValue("passTime")));
			return reply(0, "").fluentPut("resultList", list);
		});
		// 放货查询: the released containers of waybill billNO (the one boxNO when given)
		path("/StarChainRemote/servlet/getPassedConts", r -> {
			String boxNO = r.get("boxNO");
			JSONArray list = new JSONArray();
			for (JSONObject c : state.rows("releases", null, c -> c.getString("bill_no").equals(r.get("billNO")) && (boxNO == null || boxNO.isEmpty() || boxNO.equals(c.getString("cont_no"))))) {
				list.add(new JSONObject(true).fluentPut("billno", c.getString("bill_no")).fluentPut("contno", c.getString("cont_no")).fluentPut("port", c.getString("port"))
						.fluentPut("amount", c.getDoubleValue("amount")).fluentPut("billlock", c.getString("billlock")).fluentPut("startvessel", c.getString("startvessel"))
						.fluentPut("startvoyage", c.getString("startvoyage")).fluentPut("endvessel", c.getString("endvessel")).fluentPut("endvoyage", c.getString("endvoyage")));
			}
			return reply(0, "").fluentPut("resultList", list);
		});
		// 67 船期: the sailings of a service line, or else from startport to endport
		path("/crm/sailings", r -> {
			String service = r.get("service");
			return list(state.rows("schedules", null, s -> service != null && !service.isEmpty() ? service.equals(s.getString("service"))
					: s.getString("startport").equals(r.get("startport")) && s.getString("endport").equals(r.get("endport"))));
		});
		// 70 航线: the service lines the sailings run on
		path("/crm/serviceLines", r -> {
			JSONArray routes = new JSONArray();
			for (JSONObject s : state.rows("schedules", null, s -> true)) {
				if (!routes.contains(s.getString("service"))) {
					routes.add(s.getString("service"));
				}
			}
			return reply(0, "").fluentPut("routeList", routes);
		});
		// 66 网点查询: agencies whose port holds port and whose area or city holds area
		path("/crm/agencies", r -> {
			String port = r.get("port") == null ? "" : r.get("port"), area = r.get("area") == null ? "" : r.get("area");
			JSONArray list = new JSONArray();
			for (JSONObject a : state.rows("agencies", null, a -> a.getString("port").contains(port) && (a.getString("area").contains(area) || a.getString("city").contains(area)))) {
				JSONObject row = new JSONObject(true);
				row.putAll(a);
				row.remove("departments");
				list.add(row);
			}
			return reply(0, "").fluentPut("resultList", list);
		});
		// 69 网点详情: the agency's departments
		path("/crm/agencyDetail", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject a : state.rows("agencies", null, a -> a.getString("agencyid").equals(r.get("agencyid")))) {
				list.addAll(a.getJSONArray("departments"));
			}
			return reply(0, "").fluentPut("resultList", list);
		});
	}

	private static JSONObject list(List<JSONObject> rows) {
		return reply(0, "").fluentPut("resultList", rows);
	}
}
