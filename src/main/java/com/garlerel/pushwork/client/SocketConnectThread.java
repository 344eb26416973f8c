/*
 * Opens one socket for a connection on its own thread and hands the descriptor to the connection,
 * unless stopConnect was called in the meantime, in which case the new socket is closed instead.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class SocketConnectThread extends Thread {
	private AtomicBoolean stopFlag = new AtomicBoolean(false);
	NewConnection connection = null;
	private long lastConnectTime = 0;

	public SocketConnectThread(NewConnection connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		try {
			if (connection != null) {
				Logger.i("yantest", "connpush server start do work:");
				connection.inConnecting.set(true);
				// 有需要重发的包，或者距上次连接小于1s时，先等待1s再连接
				if (((System.currentTimeMillis() - lastConnectTime) < 1000) || !PushInfoService.waitingPacket.isEmpty()) {
					Thread.sleep(1000);
				}
				int fd = connection.connpushserver();
				
				lastConnectTime = System.currentTimeMillis();
				connection.inConnecting.set(false);
				Logger.i("yantest", "connpush server end  work:" + fd);
				// stopConnect takes the same lock, so a stop either comes before this check and
				// the socket is closed, or after the hand-off; only fd > 0 counts as success.
				synchronized (stopFlag) {
					if ((fd > 0)) {
						if (stopFlag.get()) {
							connection.closeSocket(fd);
						} else {
							Logger.i("yantest", "connpush server sueccess:" + fd);
							connection.addChannelSocket(fd);
						}

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopConnect() {
		synchronized (stopFlag) {
			stopFlag.set(true);
		}
	}


}
