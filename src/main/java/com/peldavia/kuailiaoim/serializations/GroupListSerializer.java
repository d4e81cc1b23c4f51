/*
 * Turns a JSON array of group objects into GroupTalkEntity records with id, name, type and member
 * count. Entries that are not objects are skipped, and missing keys give 0 or "".
 */
package com.peldavia.kuailiaoim.serializations;

import com.qyx.android.entity.GroupTalkEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListSerializer {

	public static ArrayList<GroupTalkEntity> deserializeGroups(JSONArray array) {
		ArrayList<GroupTalkEntity> groups = new ArrayList<GroupTalkEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json != null) {
				GroupTalkEntity group = new GroupTalkEntity();
				group.chat_id = json.optLong("chat_id");
				group.chat_name = json.optString("chat_name");
				group.group_type = json.optInt("group_type");
				group.member_count = json.optInt("member_count");
				groups.add(group);
			}
		}
		return groups;
	}
}
