/*
 * Polls one socket descriptor for incoming data every 100 ms until exitThread is called. A
 * negative read result, or five zero results in a row, counts as a broken channel. If the thread
 * was not stopped and its connection is still the service's current one, it sets status -1, stops
 * the connection and asks the service to reconnect.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.util.Logger;

public class SocketReceiveThread extends Thread {
	private boolean stopFlag = false;
	private NewConnection connection = null;
	int socketFD = 0;
	private Object waitObject = new Object();

	public SocketReceiveThread(NewConnection connection, int socketFD) {
		this.connection = connection;
		this.socketFD = socketFD;
	}

	@Override
	public void run() {
		int errorCount = 0;
		while (true) {
			if (stopFlag) {
				break;
			}
			Logger.i("yantest", "receive thread start running ");
			try {
				//每次读取前等待100ms
				synchronized (this.waitObject) {
					waitObject.wait(100);
				}
				Logger.i("yantest", "start receive" + socketFD);
				int s = connection.recvdata(socketFD);// 接收服务器那边发送过来的数据
				Logger.i("yantest", "end receive "+ socketFD);
				if (s < 0) {
					throw new Exception("read eror: " + s);
				}else if(s == 0){//发生错误的次数，如果错误次数过多，需要重连
					errorCount++;
					// Any positive read resets the count, so only five zero reads in a row end the
					// loop: the fifth zero makes errorCount 5 and throws.
					if(errorCount > 4){
						throw new Exception("read eror: " + s);
					}
				}else{
					errorCount =0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.i("yantest", "receive thread error " + stopFlag + "," + socketFD);
				
				//如果线程正常退出，不应该执行下面的重连动作，
				if(!stopFlag && PushInfoService.mConnection.equals(connection) ){
					connection.channelStatus.set(-1);
					connection.stop();
					PushInfoService.actionReconnect(NewConnection.context);
				}
				break;
			}
		}
	}

	
	/**
	 * 在PushInfo客户端主动断开连接后的处理方案
	 */
	public void exitThread() {
		if (!this.stopFlag) {
			stopFlag = true;
			Logger.i("yantest", "receiver exitThread");
			socketFD = 0;
			try {
				// An interrupt also ends wait(100) early with InterruptedException, which the
				// catch handles, skipping the reconnect and leaving the loop because stopFlag is
				// already set.
				interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
}
