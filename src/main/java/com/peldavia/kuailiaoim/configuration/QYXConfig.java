/*
 * Reads and writes a few settings in the private "qyx_config" preferences file. Writes use
 * apply(), so they are saved in the background while reads in this process already see the new
 * values. Per-user entries append the custId to a fixed key prefix, so each user gets a separate
 * key.
 */
package com.peldavia.kuailiaoim.configuration;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置，保存在 SharedPreferences 中
 */
public class QYXConfig {
	private final SharedPreferences preferences;

	public QYXConfig(Context context) {
		preferences = context.getSharedPreferences("qyx_config", Context.MODE_PRIVATE);
	}

	public long getFriendLastUpdateId() {
		// 0 when nothing was ever stored.
		return preferences.getLong("friend_last_update_id", 0);
	}

	public void setFriendLastUpdateId(long lastUpdateId) {
		preferences.edit().putLong("friend_last_update_id", lastUpdateId).apply();
	}

	public String getStrangerFriendsJson(String custId) {
		// An empty string when nothing was stored for this user.
		return preferences.getString("stranger_friends_json_" + custId, "");
	}

	public void setStrangerFriendsJson(String custId, String json) {
		preferences.edit().putString("stranger_friends_json_" + custId, json).apply();
	}

	public void setFriendsRemarkName(String custId, String remarkName) {
		preferences.edit().putString("friends_remark_name_" + custId, remarkName).apply();
	}
}
