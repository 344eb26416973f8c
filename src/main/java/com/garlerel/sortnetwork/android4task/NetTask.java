/*
 * Holds the request settings common to network tasks: text and file parameters, progress-listening
 * flags, per-request timeout, Android context and target NetUrl. Subclasses such as HttpTask read
 * these fields when they build and run the request, so the fields must be set before the task
 * runs.
 */
package com.garlerel.sortnetwork.android4task;

import android.content.Context;

import com.garlerel.sortnetwork.base.BaseTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public abstract class NetTask extends BaseTask {

	protected HashMap<String, String> param = new HashMap<String, String>(); // 将请求的参数放入此中

	protected HashMap<String, File> fileParam = new HashMap<String, File>(); // 文件请求参数

	protected boolean downPercentListen = false; // 是否监听下载进度

	protected boolean upPercentListen = false; // 是否监听上传进度

	/**
	 * Timeout in milliseconds; HttpTask applies it as the socket read timeout for each request.
	 */
	protected Integer responseTime = 15000; // 请求的延时时间

	protected Context mContext; // 应用的上下文对象Context

	protected NetUrl urlConfig;

	public NetTask(Context context, int posiInSortNetWork4) {
		super(posiInSortNetWork4);
		this.mContext = context;
	}

	/***
	 * 添加请求文件参数
	 * 
	 * @param paramName
	 *            参数名称
	 * @param value
	 *            文件
	 * 
	 */
	public void addFilesParam(String paramName, File value) {
		// The map is recreated if it was nulled; adding the same name again replaces the earlier
		// file.
		if (fileParam == null) {
			this.fileParam = new HashMap<String, File>();
		}
		this.fileParam.put(paramName, value);
	}

	/***
	 * 根据参数名称获取对应的File
	 * 
	 * @param key
	 *            file 参数名称
	 */
	public File getFilesParamValue(String key) {
		File resault = null;
		if (fileParam != null) {
			resault = fileParam.get(key);
		}
		return resault;
	}

	/****
	 * 获取文件参数的遍历集合set
	 */
	public Set<Entry<String, File>> getFileParams() {
		// Returns null rather than an empty set when there are no file parameters; a non-null
		// result is the map's live entry view.
		Set<Entry<String, File>> reset = null;
		if (fileParam != null) {
			if (fileParam.size() > 0) {
				reset = fileParam.entrySet();
			}
		}
		return reset;
	}

	/***
	 * 添加请求参数
	 * 
	 * @param paramName
	 *            参数名称
	 * @param value
	 *            参数值
	 */
	public void addParam(String paramName, String value) {
		if (param == null) {
			this.param = new HashMap<String, String>();
		}
		// Adding the same name again replaces the earlier value.
		this.param.put(paramName, value);
	}

	/***
	 * 根据参数名称获取对应的值
	 * 
	 * @param key
	 *            参数名称
	 */
	public String getParamValue(String key) {

		String resType = null;
		if (param != null) {
			resType = param.get(key);
		}
		return resType;
	}

	/***
	 * 获取文请求参数的遍历集合set
	 */
	public Set<Entry<String, String>> getParams() {
		// Like getFileParams, this returns null when empty, and a non-null result is a live view
		// of the map.
		Set<Entry<String, String>> reset = null;
		if (param != null) {
			if (param.size() > 0) {
				reset = param.entrySet();
			}
		}
		return reset;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public NetUrl getUrlConfig() {
		return urlConfig;
	}

	public void setUrlConfig(NetUrl urlConfig) {
		this.urlConfig = urlConfig;
	}

	public boolean isUpPercentListen() {
		return upPercentListen;
	}

	public void setUpPercentListen(boolean upPercentListen) {
		this.upPercentListen = upPercentListen;
	}

	public boolean isDownPercentListen() {
		return downPercentListen;
	}

	public void setDownPercentListen(boolean downPercentListen) {
		this.downPercentListen = downPercentListen;
	}

	public Integer getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(Integer responseTime) {
		this.responseTime = responseTime;
	}
}
