/*
 * Holds one task's target address, set once at construction.
 */
package com.garlerel.sortnetwork.android4task;

/**
 * 任务的目标地址
 */
public class NetUrl {

	private String url;

	public NetUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
