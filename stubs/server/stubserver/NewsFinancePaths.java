package stubserver;

import static stubserver.StubServer.path;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

/**
 * Stub server paths of news (38) and the article pages and pictures its rows name, the lines'
 * pictures (one placeholder picture.png), finance leads (57 submit, 58 sources, 59 detail, 60 list),
 * the finance, shop and update apk files (small bytes made from their rows, not real apks) and the
 * goods papers uploaded to /saas/report/.
 */
class NewsFinancePaths {

	static void register() {
		// 38 资讯: the news of the tab index, grouped by publishTime, oldest group first; addresses on this server
		path("/crm/news", r -> {
			TreeMap<String, JSONArray> groups = new TreeMap<String, JSONArray>();
			for (Object o : state.table("news")) {
				if (((JSONObject) o).getLongValue("index") != r.getLong("index")) {
					continue;
				}
				JSONObject news = (JSONObject) ((JSONObject) o).clone();
				news.put("pressUrl", "http://" + r.host + news.getString("pressUrl"));
				news.put("titlePic", "http://" + r.host + news.getString("titlePic"));
				groups.computeIfAbsent(news.getString("publishTime"), k -> new JSONArray()).add(news);
			}
			return new JSONObject(true).fluentPut("code", 0).fluentPut("message", "").fluentPut("data", groups.values());
		});
		// 资讯正文: the page a news row names (pressUrl), made from the row, and its picture (titlePic)
		path("/news/", r -> {
			for (Object o : state.table("news")) {
				JSONObject news = (JSONObject) o;
				if (news.getString("titlePic").equals(r.path)) {
					return picture();
				}
				if (news.getString("pressUrl").equals(r.path)) {
					return "<html><head><meta charset=\"UTF-8\"><title>" + news.getString("pressTitle") + "</title></head><body><h1>" + news.getString("pressTitle")
							+ "</h1><p>" + news.getString("pressFrom") + " " + news.getString("publishTime") + "</p><img src=\"" + news.getString("titlePic") + "\"><p>"
							+ news.getString("pressRemark") + "</p></body></html>";
				}
			}
			return null;
		});
		// 航线图片 (path 8 type 9's picUrl) of each line
		path("/pic/", r -> {
			for (Object o : state.table("lines")) {
				if (r.path.equals("/pic/line_" + ((JSONObject) o).getString("lineID") + ".png")) {
					return picture();
				}
			}
			return null;
		});
		// 58 线索来源
		path("/crm/clueSources", r -> reply(0, "").fluentPut("resultList", state.table("clueSources")));
		// 57 提交线索: a new lead of the user, waiting to be assigned
		path("/crm/submitClue", r -> {
			if (state.user(r) == null) {
				return reply(2, "用户验证失败");
			}
			JSONObject clue = new JSONObject(true);
			clue.put("clue_id", String.format("C%03d", state.table("clues").size() + 1));
			for (String key : new String[] { "userID", "customer_name", "linkman_name", "linkman_phone", "clue_from", "provider_info",
					"customer_address", "customer_url", "customer_telephone", "job_position", "customer_email", "clue_remark", "goods_name" }) {
				clue.put(key, r.get(key));
			}
			clue.put("clue_status", "待分配");
			clue.put("clue_status_no", 0);
			clue.put("name", "");
			JSONObject event = new JSONObject(true);
			event.put("dynamic_id", "D" + System.currentTimeMillis());
			event.put("event_motion", "提交咨询");
			event.put("event_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			event.put("event_address", ruleName(r.get("clue_from")));
			event.put("event_remark", r.get("clue_remark"));
			event.put("event_status", 1);
			clue.put("dynamics", new JSONArray().fluentAdd(event));
			state.put("clues", "clue_id", clue);
			return reply(0, "提交成功");
		});
		// 60 线索列表 of the user
		path("/crm/clues", r -> {
			JSONArray list = new JSONArray();
			for (Object o : state.table("clues")) {
				JSONObject clue = (JSONObject) o;
				if (clue.getString("userID").equals(r.get("userID"))) {
					list.add(((JSONObject) clue.clone()).fluentPut("enterprise_name", clue.getString("customer_name")));
				}
			}
			return reply(0, "").fluentPut("resultList", list);
		});
		// 59 线索详情 with its events
		path("/crm/clueDetail", r -> {
			for (Object o : state.table("clues")) {
				JSONObject clue = (JSONObject) o;
				if (clue.getString("clue_id").equals(r.get("clueId")) && clue.getString("userID").equals(r.get("userID"))) {
					JSONObject data = (JSONObject) clue.clone();
					data.put("clue_no", clue.getString("clue_id"));
					data.put("num", clue.getJSONArray("dynamics").size());
					return reply(0, "").fluentPut("data", data);
				}
			}
			return reply(2, "线索不存在");
		});
		// apk 文件: the row the path names (the update's, or an app's) as bytes
		StubServer.Handler apk = r -> {
			JSONObject update = state.tables.getJSONObject("update");
			if (update.getString("apk").equals(r.path)) {
				return update.toJSONString().getBytes("UTF-8");
			}
			for (Object o : state.table("apps")) {
				if (((JSONObject) o).getString("apk").equals(r.path)) {
					return ((JSONObject) o).toJSONString().getBytes("UTF-8");
				}
			}
			return null;
		};
		for (String apkPath : new String[] { "/apk/logistics.apk", "/mobile/apk/FingerFinance.apk", "/apk/FingerShop.apk" }) {
			path(apkPath, apk);
		}
		// 冷藏品保函, 危险品说明书, 危险品货物申报单: the file is kept, its server path answered
		for (String kind : new String[] { "sendGuaranteeFile", "sendDangerExplainFile", "sendDangerDeclaraFile" }) {
			path("/saas/report/" + kind, r -> {
				byte[] file = r.files.get("file");
				if (file == null || file.length == 0) {
					return new JSONObject(true).fluentPut("code", 1).fluentPut("message", "文件为空");
				}
				JSONObject report = new JSONObject(true);
				report.put("path", "/saas/report/" + kind + "/" + (state.table("reports").size() + 1));
				report.put("kind", kind);
				report.put("file", file);
				state.put("reports", "path", report);
				return new JSONObject(true).fluentPut("code", 0).fluentPut("message", "上传成功").fluentPut("path", report.getString("path"));
			});
		}
	}

	private static String ruleName(String ruleId) {
		JSONObject source = state.find("clueSources", "ruleId", ruleId);
		return source == null ? "" : source.getString("ruleName");
	}

	/** The one placeholder picture served for every picture the data names. */
	private static byte[] picture() throws Exception {
		try (InputStream in = NewsFinancePaths.class.getResourceAsStream("picture.png")) {
			return in.readAllBytes();
		}
	}
}
