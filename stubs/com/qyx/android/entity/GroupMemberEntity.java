/*
 * Stand-in for the outside messaging library's group member record.
 */
package com.qyx.android.entity;

public class GroupMemberEntity {
	public long cust_id;
	public String nick_name;
}
