/*
 * Base of every request packet. It serializes the packet to UTF-8 JSON with action and packetID in
 * front, arms a 30-second timeout, and pairs server replies with the packets still waiting in
 * PushInfoService.waitingPacket. Two paths end a waiting packet. In the first, the timer fires,
 * removes the packet, and then either fails it or resends it depending on timeoutErrorHandle. In
 * the second, removePacket finds the packet by its reply action, removes it, and handleResult
 * cancels the timer. Both paths end in callbackObject.callbackThread when a handler is set.
 */
package com.garlerel.pushwork.client.packet;

import com.garlerel.pushwork.client.JSONHelper;
import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.pushwork.client.NewConnection;
import com.garlerel.pushwork.client.PushInfoService;
import com.garlerel.pushwork.client.handler.ActionHandler;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public abstract class BasePacket {
	public long packetID; // 包号，请求时的标识。
	public int action; // 操作号
	public ActionHandler callbackObject; // 回调对象
	/**
	 * 30000 ms, that is 30 seconds, and static, so every packet shares it.
	 */
	private static int TIMEOUT_VALUE = 30000;
	private Timer timer;
	
	// 发送的字节
	public byte[] getSendByte() {
		byte[] sendByte = null;
		try {
			// If UTF-8 encoding throws, the exception is swallowed and null is returned instead.
			sendByte = parseJsonString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return sendByte;
	}

	// 将对象序列化成json格式的字符串
	protected String parseJsonString() {
		String jsonString = JSONHelper.toJSON(this);
		Logger.i("yantest", "parseJsonString=" + maskPassword(jsonString));
		// Example: toJSON gives {"a":1}, which is longer than 2, so substring(1) drops its opening
		// brace and the result is {"action":26,"packetID":7,"a":1}. This assumes the output starts
		// with a brace. A null, blank or "{}" result falls to the else branch and gives
		// {"action":26,"packetID":7}.
		if (jsonString != null && !"".equals(jsonString.trim())
				&& jsonString.length() > 2) {
			jsonString = "{\"action\":" + action + ",\"packetID\":" + packetID
					+ "," + jsonString.substring(1);
		} else {
			jsonString = "{\"action\":" + action + ",\"packetID\":" + packetID
					+ "}";
		}
		Logger.i("yantest", "parseJsonString=" + maskPassword(jsonString));
		return jsonString;
	}

	// 日志中隐藏密码
	private static String maskPassword(String jsonString) {
		if (jsonString == null) {
			return null;
		}
		// Only a quoted string value under the "password" key is replaced. A non-string value
		// would pass through unmasked.
		return jsonString.replaceAll("\"password\"\\s*:\\s*\"[^\"]*\"",
				"\"password\":\"***\"");
	}

	public void startTimer() {
		// Cancelling first means a restart never leaves two timeouts running for one packet.
		if (timer != null) {
			timer.cancel(); // 取消时钟
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's own thread. Clearing timer stops handleResult from
				// cancelling a timer that has already fired. Removing the packet before deciding
				// means a late reply can no longer match it.
				timer = null;
				PushInfoService.waitingPacket.remove(BasePacket.this);// 移除
				if (timeoutErrorHandle()) {
					if (callbackObject != null) {
						callbackObject.callbackThread();// 调用回调线程
					}
				} else {
					// 再次发送这个包
					PushInfoService.sendMessage(NewConnection.context,
							BasePacket.this);
				}
			}
		}, TIMEOUT_VALUE);
	}

	/**
	 * 超时错误处理方法
	 * @return true 表示处理结束并回调，false 表示需要重新发送
	 */
	public boolean timeoutErrorHandle() {
		boolean finish = true;
		// Example: a timed-out action-26 packet while the connection's channel status is 1 sets
		// that status to -1 and returns false, so the packet is resent. Any other timed-out packet
		// gets error code -108 on its handler and is finished.
		if (action == 26 && PushInfoService.mConnection != null
				&& NewConnection.context != null
				&& PushInfoService.mConnection.getChannelStatus() == 1) {
			PushInfoService.mConnection.channelStatus.set(-1);
			finish = false;
		} else if (callbackObject != null) {
			callbackObject.error = "超时错误 !";
			callbackObject.returnCode = -108;
		}
		return finish;
	}

	private void handleResult(JSONObject jo, int paramAction) {
		if (timer != null) {
			timer.cancel(); // 取消时钟
			timer = null;
		}
		if (callbackObject != null) {
			if (jo != null) {
				callbackObject.jo = jo; // 设置返回的结果
			}
			callbackObject.action = paramAction;
			callbackObject.callbackThread();// 调用回调线程
		}
	}
	/**
	 * TCP回调时,根据返回包号和action移除指定等待队列中的包对象,并进行结果处理
	 */
	public static void removePacket(final long packetID,
			final int returnAction, JSONObject jo) {

		// The unsynchronized isEmpty check is only a shortcut. The scan itself holds the list's
		// lock.
		if (!PushInfoService.waitingPacket.isEmpty()) {
			synchronized (PushInfoService.waitingPacket) {
				// Iterating from the end keeps indices valid while matched entries are removed.
				for (int i = PushInfoService.waitingPacket.size() - 1; i > -1; i--) {
					BasePacket bp = PushInfoService.waitingPacket.get(i);
					// A reply's action is the request's action plus 1000, so request 26 is
					// answered by 1026.
					if (bp.action + 1000 == returnAction) {
						// Actions above 7, except 27, must also match the packet ID. Actions up to
						// 7 and action 27 are matched by action alone, so every waiting packet
						// with that action completes on a single reply.
						if (bp.action > 7 && bp.action != 27) {
							if (bp.packetID == packetID) {
								Logger.i("yantest", "删除等待" + packetID);
								PushInfoService.waitingPacket.remove(bp);
								bp.handleResult(jo, returnAction);// 对请求的结果进行处理
							}
						} else {
							Logger.i("yantest", "删除等待" + packetID + ",action="
									+ bp.action);
							PushInfoService.waitingPacket.remove(bp);
							bp.handleResult(jo, returnAction);// 对请求的结果进行处理
						}
					}
				}
			}
		}
	}

}
