package com.garlerel.sortnetwork.android4task;

/**
 * 任务的目标地址: HttpTask 只用 url; namespace/method_name/dotNet 供 WebServiceTask (SOAP) 使用.
 */
public class NetUrl {

	private String url;
	private String namespace;
	private String method_name;
	private boolean dotNet;

	public NetUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getMethod_name() {
		return method_name;
	}

	public boolean isDotNet() {
		return dotNet;
	}
}
