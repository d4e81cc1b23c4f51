/*
 * Stand-in for the outside messaging library's local database: one SQLite file holding the
 * friends, the one-to-one messages and the conversation top list.
 */
package com.qyx.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldavia.kuailiaoim.QYXApplication;

public class QyxDatabase extends SQLiteOpenHelper {
	private static QyxDatabase instance;
	private static Context instanceContext;

	private QyxDatabase(Context context) {
		super(context, "qyx.db", null, 1);
	}

	public static synchronized SQLiteDatabase get() {
		// One database per application instance: a new application opens its own.
		if (instance == null || instanceContext != QYXApplication.getAppContext()) {
			instanceContext = QYXApplication.getAppContext();
			instance = new QyxDatabase(instanceContext);
		}
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE friend (cust_id TEXT PRIMARY KEY, nick_name TEXT, remarks_name TEXT, pinyin_name TEXT)");
		db.execSQL("CREATE TABLE talk_msg (msg_id INTEGER PRIMARY KEY AUTOINCREMENT, from_cust_id INTEGER, to_cust_id INTEGER, content TEXT)");
		db.execSQL("CREATE TABLE top_list (chat_id INTEGER, chat_type INTEGER, chat_name TEXT, PRIMARY KEY (chat_id, chat_type))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
