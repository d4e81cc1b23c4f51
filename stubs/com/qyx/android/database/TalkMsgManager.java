/*
 * Stand-in for the outside messaging library's message store.
 */
package com.qyx.android.database;

public class TalkMsgManager {
	/** Deletes the one-to-one messages between the two accounts, both ways. */
	public void deleteSingleChatMsg(long chat_cust_id, long my_cust_id) {
		String a = String.valueOf(chat_cust_id);
		String b = String.valueOf(my_cust_id);
		QyxDatabase.get().delete("talk_msg", "(from_cust_id=? AND to_cust_id=?) OR (from_cust_id=? AND to_cust_id=?)",
				new String[] { a, b, b, a });
	}
}
