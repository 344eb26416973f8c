/*
 * Holds the app's shared constants: server base addresses, endpoint URLs built from them, request
 * status codes, picker and charge-unit codes, and label arrays for choice lists. Each base address
 * passes through server() when the class initializes. Every endpoint string is concatenated from a
 * base declared above it, so the endpoints pick up any host override too. This happens once, when
 * the class loads, so the renjian.server system property must be set before Constant is first
 * used.
 */
package com.garlerel.renjianlogistics.net2;

public class Constant {
	
	public static final String BASEPATH = server("http://203.0.113.1:8080/crm/");
	public static final String JSP_BASEPATH = server("http://203.0.113.1:8085/at-lcl/topspeedfight/");
	public static final String ZJJY_BASEPATH = server("http://203.0.113.2:8080/StarChainRemote/servlet/");
	public final static int HTTP_SUCCESS = 0;
	public final static int HTTP_FAIL = -1;
	
	public final static int RECEIPT_TYPE = 1;
	public final static int SEND_TYPE = 2;
	/**
	 * 选择起始港口
	 */
	public static final int CHOOSE_START_PORT = 5;
	/**
	 * 选择目的港口
	 */
	public static final int CHOOSE_END_PORT = 4;
	
	/**
	 * 选择货物
	 */
	public static final int CHOOSE_GOODS = 3;
	/**
	 * 计费单位：天
	 */
	public static final int CHARGE_UNIT_DAY  = 0;
	/**
	 * 计费单位：箱
	 */
	public static final int CHARGE_UNIT_BOX = 1;
	/**
	 * 特殊常量
	 */
	public final static double TFD=-11111.11111;

	
	/**
	 * These are not compile-time constants, because the bases come from a method call. They are
	 * filled in textual order during class initialization, which is why each base must be declared
	 * before the endpoints that use it.
	 */
	public final static String DeliverGoods=JSP_BASEPATH+"DeliverGoods";
	public final static String DeleteGoods=JSP_BASEPATH+"DeleteGoods";
	public final static String  BackTrans=JSP_BASEPATH+"BackTrans";
	public final static String  BackSeaPrice=JSP_BASEPATH+"BackSeaPrice";
	public final static String  BackAllInsur=JSP_BASEPATH+"BackAllInsur";
	public final static String  BackStatement=JSP_BASEPATH+"BackStatement";
	public final static String  BackSbCustCcn=JSP_BASEPATH+"BackSbCustCcn";
	public final static String  seaTransportConsign=JSP_BASEPATH+"seaTransportConsign";
	public final static String  BackSbDepart=JSP_BASEPATH+"BackSbDepart";
	public final static String  BackSbCity=JSP_BASEPATH+"BackSbCity";
	public final static String  BackCategoryType=JSP_BASEPATH+"BackCategoryType";
	public final static String  BackCategoryTiem=JSP_BASEPATH+"BackCategoryTiem";
	public final static String  BackIdOrNameTiem=JSP_BASEPATH+"BackIdOrNameTiem";
	public final static String  BackCodeDict=JSP_BASEPATH+"BackCodeDict";
	
	
	public final static String getPassedConts=ZJJY_BASEPATH+"getPassedConts";
	public final static String getResponsiblePersonTransfer=BASEPATH+"member/getResponsiblePersonTransfer";
	
	public final static String[] BOX_RECEVICE_METHOD = { "自提", "委托拖车" };// 交箱方式
	public final static String[] BOX_RETURN_METHOD = { "自送", "委托拖车" };// 还箱方式
	public final static String[] PAYMENT_METHOD = { "预付", "到付", "均可" };// 付款方式
	public final static String[] PRICE_METHOD = { "面议", "设定" };// 价格方式
	/**
	 * Indexes line up with CHARGE_UNIT_DAY (0) and CHARGE_UNIT_BOX (1), so a charge-unit code can
	 * index this array directly.
	 */
	public final static String[] CHARGE_UNIT = { "天", "箱" };// 计费单位
	public final static String[] PAY_TYPE_LIST = { "月结", "现结"};// 支付方式
	public final static String[] CONSIGNMENT_TYPE_LIST = { "自行托运", "委托托运"};// 托运方式
	public final static String[] ADD_SCALE_LIST = { "0.1", "0.2"};

	/**
	 * 地址设置: 系统属性 renjian.server (如 http://127.0.0.1:8765) 替换地址中的协议、主机和端口;
	 * 未设置时用原地址.
	 */
	public static String server(String url) {
		String server = System.getProperty("renjian.server");
		return server == null ? url : url.replaceFirst("^\\w+://[^/]+", server);
	}


}
