/*
 * Holds four action strings for in-app broadcasts; each value is the package name followed by the
 * constant's own name, which keeps them distinct.
 */
package com.peldavia.kuailiaoim;

/**
 * 应用内广播
 */
public class BroadcastAction {
	public static final String ACTION_REFRESH_FRIEND = "com.peldavia.kuailiaoim.ACTION_REFRESH_FRIEND";
	public static final String ACTION_REFRESH_FRIEND_NAME = "com.peldavia.kuailiaoim.ACTION_REFRESH_FRIEND_NAME";
	public static final String DELETE_FRIEND_ACTION = "com.peldavia.kuailiaoim.DELETE_FRIEND_ACTION";
	public static final String PAY_ASSISTANT_ACTION = "com.peldavia.kuailiaoim.PAY_ASSISTANT_ACTION";
}
