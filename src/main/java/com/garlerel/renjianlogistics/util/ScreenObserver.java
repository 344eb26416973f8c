package com.garlerel.renjianlogistics.util;

/**
 * 屏幕状态监听：BaseActivity只持有这个字段，没有调用任何成员
 */
public class ScreenObserver {
}
