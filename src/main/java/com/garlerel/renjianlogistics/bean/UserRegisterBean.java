package com.garlerel.renjianlogistics.bean;

public class UserRegisterBean {

	/**
	 * userName		用户名(手机号码是注册成功后获得的)
	 */
	public String userName;
	
	/**
	 * pwd			密码
	 */
	public String pwd;
	
	/**
	 * cfpwd	确认密码
	 */
	public String cfpwd;
	
	/**
	 * contactName	联系人姓名
	 */
	public String contactName;
	
	/**
	 * mobile		手机号码
	 */
	public String mobile;
	
	/**
	 * phone		固定电话
	 */
	public String phone;
	
	/**
	 * email		邮箱
	 */
	public String email;
	
	/**
	 * companyNO	企业级别(1:货主、2:货代)
	 */
	public String companyNO;
	
	/**
	 * companyName	公司名称
	 */
	public String companyName;
	
	/**
	 * validateCode	验证码
	 */
	public String validateCode;
	
	/**
	 * Lists every field in declaration order, with pwd, cfpwd and validateCode included as
	 * written. A null field prints as the text null. Add any new field here to keep the output
	 * complete.
	 */
	@Override
	public String toString() {
		return "UserRegisterBean [userName=" + userName + ", pwd=" + pwd
				+ ", cfpwd=" + cfpwd + ", contactName=" + contactName
				+ ", mobile=" + mobile + ", phone=" + phone + ", email="
				+ email + ", companyNO=" + companyNO + ", companyName="
				+ companyName + ", validateCode=" + validateCode + "]";
	}
	
}
