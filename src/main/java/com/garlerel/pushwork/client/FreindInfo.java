/*
 * Base64-encodes the UTF-8 bytes of the text; NO_WRAP keeps the result on one line with no
 * trailing newline.
 */
package com.garlerel.pushwork.client;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 推送通道登录时传送的密码：UTF-8字节的Base64，服务器可还原后核对
 */
public class FreindInfo {

	public static String encrypt(String password) {
		return Base64.encodeToString(password.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
