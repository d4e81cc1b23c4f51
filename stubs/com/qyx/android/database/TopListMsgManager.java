/*
 * Stand-in for the outside messaging library's conversation top list.
 */
package com.qyx.android.database;

import android.content.ContentValues;

public class TopListMsgManager {
	public void deleteByMsg(long chat_id, int chat_type) {
		QyxDatabase.get().delete("top_list", "chat_id=? AND chat_type=?",
				new String[] { String.valueOf(chat_id), String.valueOf(chat_type) });
	}

	/** Sets one column of a conversation entry; returns the number of rows changed. */
	public int updateTopMsgByField(long chat_id, int chat_type, String field, String value) {
		ContentValues values = new ContentValues();
		values.put(field, value);
		return QyxDatabase.get().update("top_list", values, "chat_id=? AND chat_type=?",
				new String[] { String.valueOf(chat_id), String.valueOf(chat_type) });
	}
}
