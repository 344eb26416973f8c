package com.garlerel.pushwork.client.packet;

/**
 * 发送推送消息（回复1026由SendMessageDefaultHandler处理）
 */
public class SendMessagePacket extends BasePacket {
}
