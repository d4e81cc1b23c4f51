/*
 * Stand-in for the outside messaging library's friend record.
 */
package com.qyx.android.entity;

import java.io.Serializable;

public class FriendEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String cust_id;
	public String nick_name;
	public String remarks_name;
	public String pinyin_name;
}
