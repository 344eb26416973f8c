package pushserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server (no real one is reachable): the TCP end of the push channel that
 * the netcore library (stubs/push/netcore) connects to, on the port after the address setting's
 * (renjian.server http://127.0.0.1:8765 -> 8766). Frames both ways: 4-byte big-endian length +
 * UTF-8 JSON with action and packetID. It answers login (5 -> 1005, success
 * "deviceID#userID#token#password"), ping (1 -> 1001, success = token) and receipts (39 -> 1039,
 * kept for receipts()), closes on logout (6), and pushes system messages (3001) handed to push():
 * at once to a logged-in user, else at that user's next login when it asks for them (needOutline).
 * Start: main(port), or start(port)/stop() from tests.
 */
public class PushServer {

	/** One client connection; userID is set by its login. */
	static class Client {
		final Socket socket;
		final DataOutputStream out;
		String userID;
		String token;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		synchronized void send(JSONObject frame) throws IOException {
			byte[] body = frame.toJSONString().getBytes(StandardCharsets.UTF_8);
			out.writeInt(body.length);
			out.write(body);
			out.flush();
		}
	}

	private static ServerSocket serverSocket;
	private static final List<Client> clients = new CopyOnWriteArrayList<Client>();
	/** userID -> device ID given at its first login */
	private static final Map<String, Integer> devices = new ConcurrentHashMap<String, Integer>();
	/** userID -> messages pushed while it was not logged in */
	private static final Map<String, List<JSONObject>> offline = new ConcurrentHashMap<String, List<JSONObject>>();
	private static final List<JSONObject> receipts = new CopyOnWriteArrayList<JSONObject>();
	private static long lastPacketID;

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
	}

	/** Push port for an address setting such as http://127.0.0.1:8765: its port + 1. */
	public static int portFor(String setting) {
		return URI.create(setting).getPort() + 1;
	}

	public static synchronized void start(int port) throws IOException {
		stop();
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		final ServerSocket listening = serverSocket;
		Thread acceptor = new Thread(() -> {
			while (!listening.isClosed()) {
				try {
					Client client = new Client(listening.accept());
					clients.add(client);
					Thread reader = new Thread(() -> serve(client), "push-client");
					reader.setDaemon(true);
					reader.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "push-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static synchronized void stop() {
		try {
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
		}
		for (Client c : clients)
			close(c);
		clients.clear();
		devices.clear();
		offline.clear();
		receipts.clear();
		serverSocket = null;
	}

	/**
	 * Pushes a system message (3001) to userID: title, body and a type (the app's message kind).
	 * Returns its packetID, which the client's receipt names.
	 */
	public static long push(String userID, String title, String body, int type) {
		JSONObject parameters = new JSONObject(true);
		parameters.put("serverTime", System.currentTimeMillis());
		parameters.put("type", type);
		JSONObject frame = new JSONObject(true);
		frame.put("action", 3001);
		frame.put("packetID", nextPacketID());
		frame.put("senderUserID", 0); // the system
		frame.put("senderDeviceID", 0);
		frame.put("messageTitle", title);
		frame.put("messageBody", body);
		frame.put("parameters", parameters);
		Client client = loggedIn(userID);
		if (client == null || !trySend(client, frame))
			offline.computeIfAbsent(userID, k -> new CopyOnWriteArrayList<JSONObject>()).add(frame);
		return frame.getLongValue("packetID");
	}

	/** Receipts (39) received so far, oldest first: originPacketIDs, sendUserID, status, receipt_type, fromUserID. */
	public static List<JSONObject> receipts() {
		return new ArrayList<JSONObject>(receipts);
	}

	/** True when userID has a logged-in connection. */
	public static boolean isLoggedIn(String userID) {
		return loggedIn(userID) != null;
	}

	private static Client loggedIn(String userID) {
		for (Client c : clients)
			if (userID.equals(c.userID))
				return c;
		return null;
	}

	private static synchronized long nextPacketID() {
		lastPacketID = Math.max(lastPacketID + 1, System.currentTimeMillis());
		return lastPacketID;
	}

	private static void serve(Client client) {
		try {
			DataInputStream in = new DataInputStream(client.socket.getInputStream());
			while (true) {
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				JSONObject request = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
				if (!handle(client, request))
					break;
			}
		} catch (IOException e) {
			// the client went away
		}
		close(client);
	}

	/** Handles one client frame; false when the connection ends. */
	private static boolean handle(Client client, JSONObject request) throws IOException {
		int action = request.getIntValue("action");
		JSONObject reply = new JSONObject(true);
		reply.put("action", action + 1000);
		reply.put("packetID", request.getLongValue("packetID"));
		switch (action) {
		case 5:
			String userID = request.getString("userID");
			String password = request.getString("password");
			if (userID == null || userID.isEmpty() || password == null || password.isEmpty()) {
				reply.put("returnCode", -1);
				reply.put("error", "用户名或密码错误");
				client.send(reply);
				return true;
			}
			int deviceID = devices.computeIfAbsent(userID, k -> devices.size() + 1);
			client.userID = userID;
			client.token = UUID.randomUUID().toString().replace("-", "");
			reply.put("returnCode", 1);
			reply.put("success", deviceID + "#" + userID + "#" + client.token + "#" + password);
			client.send(reply);
			List<JSONObject> waiting = offline.remove(userID);
			if (waiting != null && request.getIntValue("needOutline") == 1)
				for (JSONObject frame : waiting)
					client.send(frame);
			return true;
		case 1:
			if (client.token == null) {
				reply.put("returnCode", -105);
				reply.put("error", "未登录");
			} else {
				reply.put("returnCode", 1);
				reply.put("success", client.token);
			}
			client.send(reply);
			return true;
		case 39:
			JSONObject receipt = new JSONObject(request);
			receipt.put("fromUserID", client.userID);
			receipts.add(receipt);
			reply.put("returnCode", 1);
			client.send(reply);
			return true;
		case 6:
			return false;
		default:
			reply.put("returnCode", -101);
			reply.put("error", "不支持的操作");
			client.send(reply);
			return true;
		}
	}

	private static boolean trySend(Client client, JSONObject frame) {
		try {
			client.send(frame);
			return true;
		} catch (IOException e) {
			close(client);
			return false;
		}
	}

	private static void close(Client client) {
		clients.remove(client);
		try {
			client.socket.close();
		} catch (IOException e) {
		}
	}
}
