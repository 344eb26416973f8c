/*
 * Holds the result of action 2002 as an ActionHandler. The constructor writes that number into the
 * inherited action field, and a device type can be set and read.
 */
package com.garlerel.pushwork.client.handler.receive;

import com.garlerel.pushwork.client.PushConfig;
import com.garlerel.pushwork.client.handler.ActionHandler;

public class ReceiveChannelResumeHandler extends ActionHandler
{
    public final static int actionNumber = 2002;
    private int deviceType;// 设备类型.
    private PushConfig config;

    public ReceiveChannelResumeHandler()
    {
        action = actionNumber;
    }

    public int getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }
}
