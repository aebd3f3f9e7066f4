/*
 * Plain holder for one login option, as built by getLoginTypeList.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 登录方式：类型和显示名称，字段未赋值时为null
 */
public class LoginTypeBean {
	public String type;
	public String name;
}
