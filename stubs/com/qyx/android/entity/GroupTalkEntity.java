/*
 * Stand-in for the outside messaging library's group chat record.
 */
package com.qyx.android.entity;

import java.io.Serializable;

public class GroupTalkEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public long chat_id;
	public String chat_name;
	/** 1 an ordinary group, 2 a special group. */
	public int group_type;
	public int member_count;
}
