/*
 * Serializable holder for one approval flag, false until it is set true.
 */
package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

public class AuthMsgBean implements Serializable {
	// 审批是否通过 true 为已经通过
	public boolean isPass = false;

}
