/*
 * Heartbeat packet, action 1. On timeout it asks the connection to rebuild its channel socket. It
 * always returns true, so it is never resent, and a set handler is still called.
 */
package com.garlerel.pushwork.client.packet;

import com.garlerel.sortnetwork.util.Logger;
import com.garlerel.pushwork.client.PushInfoService;

public class PingPacket extends BasePacket {
	@Override
	public boolean timeoutErrorHandle() {
		Logger.i("yantest", "pingpacket timeoutErrorHandle");
		if (PushInfoService.mConnection != null) {
			PushInfoService.mConnection.createChannelSocket();
		}
		return true;
	}

	public PingPacket() {
		this.action = 1;
	}
}
