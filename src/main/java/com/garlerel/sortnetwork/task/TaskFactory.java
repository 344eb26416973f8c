/*
 * Maps each function ID to a path and an optional listener class name, and turns an ID into a
 * configured HttpTask. A static block indexes the TASKS table by ID once. getInstance hands out
 * the single TaskFactory and points it at the caller's application context. produceNetTask then
 * builds the task with that context, the full URL, a string response type and a listener created
 * by reflection.
 */
package com.garlerel.sortnetwork.task;

import android.content.Context;

import com.garlerel.renjianlogistics.net2.Constant;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.NetTaskStateListenner;
import com.garlerel.sortnetwork.android4task.NetUrl;
import com.garlerel.sortnetwork.android4task.ResponseType;
import com.garlerel.sortnetwork.android4task.UiHandler;

import java.util.HashMap;

/**
 * 按功能ID生成网络任务: 每个ID一个地址 (Constant.BASEPATH + 路径) 和一个应答监听.
 * 监听按类名在 com.garlerel.renjianlogistics.net 包中创建; 未写类名的ID用透传的 SimpleDataListenner.
 */
public class TaskFactory {

	/**
	 * This prefix is joined with the short class names from TASKS. The trailing dot is needed to
	 * form a fully qualified class name.
	 */
	private static final String NET = "com.garlerel.renjianlogistics.net.";

	// 功能ID, 路径, 监听
	private static final Object[][] TASKS = {
			{ 1, "login" }, // 登录
			{ 2, "bindingCode" }, // 设备绑定短信验证码
			{ 3, "bindDevice" }, // 绑定设备
			{ 4, "baseData", "JcxxDataListenner" }, // 基础信息 + 港口
			{ 5, "contacts", "ContactDataListenner" }, // 联系人同步
			{ 6, "goodsAndAreas", "InitDataListenner" }, // 货物 + 地区
			{ 8, "shipPrices", "YunJiaDataListenner" }, // 运价
			{ 9, "shipLines", "ShipLineDataListenner" }, // 航线
			{ 11, "surcharges" }, // 附加费 + 船期
			{ 12, "followRoute" }, // 关注/取消关注航线
			{ 13, "commitContact", "CommitContactListenner" }, // 新增/修改联系人
			{ 14, "commitOrder", "UploadPODataListenner" }, // 提交订单
			{ 15, "traceBox" }, // 物流追踪
			{ 16, "waybills" }, // 提单列表
			{ 17, "waybillBoxes" }, // 提单的箱
			{ 18, "waybillDetail", "GetDeliveryDetailListenner" }, // 提单详情
			{ 19, "confirmWaybill" }, // 确认提单
			{ 20, "orders", "GetPOListListenner" }, // 订单列表
			{ 21, "orderDetail", "GetPODetailListenner" }, // 订单详情
			{ 22, "bills", "GetBillListListenner" }, // 账单列表
			{ 23, "billDetail", "GetBillListListenner" }, // 账单详情
			{ 24, "firstPage", "GetFirstPageListenner" }, // 首页
			{ 25, "registerCode" }, // 注册短信验证码
			{ 26, "register" }, // 注册
			{ 27, "followedPrices", "GetBillListListenner" }, // 关注航线的运价
			{ 28, "cancelOrder", "CancelDingDanListenner" }, // 取消订单
			{ 29, "saveSubscriptions" }, // 保存消息订阅
			{ 30, "changePassword" }, // 修改密码
			{ 31, "subscriptions" }, // 消息订阅
			{ 36, "waybillCounts" }, // 各状态提单数
			{ 37, "serviceEvaluation" }, // 服务评价
			{ 38, "news" }, // 资讯
			{ 41, "branches" }, // 网点查询
			{ 42, "expressShip" }, // 快拼发货
			{ 43, "expressOrderDetail" }, // 快拼订单详情
			{ 44, "expressPrices" }, // 快拼价格
			{ 45, "expressPriceDetail" }, // 快拼价格明细
			{ 50, "expressOrders", "GetPOListListenner" }, // 寄件订单
			{ 51, "cancelExpressOrder", "CancelDingDanListenner" }, // 取消快拼订单
			{ 52, "receipts", "GetPOListListenner" }, // 收件记录
			{ 53, "expressTrack" }, // 运单查询
			{ 54, "receiptCode" }, // 收货验证码
			{ 55, "confirmReceipt" }, // 确认收货
			{ 56, "evaluateOrder" }, // 订单评价
			{ 57, "submitClue" }, // 提交线索
			{ 58, "clueSources" }, // 线索来源
			{ 59, "clueDetail" }, // 线索详情
			{ 60, "clues" }, // 线索列表
			{ 61, "overdueWarnings" }, // 延期预警
			{ 62, "releases" }, // 放行查询
			{ 63, "releaseDetail" }, // 放行明细
			{ 64, "orderFees", "UploadPODataListenner" }, // 订单费用试算
			{ 65, "orderFeeList" }, // 订单费用
			{ 66, "agencies", "GetBillListListenner" }, // 网点列表
			{ 67, "sailings", "GetBillListListenner" }, // 船期
			{ 69, "agencyDetail", "GetBillListListenner" }, // 网点详情
			{ 70, "serviceLines", "GetBillListListenner" }, // 航线服务
	};

	/**
	 * Each ID in TASKS becomes a key here. A repeated ID would keep only its last row, and IDs
	 * absent from the table, such as 7 or 10, are not keys at all.
	 */
	private static final HashMap<Integer, Object[]> taskMap = new HashMap<Integer, Object[]>();
	static {
		for (Object[] task : TASKS) {
			// The integer literals in TASKS are boxed as Integer, which is why this cast holds.
			taskMap.put((Integer) task[0], task);
		}
	}

	private static TaskFactory instance;

	private Context context;

	public static synchronized TaskFactory getInstance(Context context) {
		if (instance == null) {
			instance = new TaskFactory();
		}
		// The context is reset on every call, so the factory always uses the application context
		// of the latest caller and never holds an Activity.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public HttpTask produceNetTask(int functionID, UiHandler handler) throws Exception {
		Object[] task = taskMap.get(functionID);
		// An unknown ID fails here, before any task is built.
		if (task == null) {
			throw new Exception("TaskFactory--->未知的功能ID:" + functionID);
		}
		HttpTask httpTask = new HttpTask(context, functionID);
		// For example, ID 14 yields Constant.BASEPATH + "commitOrder".
		httpTask.setUrlConfig(new NetUrl(Constant.BASEPATH + task[1]));
		httpTask.setResponsetype(ResponseType.STRING);
		// Rows with only two entries fall back to SimpleDataListenner. ID 1 therefore gets
		// com.garlerel.renjianlogistics.net.SimpleDataListenner, and ID 14 gets
		// com.garlerel.renjianlogistics.net.UploadPODataListenner.
		String listener = task.length > 2 ? (String) task[2] : "SimpleDataListenner";
		// The listener class needs a public constructor taking (int, UiHandler). A missing class
		// or constructor surfaces as a reflection exception through the throws clause. The
		// functionID and handler given to this call are passed straight into the new listener.
		httpTask.setStateChangeListenner((NetTaskStateListenner) Class.forName(NET + listener)
				.getConstructor(int.class, UiHandler.class).newInstance(functionID, handler));
		return httpTask;
	}
}
