/*
 * Manages one push-server channel whose socket work is done by the netcore native library, and
 * tracks and broadcasts its login state. createChannelSocket starts a connect thread and arms the
 * keep-alive alarm; addChannelSocket takes a new socket descriptor, queues an automatic login and
 * starts the receive and send threads. Incoming data enters through recvPushHead, which splits
 * length-prefixed frames and passes each to recvBodydata for JSON dispatch to packet responses,
 * action handlers and login handling. Outgoing packets go through PushInfoService.sendingQueue,
 * and notifySending wakes the send thread after anything is queued.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.util.Logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garlerel.pushwork.client.handler.ActionHandler;
import com.garlerel.pushwork.client.packet.BasePacket;
import com.garlerel.pushwork.client.packet.LoginPacket;
import com.garlerel.pushwork.client.packet.PingPacket;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class NewConnection {

	static {
		// Loads the native library behind the four native methods below; if it cannot be loaded,
		// this class fails to load.
		System.loadLibrary("netcore");
	}

	/**
	 * These status codes are held in channelStatus and sent as the state extra of the status
	 * broadcast.
	 */
	public static final int CHANNEL_ERROR = -1;
	public static final int CHANNEL_NOT_LOGIN = 0;
	public static final int CHANNEL_LOGIN = 1;
	public static final int CHANNEL_LOGINING = -4;
	public static final int NETWORK_NOT_AVAILABLE = -2;
	public static final int PASSWORD_ERROR = -3;// 密码错误

	/**
	 * Set to 0 when a connect starts, then to the time in milliseconds of the last received body.
	 */
	public long channelAliveTime;

	/**
	 * Shared by all instances and set through setContext; changeChannelStatus, autoLogin and
	 * isNetworkAvailable use it without a null check.
	 */
	public static Context context;

	private AtomicInteger reconnectCount = new AtomicInteger(0);

	/**
	 * Descriptor of the open socket, or 0 when none is open; a value above 0 means stopSocket has
	 * a socket to close.
	 */
	private AtomicInteger socketFD = new AtomicInteger(0);

	private SocketConnectThread connector = null;
	private SocketSendThread sender = null;
	private SocketReceiveThread receiver = null;

	private Timer connectionTimer = null;

	public AtomicInteger channelStatus = new AtomicInteger(0);

	/**
	 * Blocks overlapping connect attempts. In this class only the 30-second timer clears it, so a
	 * successful connect does not lift the block any sooner.
	 */
	public AtomicBoolean inConnecting = new AtomicBoolean(false);

	/**
	 * Latches PASSWORD_ERROR so that the next changeChannelStatus can reapply it after stopSocket
	 * has reset channelStatus.
	 */
	private int state;

	private String errorMsg;

	public native int connpushserver();

	public native int sendMessage(int fd, byte[] msgByte);

	public native int recvdata(int fd);

	public native int closeSocket(int fd);

	private static int RECONNECT_INTERVAL_TIME = 30;

	/**
	 * Only the first non-null context is kept; later calls are ignored.
	 */
	public static void setContext(Context context) {
		if (NewConnection.context == null)
			NewConnection.context = context;
	}

	public void createChannelSocket() {
		Logger.i("yantest", "start newChannelSocket");

		if (inConnecting.get()) {
			Logger.i("yantest", "inConnecting is true");
		} else {

			// A socket that is still open is closed first, so its threads and descriptor are not
			// left behind.
			if (socketFD.get() > 0) {
				stopSocket();
			}

			Logger.i("yantest", "start SocketConnectThread");
			inConnecting.set(true);
			Timer timer = new Timer();
			// allow a new connection attempt after 30 seconds
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					inConnecting.set(false);
				}
			}, 30 * 1000);

			connector = new SocketConnectThread(NewConnection.this);
			connector.start();
			// Reset so that the alive time counts from the first body this connection receives.
			channelAliveTime = 0;

			startKeepAlives();
		}
	}

	public void autoLogin() {
		// Runs only when a user ID and a non-empty stored password exist, so once a password error
		// has cleared the password, no automatic login is queued.
		if (!"".equals(PushConfig.getUserID(context))
				&& null != PushConfig.getEncryptPassword(context)
				&& !"".equals(PushConfig.getEncryptPassword(context))) {
			synchronized (PushInfoService.sendingQueue) {
				// a login-type packet is already queued
				for (int i = 0; i < PushInfoService.sendingQueue.size(); i++) {
					if (null != PushInfoService.sendingQueue.get(i)) {
						if (PushInfoService.sendingQueue.get(i).action == 5
								|| PushInfoService.sendingQueue.get(i).action == 4
								|| PushInfoService.sendingQueue
										.get(i).action == 7
								|| PushInfoService.sendingQueue
										.get(i).action == 27) {
							return;
						}
					}
				}
			}
			Logger.i("yantest", "autoLogin" + PushConfig.getUserID(context));
			LoginPacket packet = new LoginPacket();
			packet.setUserID(PushConfig.getUserID(context));
			packet.setPassword(PushConfig.getEncryptPassword(context));
			packet.setLogin_type(2);
			packet.setDeviceID(PushConfig.getDeviceID(context));
			// A stored channel status of 2 is kept, and any other value is sent as 1.
			packet.setChannelStatus(PushConfig.getChannelStatus(context) == 2 ? 2 : 1);

			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Falls back to the ANDROID_ID setting when telephony gives no device ID, and appends
			// whichever value is found to the packet's device description.
			String strDeviceID = mTelephonyMgr.getDeviceId();
			if (TextUtils.isEmpty(strDeviceID))
				strDeviceID = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			if (strDeviceID != null)
				packet.setDeviceDes(packet.getDeviceDes() + strDeviceID);

			// Inserted at the head so the login is sent before anything already waiting in the
			// queue.
			PushInfoService.sendingQueue.add(0, packet);
			notifySending();
		}
	}

	public void notifySending() {
		if (sender != null) {
			sender.notifySending();
			Logger.i("yantest", "sender notify sending");
		}

		else
			Logger.i("yantest", "sender is null");
	}

	/**
	 * Returns 1 when every frame was consumed and -1 on a bad length, in which case any later
	 * frames are dropped.
	 */
	public int recvPushHead(byte[] recvbytes) {
		Logger.i("yantest", "recvPushHead size = " + recvbytes.length);

		Logger.i("netcore1", "recvPushHead size = " + recvbytes.length);

		try {
			String receiveJsonStr = new String(recvbytes, "utf-8");
			Logger.i("netcore1", "recvbytes = " + receiveJsonStr);
		} catch (Exception e) {
		}
		// each body is prefixed with its length as a 4-byte int
		ByteBuffer bb = ByteBuffer.wrap(recvbytes);
		bb.position(0);
		// Lengths are read big-endian, the ByteBuffer default. For the bytes 00 00 00 02 followed
		// by two body bytes, len is 2, the two bytes go to recvBodydata, and the loop ends and
		// returns 1. One to three trailing bytes are ignored.
		while (bb.remaining() > 3) {
			int len = bb.getInt();
			Logger.i("netcore1", "len = " + len);
			Logger.i("netcore1", "bb.remaining() = " + bb.remaining());
			// A length of 0, a negative length, or one larger than the bytes left stops parsing.
			if (len > 0 && len <= bb.remaining()) {
				byte[] bodybytes = new byte[len];
				bb.get(bodybytes);
				recvBodydata(bodybytes);
			} else {
				return -1;
			}

		}

		Logger.i("yantest", "recv finish");
		return 1;

	}

	public void recvBodydata(byte[] recvbytes) {

		Logger.i("yantest", "handleReceivedata size = " + recvbytes.length);

		// Every received body counts as proof that the channel is alive: its time is recorded and
		// the keep-alive alarm is pushed back a full interval.
		channelAliveTime = System.currentTimeMillis();
		startKeepAlives();

		JSONObject jo;
		try {
			String receiveJsonStr = new String(recvbytes, "utf-8");
			Logger.i("netcore1", "receiveJsonStr = " + receiveJsonStr);

			jo = new JSONObject(receiveJsonStr);

			if (JSONHelper.isNull(jo))
				return;

			int action = jo.getInt("action");
			// actions in (1000, 2000] are responses to sent packets
			boolean isResponseAction = action <= 2000
					& action > 1000;
			// Responses are matched to their sent packet by packetID; any other action goes to the
			// handler returned by PushInfoService.getActionHandlerObject, if there is one.
			if (isResponseAction) {
				long pID = jo.getLong("packetID");
				BasePacket.removePacket(pID, action, jo);
			} else {

				ActionHandler actionHandler = PushInfoService
						.getActionHandlerObject(action);
				Logger.i("yantest", "actionHandler=" + actionHandler);
				if (actionHandler != null) {
					actionHandler.jo = jo;
					actionHandler.action = action;
					actionHandler.callbackThread();
				}
			}

			// 1001 is in the response range, so it has already been passed to removePacket. With
			// returnCode 1, its success value becomes the new token and login completes; any other
			// returnCode starts a fresh autoLogin.
			if (action == 1001) {
				try {
					if (jo.getInt("returnCode") == 1) {
						String str = jo.getString("success");
						Logger.i("yantest", "ping token received");
						PushConfig.setToken(context, str);

						Logger.i("yantest", "pushconfig token updated");

						loginSuccess();
					} else {
						Logger.e("yantest", "ping error");
						autoLogin();
					}
				} catch (Exception e) {

				}
			}

			// These login responses are handled in addition to the removePacket call above,
			// because they also fall in the response range.
			if (action == 1002
					|| action == 1004
					|| action == 1005
					|| action == 1027
					|| action == 1007
					|| action == 1096) {
				String strSuccess = null;
				String strError = null;
				try {
					strSuccess = jo.getString("success");
				} catch (Exception e1) {
				}
				try {
					strError = jo.getString("error");
				} catch (Exception e1) {
				}
				if (jo.getInt("returnCode") == 1) {
					try {
						// success is "deviceID#userID#token#encryptPassword"
						String[] str1 = strSuccess.split("#");
						PushConfig.setDeviceID(context,
								Integer.parseInt(str1[0]));
						PushConfig.setUserID(context, str1[1]);
						PushConfig.setToken(context, str1[2]);
						PushConfig.setEncryptPassword(context, str1[3]);
						loginSuccess();

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Logger.e("yantest", "login error");
					// A rejected password records the error text, clears the stored password so
					// that autoLogin no longer queues a login, and tears the socket down.
					if (action == 1005) {
						Logger.e("yantest",
								"password error");
						Logger.e("yantest", "strError"
								+ strError);
						channelStatus
								.set(PASSWORD_ERROR);
						// Trace: channelStatus and state become -3, stop() sets channelStatus to 0
						// through stopSocket, then changeChannelStatus sees state -3, restores
						// channelStatus to -3 and clears state, so the broadcast reports
						// PASSWORD_ERROR.
						state = PASSWORD_ERROR;
						errorMsg = strError;
						PushConfig.setEncryptPassword(
								context, "");
						stop();
					}
					changeChannelStatus();
				}
			}

			// Runs for every parsed body, so the sender re-checks the queue after each message.
			notifySending();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The status is set to logged in before paused packets are requeued and the login packet is
	 * removed; only then is the sender woken and the new status broadcast.
	 */
	private void loginSuccess() {
		Logger.i("yantest", "login success");
		channelStatus.set(CHANNEL_LOGIN);
		reSendPacket();
		PushInfoService.removeLoginPakcet();
		notifySending();
		changeChannelStatus();
	}

	/**
	 * Moves every paused packet, in order and skipping nulls, to the end of the sending queue
	 * while holding the pausePacket lock.
	 */
	private void reSendPacket() {
		synchronized (PushInfoService.pausePacket) {
			while (!PushInfoService.pausePacket
					.isEmpty()) {
				BasePacket pp = PushInfoService.pausePacket.remove(0);
				if (pp != null)
					PushInfoService.sendingQueue.add(pp);

			}
		}
	}

	/**
	 * Stops both I/O threads, closes the native socket and zeroes socketFD so that a later
	 * createChannelSocket or stop does not close it again; the status drops to CHANNEL_NOT_LOGIN
	 * and is broadcast.
	 */
	public void stopSocket() {
		Logger.i("yantest", "stopSocket:" + socketFD);
		if (sender != null) {
			sender.exitThread();
			sender = null;
		}
		if (receiver != null) {
			receiver.exitThread();
			receiver = null;
		}
		channelStatus.set(CHANNEL_NOT_LOGIN);
		try {
			closeSocket(socketFD.get());
		} catch (Exception e) {
			e.printStackTrace();
		}
		socketFD.set(0);

		changeChannelStatus();
	}

	public void stop() {
		Logger.i("yantest", "stop ..." + socketFD.get());
		if (socketFD.get() > 0) {
			stopSocket();
		}
		// When a socket was open, the status is broadcast twice: once inside stopSocket and once
		// here.
		changeChannelStatus();

	}

	/**
	 * Queues a ping at the tail, behind any waiting packets, and wakes the sender.
	 */
	public void keepAlive() {
		Logger.i("yantest", "keepAlive packet");
		PingPacket pingPacket = new PingPacket();
		PushInfoService.sendingQueue.add(pingPacket);
		pingPacket.startTimer();
		notifySending();
	}

	/**
	 * The broadcast action is the app's package name plus .BROADCAST_STATUS_CHANGE; the status
	 * goes in state and the last error text in msg, which keeps its value once it has been set.
	 */
	public void changeChannelStatus() {
		Intent intent = new Intent(context.getPackageName()
				+ ".BROADCAST_STATUS_CHANGE");

		if (state == PASSWORD_ERROR) {
			channelStatus.set(PASSWORD_ERROR);
			state = CHANNEL_NOT_LOGIN;
		}

		intent.putExtra("state", getChannelStatus());
		intent.putExtra("msg", errorMsg);
		Logger.i("yantest", "getChannelStatus=" + getChannelStatus());

		context.sendBroadcast(intent);

	}

	public int getChannelStatus() {
		// No connected network overrides whatever channelStatus holds.
		if (!isNetworkAvailable()) {
			return NETWORK_NOT_AVAILABLE;
		} else {
			return channelStatus.get();
		}
	}

	/**
	 * autoLogin runs before the threads start, so any login packet it queues is in place before
	 * the sender first runs; connector is dropped even when the descriptor is not positive.
	 */
	public void startIOThread(int socketFD) {
		if (socketFD > 0) {
			autoLogin();
			receiver = new SocketReceiveThread(NewConnection.this, socketFD);
			receiver.start();
			sender = new SocketSendThread(NewConnection.this, socketFD);
			sender.start();
		}
		connector = null;
	}

	/**
	 * A descriptor of 0 or less is ignored. For a positive one, the threads start before socketFD
	 * is stored, so during startIOThread socketFD still holds its previous value.
	 */
	public void addChannelSocket(int socketFD) {
		if (socketFD > 0) {
			startIOThread(socketFD);
			this.socketFD.set(socketFD);
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager mConnman = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnman.getActiveNetworkInfo();
		if (info == null)
			return false;
		return info.isConnected();
	}

	public void startKeepAlives() {
		Logger.i("yantest", "NewConnecttion startKeepAlives()");
		if (context == null) {
			Logger.i("yantest", "NewConnecttion startKeepAlives() --- context=null");
		} else {
			Intent i = new Intent();

			i.setClass(context, PushInfoService.class);
			i.setAction(context.getPackageName() + ".ACTION_KEEPALIVE");
			// The same service intent with request code 0 is used each time, so setRepeating
			// replaces the earlier alarm instead of adding another, and each call restarts the
			// 120-second countdown.
			PendingIntent pi = PendingIntent.getService(context, 0, i, 0);

			AlarmManager alarmMgr = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// keep-alive alarm every 2 minutes
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + 1 * 120 * 1000,
					1 * 120 * 1000, pi);
		}
	}

}
