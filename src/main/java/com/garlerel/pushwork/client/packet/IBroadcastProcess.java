/*
 * Declares one hook that receives a broadcast packet's ID and action number.
 */
package com.garlerel.pushwork.client.packet;

public interface IBroadcastProcess {
	/**
	 * 广播包,收到返回包之后,调用这个方法,对广播包进行处理
	 */
	void broadcastProcess(long packetID, int action);
}
