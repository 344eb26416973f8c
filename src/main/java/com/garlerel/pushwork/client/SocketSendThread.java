/*
 * Drains the service's shared sendingQueue onto one socket descriptor on its own thread. It sleeps
 * on a private monitor until notifySending wakes it, then takes packets one at a time through
 * removeFirstSendingPacket and writes each as a 4-byte length followed by the packet bytes. Sent
 * packets move to waitingPacket, except action 6, which closes the connection. Any send failure
 * fails the packet's callback and ends the thread.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.util.Logger;

import com.garlerel.pushwork.client.packet.BasePacket;

import java.nio.ByteBuffer;

public class SocketSendThread extends Thread {
	/**
	 * Packet in flight; set back to null once fully sent, so the error path reports only a packet
	 * that did not go out.
	 */
	private BasePacket sendingPacket;
	private boolean stopFlag = false;
	private Object waitObject = new Object();
	private NewConnection connection = null;

	private int socketFD = 0;

	public SocketSendThread(NewConnection connection, int socketFD) {
		this.connection = connection;
		this.socketFD = socketFD;
	}

	@Override
	public void run() {

		Logger.i("yantest", "send thread start run:");

		while (true) {
			if (stopFlag) {
				break;
			}
			// 等待有数据发送
			while (PushInfoService.getSendingPacketSize() <= 0 && !stopFlag) {
				// 起动线程以后，没有数据发送。等待。。。
				synchronized (this.waitObject) {
					try {
						// Rechecked while holding the monitor that notifySending also takes, so a
						// wake-up sent between the outer check and wait() is not lost.
						if (PushInfoService.getSendingPacketSize() <= 0 && !stopFlag) {
							waitObject.wait();
						}
						Logger.i("yantest", "sender wakeup " + socketFD);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			while (PushInfoService.getSendingPacketSize() > 0 && !stopFlag) {
				Logger.i("yantest", "send thread start send:");
				try {

					this.dowork();
				} catch (Exception e1) {
					e1.printStackTrace();
					// Any failure ends this thread; the channel status is set to -1 only when a
					// stop had already been requested.
					if (stopFlag) {
						// 被调用了停止行为
						connection.channelStatus.set((-1));
					}
					stopFlag = true;
					break; // 跳出循环

				}

			}
			Logger.i("yantest", "send thread end send:");
		}
	}

	/**
	 * 通知发送包的请求
	 */
	public void notifySending() {
		// 直接往等待发送的列表（sendingQueue）中添加packet都需要调用
		synchronized (this.waitObject) {
			waitObject.notifyAll();
		}
	}

	private void dowork() throws Exception {

		this.sendingPacket = PushInfoService.removeFirstSendingPacket();// 拿到数据之后一整条就移除队列中

		if (sendingPacket != null) {
			Logger.i("yantest", "send packet=" + sendingPacket);
			if (this.preSendProcess()) {
				byte[] bb = sendingPacket.getSendByte();// 打包
				if (bb != null) {
					Logger.i("caik", "send bytes=" + new String(bb) + ",socketFD" + socketFD);
					// 打包实际数据部分
					int datalength = bb.length;
					ByteBuffer bytebuf = ByteBuffer.allocate(datalength + 4);
					// ByteBuffer writes big-endian by default, so a 10-byte packet goes out as 00
					// 00 00 0A followed by its 10 bytes, 14 bytes in all.
					bytebuf.putInt(datalength);
					bytebuf.put(bb);

					try {
						int sendSize = connection.sendMessage(socketFD, bytebuf.array());
						// A short write counts as a failure, and the remaining bytes are not sent.
						if ((datalength + 4) == sendSize) {
							if (sendingPacket.action == 6) {// 退出消息不用放在待接受的列表中
								//发送退出成功后，直接关闭连接。
								if (PushInfoService.mConnection != null) {
									PushInfoService.mConnection.channelStatus.set(0);
									PushInfoService.mConnection.stop();
								}
								PushInfoService.mConnection = null;
							} else {
								// Kept for reply matching; a non-empty waitingPacket also makes
								// the service connect and the connect thread wait 1 s.
								PushInfoService.waitingPacket.add(sendingPacket);
							}
							sendingPacket = null;
						} else {

							// 不继续执行了，直接进入catch里面
							throw new Exception("sending error");
						}

					} catch (Exception e) {
						e.printStackTrace();
						Logger.i("yantest", "sending error ");
						if ((sendingPacket != null) && (sendingPacket.callbackObject != null)) {
							sendingPacket.callbackObject.error = "send fail!";// 添加包头失败的原因
							sendingPacket.callbackObject.returnCode = -108;
							// Same action + 1000 and -108 return code that the service's
							// packetErrorHander uses when there is no network.
							sendingPacket.callbackObject.action = sendingPacket.action + 1000;
							sendingPacket.callbackObject.packetID = sendingPacket.packetID;
							sendingPacket.callbackObject.callbackThread();
						}

						// Rethrown so run() stops the thread.
						throw new Exception("sending error");
					}

				}
			}
		}

	}

	/**
	 * 发送数据之前的处理
	 */
	private boolean preSendProcess() throws Exception {
		// Actions above 7 other than 27 and 96 need an established channel (status 1). Otherwise
		// they are parked in pausePacket, and the false return makes dowork skip them without an
		// error.
		if (sendingPacket.action > 7 && sendingPacket.action != 27 && sendingPacket.action != 96) {
			// 普通的消息要求连接正常后才发送，否则不发送
			if (connection.getChannelStatus() != 1) {
				if (sendingPacket.action != 1) {
					Logger.i("yantest", "send thread add pausePacket " + sendingPacket.action);
					PushInfoService.pausePacket.add(sendingPacket);// 添加到暂停发送队列中
				} else {
					Logger.i("yantest", "send thread ping remove " + sendingPacket.action);
				}
				return false;
			} else {
				return true;
			}

		} else {
			// 其余协议直接发送，并把连接状态改为等待服务端处理
			connection.channelStatus.set(-4);
			return true;
		}

	}

	/**
	 * 结束线程
	 */
	public void exitThread() {
		// 先通知结束
		if (!this.stopFlag) {
			this.stopFlag = true;
			// 马上再唤醒，让他结束运行
			this.notifySending();
			socketFD = 0;
			try {
				interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
