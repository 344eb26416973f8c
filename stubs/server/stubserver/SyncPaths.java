package stubserver;

import static stubserver.StubServer.path;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stub server paths of the app's start: first-page data (24), the syncs of base data and ports
 * (4), contacts (5), goods and areas (6) and ship lines (9) since lastQueryTime, and the update XML.
 */
class SyncPaths {

	static void register() {
		// 24 首页: counts of the user's waybills to confirm and unpaid bills, current offers (price types 2, 3), lines
		path("/crm/firstPage", r -> {
			JSONObject user = state.user(r);
			String userID = user == null ? "" : user.getString("userID");
			JSONArray prices = new JSONArray();
			for (Object o : state.table("prices")) {
				JSONObject price = (JSONObject) o;
				int type = price.getIntValue("priceType");
				if ((type == 2 || type == 3) && price.getLongValue("endTime") > System.currentTimeMillis()) {
					prices.add(price);
				}
			}
			JSONObject jo = reply(0, "");
			jo.put("ladingsToConfirm", count("waybills", userID));
			jo.put("bills", count("bills", userID));
			jo.put("priceList", prices);
			jo.put("lineList", state.table("lines"));
			return jo;
		});
		// 4 基础信息 + 港口
		path("/crm/baseData", r -> sync().fluentPut("baseDataList", state.since("baseData", r.getLong("lastQueryTime"), null))
				.fluentPut("portList", state.since("ports", r.getLong("lastQueryTime"), null)));
		// 5 联系人 (of the user; none for a tourist)
		path("/crm/contacts", r -> {
			JSONObject user = state.user(r);
			return sync().fluentPut("contactList", state.since("contacts", r.getLong("lastQueryTime"), user == null ? "" : user.getString("userID")));
		});
		// 6 货物 + 地区
		path("/crm/goodsAndAreas", r -> sync().fluentPut("goodsList", state.since("goods", r.getLong("lastQueryTime"), null))
				.fluentPut("areaList", state.since("areas", r.getLong("lastQueryTime"), null)));
		// 9 航线
		path("/crm/shipLines", r -> sync().fluentPut("lineList", state.since("lines", r.getLong("lastQueryTime"), null)));
		// 版本更新: the version on offer and where its apk is, on this server
		path("/StarChainRemote/update_zjwl_txt.xml", r -> {
			JSONObject update = state.tables.getJSONObject("update");
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n" + "\t<versionCode>" + update.getIntValue("versionCode") + "</versionCode>\n"
					+ "\t<versionName>" + update.getString("versionName") + "</versionName>\n" + "\t<url>http://" + r.host + update.getString("apk") + "</url>\n"
					+ "\t<description>" + update.getString("description") + "</description>\n</update>\n";
		});
	}

	/** A sync reply: ok with the serverTime the client keeps as its next lastQueryTime. */
	private static JSONObject sync() {
		JSONObject jo = reply(0, "同步成功");
		jo.put("serverTime", System.currentTimeMillis());
		return jo;
	}

	/** Rows of the user in table with status "0" (a waybill to confirm, a bill unpaid). */
	private static int count(String table, String userID) {
		int n = 0;
		for (Object o : state.table(table)) {
			JSONObject row = (JSONObject) o;
			n += userID.equals(row.getString("userID")) && "0".equals(row.getString("status")) ? 1 : 0;
		}
		return n;
	}
}
