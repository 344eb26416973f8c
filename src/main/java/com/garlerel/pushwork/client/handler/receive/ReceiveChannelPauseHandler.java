/*
 * Handler for server action 2001. The constructor sets the inherited action field to that number,
 * and the class has no payload fields.
 */
package com.garlerel.pushwork.client.handler.receive;

import com.garlerel.pushwork.client.handler.ActionHandler;

/**
 * 服务器通知推送通道暂停（action 2001）
 */
public class ReceiveChannelPauseHandler extends ActionHandler
{
    public final static int actionNumber = 2001;

    public ReceiveChannelPauseHandler()
    {
        action = actionNumber;
    }
}
