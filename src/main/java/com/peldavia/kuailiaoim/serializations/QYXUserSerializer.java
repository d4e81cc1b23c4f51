/*
 * Turns user JSON into QYXUserEntity records. deserializeUser copies each profile field by its
 * JSON key, and deserializeUsers applies it to each object in an array, skipping entries that are
 * not objects.
 */
package com.peldavia.kuailiaoim.serializations;

import com.peldavia.kuailiaoim.entities.QYXUserEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QYXUserSerializer {

	public static QYXUserEntity deserializeUser(JSONObject json) {
		// A null json throws here, whereas FriendSerializer returns null for it.
		QYXUserEntity user = new QYXUserEntity();
		user.custid = json.optString("custid");
		user.nickname = json.optString("nickname");
		// A missing remarkname becomes "", which the search result list treats as no remark,
		// showing the nickname instead.
		user.remarkname = json.optString("remarkname");
		user.remarkPhonenumber = json.optString("remarkPhonenumber");
		user.remarkMemo = json.optString("remarkMemo");
		user.pinyinname = json.optString("pinyinname");
		user.is_friend = json.optInt("is_friend");
		user.area = json.optString("area");
		user.sex = json.optInt("sex");
		user.age = json.optInt("age");
		user.email = json.optString("email");
		user.idenum = json.optString("idenum");
		user.mobile = json.optString("mobile");
		return user;
	}

	public static ArrayList<QYXUserEntity> deserializeUsers(JSONArray array) {
		ArrayList<QYXUserEntity> users = new ArrayList<QYXUserEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json != null) {
				users.add(deserializeUser(json));
			}
		}
		return users;
	}
}
