/*
 * Turns friend JSON objects into FriendEntity records, copying cust_id, nick_name, remarks_name
 * and pinyin_name. Missing keys become empty strings through optString.
 */
package com.peldavia.kuailiaoim.serializations;

import com.qyx.android.entity.FriendEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendSerializer {

	/** Returns null for a null object. */
	public static FriendEntity DeserializeFriend(JSONObject json) {
		if (json == null) {
			return null;
		}
		FriendEntity friend = new FriendEntity();
		friend.cust_id = json.optString("cust_id");
		friend.nick_name = json.optString("nick_name");
		friend.remarks_name = json.optString("remarks_name");
		friend.pinyin_name = json.optString("pinyin_name");
		return friend;
	}

	public static ArrayList<FriendEntity> DeserializeFriends(JSONArray array) {
		ArrayList<FriendEntity> friends = new ArrayList<FriendEntity>();
		// Entries that are not objects come back as null from optJSONObject and are skipped, so
		// the list can be shorter than the array. A null array throws.
		for (int i = 0; i < array.length(); i++) {
			FriendEntity friend = DeserializeFriend(array.optJSONObject(i));
			if (friend != null) {
				friends.add(friend);
			}
		}
		return friends;
	}
}
