/*
 * Turns a password string into the hex text of its MD5 digest.
 */
package com.garlerel.pushwork.client;

import java.security.MessageDigest;

/**
 * 登录密码的MD5（32位小写十六进制，UTF-8）
 */
public class EncryptPassword {

	public static String getMd5Code(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes each byte unsigned, so byte -1 prints as "ff" and every
				// byte gives exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Failures to find MD5 or the UTF-8 charset come out as unchecked exceptions.
			throw new RuntimeException(e);
		}
	}
}
