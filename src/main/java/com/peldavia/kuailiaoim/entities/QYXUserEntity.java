/*
 * User profile record that QYXUserSerializer fills field by field from JSON. It is Serializable
 * with a fixed serialVersionUID of 1.
 */
package com.peldavia.kuailiaoim.entities;

import java.io.Serializable;

/**
 * 用户信息
 */
public class QYXUserEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String custid;
	public String nickname;
	public String remarkname;
	public String remarkPhonenumber;
	public String remarkMemo;
	public String pinyinname;
	public int is_friend;
	public String area;
	/** 1 男，其他为女 */
	public int sex;
	public int age;
	public String email;
	public String idenum;
	public String mobile;
}
