package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The stub server's state: the tables of data.json (users, ports, lines, prices, ...) as JSON rows,
 * and the SMS codes it has issued (phone -> code; no SMS is sent, tests read them here). Rows get a
 * "modified" time (load time, or when a path changes them) so syncs can answer "since lastQueryTime".
 */
public class State {

	public final JSONObject tables;

	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

	private final Random random = new Random();

	public State() throws Exception {
		InputStream in = State.class.getResourceAsStream("data.json");
		tables = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		long now = System.currentTimeMillis();
		for (Object table : tables.values()) {
			if (table instanceof JSONArray) {
				for (Object row : (JSONArray) table) {
					((JSONObject) row).putIfAbsent("modified", now);
				}
			}
		}
	}

	public JSONArray table(String name) {
		JSONArray rows = tables.getJSONArray(name);
		if (rows == null) {
			tables.put(name, rows = new JSONArray());
		}
		return rows;
	}

	/** Rows of table changed after since (ms), of one user when userID is given. */
	public JSONArray since(String name, long since, String userID) {
		JSONArray rows = new JSONArray();
		for (Object o : table(name)) {
			JSONObject row = (JSONObject) o;
			if (row.getLongValue("modified") > since && (userID == null || userID.equals(row.getString("userID")))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Rows of table that pass, of one user when userID is given. */
	public List<JSONObject> rows(String name, String userID, Predicate<JSONObject> pass) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : table(name)) {
			JSONObject row = (JSONObject) o;
			if ((userID == null || userID.equals(row.getString("userID"))) && pass.test(row)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The first row of table whose key is value, or null. */
	public JSONObject find(String name, String key, String value) {
		for (Object o : table(name)) {
			if (value != null && value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Page pageNumber (from 1) of displayNumber rows; all when not given. */
	public static <T> List<T> page(List<T> list, StubServer.Request r) {
		int size = r.getLong("displayNumber") == 0 ? list.size() : (int) r.getLong("displayNumber");
		int from = (int) Math.min(list.size(), Math.max(0, r.getLong("pageNumber") - 1) * size);
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	/** Adds or replaces (same value under key) a row and stamps it as modified now. */
	public JSONObject put(String name, String key, JSONObject row) {
		JSONArray rows = table(name);
		rows.removeIf(o -> row.getString(key) != null && row.getString(key).equals(((JSONObject) o).getString(key)));
		row.put("modified", System.currentTimeMillis());
		rows.add(row);
		return row;
	}

	public JSONObject user(String userID) {
		return find("users", "userID", userID);
	}

	/** The user a request names by userID and userGUID, or null (unknown user, wrong GUID, tourist). */
	public JSONObject user(StubServer.Request request) {
		JSONObject user = user(request.get("userID"));
		return user != null && user.getString("userGUID").equals(request.get("userGUID")) ? user : null;
	}

	public JSONObject newUser(String userID, String password) {
		JSONObject user = new JSONObject(true);
		user.put("userID", userID);
		user.put("password", password);
		user.put("userGUID", UUID.randomUUID().toString());
		user.put("devices", new JSONArray());
		user.put("subscriptions", "1,1#2,1#3,1#4,1#5,1#");
		return put("users", "userID", user);
	}

	/** Issues a 6-digit code for phone (replacing an earlier one). */
	public String issueCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return code;
	}

	/** True when code is the one issued for phone; a code is used once. */
	public boolean useCode(String phone, String code) {
		return phone != null && code != null && smsCodes.remove(phone, code);
	}
}
