/*
 * Stand-in for the outside messaging library's friend table.
 */
package com.qyx.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qyx.android.entity.FriendEntity;

import java.util.ArrayList;

public class FriendDB {
	public static FriendEntity getFriend(String cust_id) {
		Cursor c = QyxDatabase.get().query("friend", null, "cust_id=?", new String[] { cust_id }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			FriendEntity friend = new FriendEntity();
			friend.cust_id = c.getString(c.getColumnIndexOrThrow("cust_id"));
			friend.nick_name = c.getString(c.getColumnIndexOrThrow("nick_name"));
			friend.remarks_name = c.getString(c.getColumnIndexOrThrow("remarks_name"));
			friend.pinyin_name = c.getString(c.getColumnIndexOrThrow("pinyin_name"));
			return friend;
		} finally {
			c.close();
		}
	}

	/** Sets one column of a friend's row; true when a row was changed. */
	public static boolean updateFriend(String cust_id, String field, String value) {
		ContentValues values = new ContentValues();
		values.put(field, value);
		return QyxDatabase.get().update("friend", values, "cust_id=?", new String[] { cust_id }) > 0;
	}

	/** Replaces the stored friends with the given full list. */
	public static void updateFriends(ArrayList<FriendEntity> friends) {
		SQLiteDatabase db = QyxDatabase.get();
		db.beginTransaction();
		try {
			db.delete("friend", null, null);
			for (FriendEntity friend : friends) {
				ContentValues values = new ContentValues();
				values.put("cust_id", friend.cust_id);
				values.put("nick_name", friend.nick_name);
				values.put("remarks_name", friend.remarks_name);
				values.put("pinyin_name", friend.pinyin_name);
				db.insertWithOnConflict("friend", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static void deleteFriend(String cust_id) {
		QyxDatabase.get().delete("friend", "cust_id=?", new String[] { cust_id });
	}
}
