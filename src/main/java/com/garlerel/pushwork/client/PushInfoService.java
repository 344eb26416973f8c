/*
 * Runs an Android service that owns the single push connection and the static packet queues shared
 * with the socket threads. Callers enqueue packets through sendMessage or addSendingPacket. These
 * stamp a packet ID, answer the packet's callback with an error at once when no network is
 * available, and otherwise send an ACTION_START intent. onStart then wakes the sender or sends a
 * keep-alive when the channel status is 1 or -4, and otherwise builds a new connection. The first
 * start reads the server address, port and action-to-handler classes from an asset properties
 * file, and after 5 s registers a connectivity receiver that reconnects or drops the connection.
 * ACTION_STOP clears the stored credentials, queues a logout packet if connected, and stops the
 * service 3 s later.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.util.Logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.garlerel.pushwork.client.handler.ActionHandler;
import com.garlerel.pushwork.client.packet.BasePacket;
import com.garlerel.pushwork.client.packet.LogoutPacket;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushInfoService extends Service {
	public static final long KEEP_ALIVE_INTERVAL = 1000 * 120; // 发送保持连接包的时间为2分钟
	private static final String TAG = "pushInfo";
	/**
	 * Last ID handed out by getNextPacketID, kept so IDs keep rising within the process even when
	 * several are taken in the same millisecond.
	 */
	private static long lastPacketID = 0;
	public static String serverIP = null;
	public static int webPort = 0;
	/**
	 * Replaced each time connect() builds a connection and nulled when the connectivity receiver
	 * sees no network; the receive thread compares its own connection against it to tell whether
	 * it is still the live one.
	 */
	public static NewConnection mConnection = null;// 当新网络连接建立时，需要刷新
	/**
	 * Guarded by its own monitor in the static helpers below; the send thread drains it through
	 * removeFirstSendingPacket.
	 */
	public final static ArrayList<BasePacket> sendingQueue = new ArrayList<BasePacket>();// 待发送的包
	public static ArrayList<BasePacket> waitingPacket = new ArrayList<BasePacket>();// 已经发送的
	public static ArrayList<BasePacket> pausePacket = new ArrayList<BasePacket>();// 暂停发送的
	/**
	 * Action number to handler class, filled from handlerConfig.properties; getActionHandlerObject
	 * builds a fresh instance on each call.
	 */
	private final static ConcurrentHashMap<Integer, Class<?>> defaultHandlerMap = new ConcurrentHashMap<Integer, Class<?>>();
	/**
	 * Set once the receiver is scheduled and the handlers are loaded, so repeated start() calls do
	 * neither twice; stop() clears it again.
	 */
	private AtomicBoolean registerFlag = new AtomicBoolean(false);
	/**
	 * Pending shutdown from stop(); a later ACTION_START cancels it.
	 */
	private Timer stopTimer = null;

	/**
	 * Instantiates the mapped class through its no-argument constructor; returns null when no
	 * class is mapped or instantiation throws, since the exception is dropped.
	 */
	public static ActionHandler getActionHandlerObject(int action) {
		Class<?> c = defaultHandlerMap.get(action);
		ActionHandler handler = null;
		try {
			if (c != null) {
				handler = (ActionHandler) c.newInstance();
			}
		} catch (Exception e) {
		}
		return handler;
	}

	public PushInfoService() {
	}

	/**
	 * onStart treats this intent as a trigger to send or keep alive when the channel is usable,
	 * and as a connect request otherwise.
	 */
	public static void actionStart(Context ctx) {
		Intent i = new Intent(ctx, PushInfoService.class);
		i.setAction(ctx.getPackageName() + ".ACTION_START");
		ctx.startService(i);
	}

	/**
	 * 用户调用的发送消息请求
	 * 
	 * @param ctx
	 * @param sendPacket
	 */
	public static void sendMessage(Context ctx, BasePacket sendPacket) {
		if(sendPacket != null) {
			
			if (sendPacket.packetID == 0) {// 新包没有包ID,这里设置，重发消息的包ID不变

				sendPacket.packetID = getNextPacketID();
			}
			if (sendPacket.callbackObject != null) {
				sendPacket.callbackObject.packetID = sendPacket.packetID;// 赋值，并且最后回调回去，这样反馈的结果就能跟请求对应了
			}

			// addSendingPacket may answer the callback with an error straight away instead of
			// queueing.
			addSendingPacket(ctx, sendPacket);
		}
	}

	/**
	 * 发送停止信号
	 * 
	 * @param ctx
	 */
	public static void actionStop(Context ctx) {
		try {
			Intent i = new Intent(ctx, PushInfoService.class);
			i.setAction(ctx.getPackageName() + ".ACTION_STOP");
			ctx.startService(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重连命令
	 * 
	 * @param ctx
	 */
	public static void actionReconnect(Context ctx) {
		try {
			Intent i = new Intent(ctx, PushInfoService.class);
			i.setAction(ctx.getPackageName() + ".ACTION_RECONNECT");
			ctx.startService(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取计数器ID
	 * 
	 * @return
	 */
	public static long getNextPacketID() {
		// 使用系统毫秒，看起来挺像随机数的。
		long p = System.currentTimeMillis();
		// If the clock has not moved past the last ID handed out, the ID is one above it. For
		// example, three calls in millisecond 1000 give 1000, 1001 and 1002.
		if (p <= lastPacketID) {
			p = lastPacketID + 1;
		}
		lastPacketID = p;

		return p;
	}

	/**
	 * 意外退出的时候重新启动需要初始化
	 */
	public void onCreate() {
		super.onCreate();
		Logger.i("yantest", "yuexun onCreate service..");
		// A connection left over from an earlier instance of the service is closed first, so
		// handleCrashedService starts from no connection.
		if (mConnection != null) {
			mConnection.channelStatus.set(0);
			mConnection.stop();
		}

		mConnection = null;

		handleCrashedService();
	}

	/**
	 * 意外退出的时候重新启动
	 */
	private void handleCrashedService() {
		Logger.w(TAG, "handleCrashedService");
		// If the last time Push Info service was stopped, we were started. In
		// this case, we'll assume there was a crash or something preventing the
		// shutdown procedure from happening gracefully.
		if (PushConfig.isStartedFlag(getApplicationContext())) {
			Logger.w(TAG, "Handling crashed service...");

			start();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		Logger.i(TAG, "Service started with intent=" + intent);
		super.onStart(intent, startId);

		// A start request (ACTION_START, e.g. a new login) cancels a pending shutdown from stop().
		if (stopTimer != null && intent != null && (getPackageName() + ".ACTION_START").equals(intent.getAction())) {
			stopTimer.cancel();
			stopTimer = null;
		}

		// Stop takes precedence. Otherwise a channel in status 1 or -4 is reused, and any other
		// state, including no connection at all, leads to start().
		if (intent != null && intent.getAction().equals(getPackageName() + ".ACTION_STOP")) {
			Logger.e("caik", "Pushinfo stop()");
			this.stop();
		} else if (mConnection != null && (mConnection.channelStatus.get() == 1 || mConnection.channelStatus.get() == -4)) {
			// 如果正常连接，没有待发送的包则发送心跳，否则通知发送
			if (sendingQueue.isEmpty()) {
				mConnection.keepAlive();
			} else {
				mConnection.notifySending();
			}
		} else {
			// 不正常连接的话，继续连接
			Logger.i("yantest", "mConnection =" + mConnection);
			if (mConnection != null)
				Logger.i("yantest", "mConnection =" + mConnection.channelStatus.get());
			start();
		}
	}

	/*
	 * This methods holds the common PushInfo service initialization code that we
	 * want to run on start and on boot.
	 */
	private void start() {
		// 开始tcp连接
		connect();
		registerListnering();
	}

	/**
	 * 开启网络监听器
	 */
	private void registerListnering() {
		// 注册网络监听
		if (!registerFlag.get()) {
			// The flag is set before the delayed registration, so a second start() within the 5 s
			// window does not schedule another receiver.
			registerFlag.set(true);
			// 延迟5秒再注册网络监听
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					registerReceiver(mConnectivityChanged, new IntentFilter(
							ConnectivityManager.CONNECTIVITY_ACTION));
				}
			}, 5000);
			// 把需要的处理器名称写在配置文件中，读出来并且反射，然后放到动作编号与处理器类的哈希表中
			registerNewMessageHandlerObject();

		}
	}

	/**
	 * Keys serverAddress and webPort, matched ignoring case, set the static server settings; every
	 * other key must be an integer action number whose value is a class name. A class that cannot
	 * be loaded throws out to the outer catch and ends the scan of the remaining keys, while a
	 * non-numeric key is only skipped.
	 */
	private void registerNewMessageHandlerObject() {

		InputStream is = null;
		try {
			is = getAssets().open("handlerConfig.properties");
			Properties props = new Properties();
			props.load(is);
			Enumeration<?> e = props.propertyNames();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();

				// 配置push server的ip 和端口
				if ("serverAddress".equalsIgnoreCase(key)) {
					// 获取地址
					serverIP = props.getProperty(key);
				} else if ("webPort".equalsIgnoreCase(key)) {
					// 获取WEB端口
					try {
						// A malformed port is logged and leaves webPort at its previous value.
						webPort = Integer.parseInt(props.getProperty(key));
						Logger.i("yantest", "ip=" + serverIP + ",port=" + webPort);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else if (key != null) {
					String className = props.getProperty(key);
					if ("2002".equals(key)) {
						Logger.i("caik", "包名 === " + className);
						Logger.i("caik", "包名长度 === " + className.length());
					}

					Class<?> c = Class.forName(className);
					if (c != null) {
						int action = -1;
						try {
							action = Integer.parseInt(key);
						} catch (Exception e1) {
							e1.printStackTrace();
							continue;
						}

						Logger.d("yantest", "put actionNumber=" + action + "className=" + className);
						defaultHandlerMap.put(action, c);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Private broadcast receiver to receive the network change updates from the system.
	 */
	private BroadcastReceiver mConnectivityChanged = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.i("yantest", "mConnectivityChanged" + intent.getParcelableExtra("networkInfo"));
			// 网络变化，包括：wifi，3g等网络环境变化，有连接则判断是否需要重连，无连接则关闭当前连接
			NetworkInfo info = (NetworkInfo) intent.getParcelableExtra("networkInfo");

			// A missing networkInfo extra counts as no connectivity, which closes and drops the
			// connection.
			boolean hasConnectivity = info == null ? false : info.isConnected();

			if (hasConnectivity) {
				reconnectIfNecessary();
			} else {
				if (mConnection != null) {
					mConnection.channelStatus.set(0);
					mConnection.stop();
				}
				mConnection = null;
			}
		}
	};;

	/**
	 * 重连网络。
	 */
	private void reconnectIfNecessary() {
		// 检测过程，判断是否已经登录，如果没登录，那么不再起动连接。用户已经退出登录了。
		if (!PushConfig.isStartedFlag(this.getApplicationContext())) {
			Logger.w("yantest", "已经退出登录，不需要重连");
			return;
		}
		// 是否有网络
		if (!isNetworkAvailable(this.getApplicationContext())) {
			// Cancels the keep-alive alarm while offline; the connectivity receiver calls this
			// method again once a network is connected.
			stopKeepAlives();
			Logger.w("yantest", "没有网络");
			return;
		}

		// 有用户ID或者有待发送的包才需要重连
		if (!haveUserID() && sendingQueue.isEmpty()) {
			Logger.w("yantest", "用户没有注册");
		}else{
			Logger.i("yantest", "reconnect....");
			connect();
		}
	}

	private boolean haveUserID() {
		// False when the user ID equals the empty string or the encrypted password is null or
		// empty; otherwise true.
		return "".equals(PushConfig.getUserID(this.getApplicationContext())) || PushConfig.getEncryptPassword(getApplicationContext()) == null || "".equalsIgnoreCase(PushConfig.getEncryptPassword(getApplicationContext())) == true ? false : true;
	}

	/**
	 * 连接推送服务器
	 */
	private void connect() {
		PushConfig.clearData();//初始化数据

		// Connects when there are credentials or any queued or unanswered packets; setting the
		// started flag here makes a service restart after a crash reconnect through
		// handleCrashedService.
		if (haveUserID() || !sendingQueue.isEmpty() || !waitingPacket.isEmpty()) {
			Logger.i("yantest", "start Connecting ");
			PushConfig.setStartedFlag(this.getApplicationContext(), true);

			if (mConnection != null) {
				// A connection attempt already in progress is left alone rather than replaced.
				if (mConnection.inConnecting.get()) {
					Logger.i("yantest", " Connecting , return");
					return;
				}

				// An idle or failed connection is closed before a new one replaces it.
				mConnection.channelStatus.set(0);
				mConnection.stop();
				mConnection = null;
			}
			
			mConnection = new NewConnection();

			mConnection.createChannelSocket();

			// The receive thread uses NewConnection.context to ask the service for a reconnect.
			NewConnection.setContext(getApplicationContext());
		} else {
			Logger.w("yantest", "connect()");
			Logger.w("yantest", "用户没有注册");
		}
	}

	private static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager mConnman =

		(ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnman.getActiveNetworkInfo();

		if (info == null) {
			return false;
		}

		// Checks that the active network is available, not that it is connected.
		return info.isAvailable();
	}

	public void onDestroy() {
		super.onDestroy();
		Logger.w(TAG, "server destroy!.");
	}

	/**
	 * 断开连接
	 */
	private void stop() {
		stopKeepAlives();// 关闭心跳
		// Clearing the started flag and the encrypted password keeps handleCrashedService and
		// reconnectIfNecessary from reconnecting after this stop.
		PushConfig.setStartedFlag(getApplicationContext(), false);
		PushConfig.setEncryptPassword(getApplicationContext(), "");
		PushConfig.setDeviceID(getApplicationContext(), 0);

		PushConfig.clearData();

		// Unregistering throws when the receiver was never registered, for example when the 5 s
		// delayed registration has not run yet; that is ignored.
		if (this.mConnectivityChanged != null && registerFlag.get()) {
			try {
				this.unregisterReceiver(this.mConnectivityChanged);
			} catch (Exception e) {
			}
		}
		registerFlag.set(false);
		this.mConnectivityChanged = null;

		// Logout is queued only on an established channel (status 1), and it is appended after any
		// packets already queued.
		if (mConnection != null && mConnection.getChannelStatus() == 1) {
			LogoutPacket packet = new LogoutPacket();
			sendingQueue.add(packet);
			mConnection.notifySending();
		}

		// Gives the sender up to 3 s to flush the logout before the connection is forced closed
		// and the service stops itself, unless another start intent arrives first.
		Timer timer = new Timer();
		stopTimer = timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mConnection != null) {
					mConnection.channelStatus.set(0);
					mConnection.stop();
				}
				stopSelf();
			}
		}, 3 * 1000);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 网络未连接时回调错误信息
	 * 
	 * @param ctx
	 */
	private static void packetErrorHander(Context ctx, BasePacket packet) {
		// The callback gets action + 1000 and return code -108; for example, a packet with action
		// 20 is answered as action 1020.
		Logger.w("yantest", "packetErrorHander");
		if (packet.callbackObject != null) {
			packet.callbackObject.action = packet.action + 1000;
			packet.callbackObject.packetID = packet.packetID;
			packet.callbackObject.error = "网络未连接!";
			packet.callbackObject.returnCode = -108;
			packet.callbackObject.callbackThread();
		}
	}

	/**
	 * 添加需要发送的包
	 * 
	 * @param ctx
	 * @param packet
	 */
	public static void addSendingPacket(Context ctx, BasePacket packet) {
		// The queue lock is held across the network check, the insert and the start request, so
		// concurrent adds keep their order.
		synchronized (sendingQueue) {// 将包体写入到待发送列表中
			Logger.i("yantest", "sending packet action=" + packet.action + ",packetID=" + packet.packetID);
			// 有网络才执行下面代码，网络未连接，直接返回一个错误包
			if (!isNetworkAvailable(ctx)) {// 没有网络
				packetErrorHander(ctx, packet);
			} else {
				// 开始timer
				packet.startTimer();

				// Actions 1, 4, 5 and 27 jump the queue, so several of them end up newest first.
				if (packet.action == 1 || packet.action == 4 || packet.action == 5 || packet.action == 27) { // 这些包
					// 放在最前面
					sendingQueue.add(0, packet);// /将包体写入到待发送列表
				} else {
					sendingQueue.add(packet);// /将包体写入到待发送列表
				}
				// 命令开始发送
				Intent i = new Intent(ctx, PushInfoService.class);
				i.setAction(ctx.getPackageName() + ".ACTION_START");
				ctx.startService(i);
				Logger.i("yantest", "action start");

			}
		}
	}

	/**
	 * 除去并取得第一个待发送的包
	 * 
	 * @return
	 */
	public static BasePacket removeFirstSendingPacket() {
		synchronized (sendingQueue) {
			if (sendingQueue.isEmpty()) {
				return null;
			}
			BasePacket sp = sendingQueue.remove(0);// 发送第一条
			// For actions up to 7 and action 27, later queued packets with the same action are
			// folded into this one send. Duplicates without a callback are dropped, and a taken
			// packet without a callback is swapped for the first queued one that has a callback.
			// Example, all action 1: queue [A, B(cb), C, D(cb)] returns B, discards A and C, and
			// leaves D queued.
			if ((sp != null) && (sp.action <= 7 || sp.action == 27)) {
				for (int i = 0; i < sendingQueue.size(); i++) {
					if ((sendingQueue.get(i) != null) && (sendingQueue.get(i).action == sp.action)) {
						if (sendingQueue.get(i).callbackObject == null) {
							sendingQueue.remove(i);
							i--;
						} else {
							if (sp.callbackObject == null) {
								sp = sendingQueue.remove(i);
								i--;
							}
						}
					}
				}
			}
			// Packets added straight to sendingQueue, as stop() does with its logout, bypass
			// sendMessage and get their ID here.
			if (sp.packetID == 0) {
				sp.packetID = getNextPacketID();
			}
			return sp;
		}
	}

	public static int getSendingPacketSize() {
		synchronized (sendingQueue) {
			return sendingQueue.size();
		}
	}

	/**
	 * 当网络恢复后，待发送的列表里可能有历史的登录消息，需要删除
	 */
	public static void removeLoginPakcet() {
		// Removes every queued action-5 packet; i-- keeps the index on the element that shifted
		// into the removed slot.
		synchronized (sendingQueue) {
			for (int i = 0; i < sendingQueue.size(); i++) {
				if ((sendingQueue.get(i) != null) && (sendingQueue.get(i).action == 5)) {
					Logger.i("yantest", "remove login packet");
					sendingQueue.remove(i);
					i--;
				}
			}
		}
	}

	/**
	 * 取消心跳定时
	 */
	public void stopKeepAlives() {
		// AlarmManager cancels by PendingIntent match, which compares the action and component of
		// the intent and the request code 0, not extras.
		Intent i = new Intent();
		i.setClass(getApplication(), PushInfoService.class);
		i.setAction(getApplication().getPackageName() + ".ACTION_KEEPALIVE");
		PendingIntent pi = PendingIntent.getService(getApplication(), 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getApplication().getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}

}
