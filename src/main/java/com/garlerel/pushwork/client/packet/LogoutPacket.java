/*
 * Logout request, action 6. Its reply, 1006, is matched by action alone.
 */
package com.garlerel.pushwork.client.packet;

public class LogoutPacket extends BasePacket {
	public LogoutPacket() {
		this.action = 6;
	}
}
