/*
 * Registers the stub server's account handlers; each reads form fields and answers with the reply
 * envelope, changing user rows in the shared state. Login checks the password, then whether the
 * device ID is in the user's "devices" array. Binding and registration add a device there only
 * when a single-use SMS code matches, so a code must first be issued by paths 2 or 25. Password
 * and subscription paths authenticate by userID plus the userGUID that login returns.
 */
package stubserver;

import static stubserver.StubServer.path;
import static stubserver.StubServer.reply;
import static stubserver.StubServer.state;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Stub server paths of the account: log in (1), device binding (2, 3), registration (25, 26),
 * change password (30), message subscriptions (29, 31).
 */
class AccountPaths {

	static void register() {
		// 1 登录: 0 + userBean; 1 when the device is not bound to the user
		path("/crm/login", r -> {
			JSONObject user = state.user(r.get("userID"));
			// An unknown user and a wrong password both give code 2.
			if (user == null || !user.getString("password").equals(r.get("password"))) {
				return reply(2, "用户名或密码错误");
			}
			// The device is checked only after the password, so code 1 means the password was
			// right.
			if (!user.getJSONArray("devices").contains(r.get("deviceID"))) {
				return reply(1, "该设备未绑定, 请先绑定");
			}
			JSONObject bean = new JSONObject(true);
			bean.put("userID", user.getString("userID"));
			bean.put("userGUID", user.getString("userGUID"));
			bean.put("deviceID", r.get("deviceID"));
			bean.put("userName", user.getString("userName"));
			JSONObject jo = reply(0, "登录成功");
			jo.put("userBean", bean);
			return jo;
		});
		// 2 设备绑定验证码
		path("/crm/bindingCode", r -> {
			if (state.user(r.get("userID")) == null) {
				return reply(2, "用户不存在");
			}
			state.issueCode(r.get("phoneNO"));
			return reply(0, "验证码已发送");
		});
		// 3 绑定设备
		path("/crm/bindDevice", r -> {
			JSONObject user = state.user(r.get("userID"));
			if (user == null) {
				return reply(2, "用户不存在");
			}
			// useCode removes the code only on a match: a wrong code leaves it usable, and a right
			// one cannot be reused.
			if (!state.useCode(r.get("phoneNO"), r.get("validateCode"))) {
				return reply(3, "验证码错误");
			}
			user.getJSONArray("devices").add(r.get("deviceID"));
			return reply(0, "绑定成功");
		});
		// 25 注册验证码
		path("/crm/registerCode", r -> {
			state.issueCode(r.get("phoneNO"));
			return reply(0, "验证码已发送");
		});
		// 26 注册: the registering device is bound to the new user
		path("/crm/register", r -> {
			JSONObject form = JSON.parseObject(r.get("userRegistry"));
			// The form's userName becomes the userID that login looks up.
			if (state.user(form.getString("userName")) != null) {
				return reply(2, "用户名已存在");
			}
			if (!state.useCode(form.getString("mobile"), form.getString("validateCode"))) {
				return reply(3, "验证码错误");
			}
			// newUser already stores and stamps the row; the puts below change that same row
			// without restamping "modified".
			JSONObject user = state.newUser(form.getString("userName"), form.getString("pwd"));
			user.put("userName", form.getString("contactName"));
			for (String key : new String[] { "mobile", "phone", "email", "companyNO", "companyName" }) {
				user.put(key, form.getString(key));
			}
			user.getJSONArray("devices").add(r.get("deviceID"));
			return reply(0, "注册成功");
		});
		// 30 修改密码
		path("/crm/changePassword", r -> {
			JSONObject user = state.user(r);
			if (user == null) {
				return reply(2, "用户验证失败");
			}
			if (!user.getString("password").equals(r.get("oldPassword"))) {
				return reply(3, "原密码错误");
			}
			user.put("password", r.get("newPassword"));
			return reply(0, "密码修改成功");
		});
		// 29 保存消息订阅
		path("/crm/saveSubscriptions", r -> {
			JSONObject user = state.user(r);
			if (user == null) {
				return reply(2, "用户验证失败");
			}
			for (String key : new String[] { "subscriptions", "isFreeTime", "startTime", "endTime" }) {
				// A field the request lacks is stored as null.
				user.put(key, r.get(key));
			}
			return reply(0, "提交成功");
		});
		// 31 消息订阅: resultMessage carries the choices ("1,1#2,0#...")
		path("/crm/subscriptions", r -> {
			JSONObject user = state.user(r);
			return user == null ? reply(2, "用户验证失败") : reply(0, user.getString("subscriptions"));
		});
	}
}
