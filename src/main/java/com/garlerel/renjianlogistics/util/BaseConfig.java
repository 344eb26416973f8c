/*
 * Holds app-wide settings: the crypto algorithm names, the update feed address, the
 * shared-preferences file name and key strings, the database name and version, and the insert and
 * update codes. Values are read straight from the static fields, so no instance is ever needed.
 */
package com.garlerel.renjianlogistics.util;

import com.garlerel.renjianlogistics.net2.Constant;

/**
 * Only ALGORITHM, CHARSET and SIGN_ALGORITHMS are final; every other field is public static and
 * can be reassigned at runtime by any code.
 */
public class BaseConfig {
	
	//加密方式
	public static final String ALGORITHM = "RSA";
	/**
	 * Charset name kept next to the RSA settings.
	 */
	public static final String CHARSET = "UTF-8";
	/**
	 * SHA1WithRSA is a standard java.security Signature name and pairs with the RSA key algorithm
	 * above.
	 */
	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";
	
	//更新APK地址
	public static String UPDATE_APK_URL = Constant.server("http://api.logistics.example:9090/StarChainRemote/update_zjwl_txt.xml");
	
	/**
	 * Stays apart from the INSERT and UPDATE codes below, which are 1 and 2. The key strings that
	 * follow are used inside the spfName file, and ExitApplication reads isCopyDB and writes
	 * InitLastTime there.
	 */
	public static int FAIL = -100;
	//存储数据的配置文件名
	public static String spfName = "renjianwuliu";
	//登录的配置文件
	public static String loginNO = "loginNO";
	//是不是已经登陆过了
	public static String isLogin = "isLogin";
	//用户是否是游客
	public static String isTourist = "isTourist";
	//用户的GUID
	public static String userGUID = "userGUID";
	//用户名
	public static String userName = "userName";
	//用户的密码
	public static String passward = "passward";
	//用户ID
	public static String userID = "userID";
	//手势密码存储
	public static String preferencesName = "preferencesName";
	//是否取消手势密码
	public static String isLockCancel = "isLockCancel";
	//自定义屏幕锁定
	public static String appLock = "appLock";
	//是否已经获取过基础数据了
	public static String isGetFirstData = "isGetFirstData";
	//basedata数据上次同步时间
	public static String basedataLastTime = "baseListLastTime";
	//来往联系人
	public static String contactLastTime = "contactLastTime";
	//线路数据上次同步时间
	public static String lineLastTime = "lineLastTime";
	//系统信息上次更新时间
	public static String InitLastTime = "InitLastTime";
	//更新APK的数据
	public static String UPDATE_APK_TIME = "update4APK";
	//插入
	public static int INSERT = 1;
	//更新
	public static int UPDATE = 2;
	//DB名称
	public static String DBNAME = "wuliu.db";
	//DB版本
	public static int DBVERSON = 1;
	//复制数据库
	public static String isCopyDB = "iscopydb";
	//是否是初次安装应用
	public static String isCreateDB = "iscreatedb";
	//4.0升级到5.0是否已完成
	public static String isFourToFive = "isFourToFive";
	
	//购物车ID
	public static String ShopCarID = "shopCarID";
	
	//订单查询购物车
	public static String POheadID = "poheadID";
	//注册/修改时获取的联系人ID
	public static String ContactID = "contactID";
	
	//消息中心私信传递的消息的id
	public static String YMessageID = "YMessageID";
	
	// 开发者申请的微信APPID
	public static String WECHAT_APP_ID = "WECHAT_APP_ID";
	
	
}
