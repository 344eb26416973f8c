/*
 * Default response handler that toasts through the application context when the server reports a
 * non-zero code or a request fails; a code of 0 passes silently.
 */
package com.garlerel.renjianlogistics.net2;

import android.text.TextUtils;

import com.garlerel.renjianlogistics.util.ExitApplication;
import com.garlerel.renjianlogistics.util.ProjectUtil;

import org.json.JSONObject;

/**
 * 实现 HttpResponseHandler 接口,主要在于接口分离，按需所取,可根据自己的情况扩充
 */
public class HttpResponseHanderImpl implements HttpResponseHandler {
	public HttpResponseHanderImpl() {
	}

	@Override
	public void onSuccess(JSONObject responseJSON) {
		try {
			// A missing code field reads as 0 and so counts as success. A null response throws
			// here and shows the parse-error toast.
			int code = responseJSON.optInt("code");
			switch (code) {
			case 0:
				break;
			default:
				ProjectUtil.showTextToast(ExitApplication.context, responseJSON.optString("msg","message丢失"));
				break;
			}
		} catch (Exception e) {
			ProjectUtil.showTextToast(ExitApplication.context, "数据解析出现异常");
			e.printStackTrace();
		}
	}

	@Override
	public void onFaile(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			ProjectUtil.showTextToast(ExitApplication.context, jsonStr);
		}
	}

}
