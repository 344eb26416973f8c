package com.garlerel.renjianlogistics.net2;

import org.json.JSONObject;

/**
 * 
 * http请求，回调函数
 *
 */
public interface HttpResponseHandler {

	/**
	 * 请求数据成功之后回调
	 * @param responseJSON
	 */
	public void onSuccess(JSONObject responseJSON);
	
	/**
	 * 请求数据失败之后回调
	 * @param jsonStr  错误信息
	 */
	public void onFaile(String jsonStr);
}
