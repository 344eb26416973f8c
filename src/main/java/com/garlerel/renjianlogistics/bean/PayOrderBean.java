/*
 * Carries the parameters of an Alipay mobile secure-pay request as public string fields. Two
 * fields start with fixed values: the service name and the RSA signature type. No method here
 * assembles, orders or signs the fields, so callers fill and read them directly.
 */
package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

public class PayOrderBean implements Serializable{
	/**
	 * 接口名称。
	 */
	public String service = "mobile.securitypay.pay";
	
	/**
	 * 商户号。签约的支付宝账户对应的支付宝唯一用户号。以2088开头的16位纯数字组成
	 */
	public String partner;
	
	/**
	 * 示例：utf-8、gbk、gb2312等
	 */
	public String _input_charset;

	/**
	 * 支付宝服务器主动通知商户网站里指定的页面http路径。
	 */
	public String notify_url;
	
	/**
	 * 签名方式 。RSA
	 */
	public String sign_type = "RSA";
	
	/**
	 * 签名。该签名用于验证支付宝返回信息是否有效。 2,用私钥(商户号)对内容A进行签名，得到原始签名S1。
	 */
	public String sign;

	/**
	 * 商品描述。
	 */
	public String body;
	
	/**
	 * 商品名称。
	 */
	public String subject;
	
	/**
	 *交易金额。单位元
	 */
	public String total_fee;
	
	/**
	 * 商户网站唯一订单号
	 */
	public String out_trade_no;
	
	/**
	 * 支付类型。固定值：1（商品购买）
	 */
	public String payment_type;
	
	/**
	 * 商品信息(如果多个则用；隔开)
	 */
	public String good_type;
	
	/**
	 * 合同信息(提单号)
	 */
	public String it_b_pay;

	/**
	 * 收款方支付宝账号(也就是商户号)
	 */
	public String seller_id;	
}
