/*
 * Drives the contacts screens end to end under Robolectric against the test API server that
 * AppTest starts for each test. Each test builds real activities, taps views, and lets the main
 * looper run until server replies are applied. It then checks screen text, rows in the local
 * QyxDatabase and the broadcasts sent. Screens the app opens are not started by Robolectric, so
 * each test rebuilds them from the intents the previous screen recorded. The private helpers read
 * text and visibility, run raw SQL and count rows.
 */
package com.peldavia.kuailiaoim.contacts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aswife.ui.MaskImageView;
import com.peldavia.kuailiaoim.AppTest;
import com.peldavia.kuailiaoim.BroadcastAction;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.MainActivity;
import com.peldavia.kuailiaoim.activity.chat.ChatActivity;
import com.peldavia.kuailiaoim.activity.contacts.ContactsHandle;
import com.peldavia.kuailiaoim.activity.contacts.FriendsListActivity;
import com.peldavia.kuailiaoim.activity.contacts.ReportContactsOrGroupActivity;
import com.peldavia.kuailiaoim.activity.contacts.UserDetailActivity;
import com.peldavia.kuailiaoim.activity.personl.MeDetailActivity;
import com.peldavia.kuailiaoim.activity.remark.SetRemarkActivity;
import com.peldavia.kuailiaoim.activity.transfer.TransferActivity;
import com.peldavia.kuailiaoim.views.PictureShowActivity;
import com.qyx.android.database.FriendDB;
import com.qyx.android.database.QyxDatabase;
import com.qyx.android.entity.FriendEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contacts screens, driven as the app joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTest {

	@Test
	public void searchResultRowsOpenDetailOrOwnProfile() {
		// A null intent is enough, since the search screen needs no extras.
		MainActivity main = open(MainActivity.class, null);
		// the typed text reaches the server whole: no account is named "张三&"
		((EditText) main.findViewById(R.id.search_et)).setText("张三&");
		main.findViewById(R.id.search_btn).performClick();
		// The reply is the not-found toast, which proves the typed text reached the server whole.
		waitUntil(() -> "没有找到该用户".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) main.findViewById(R.id.search_et)).setText("1");
		main.findViewById(R.id.search_btn).performClick();
		// nextStarted removes the recorded intent, and the list is built from it with its extras.
		FriendsListActivity list = open(FriendsListActivity.class, nextStarted(main));
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// Row 1 must show the remark name 老张, not the nickname, as the search result row should.
		assertEquals("老张", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.user_name)).getText());

		// Row 1 opens the detail for 10002. Row 0 is the caller's own entry and opens the
		// own-profile screen instead.
		lv.performItemClick(null, 1, 1);
		assertEquals("10002", shadowOf(list).getNextStartedActivity().getStringExtra("cust_id"));
		lv.performItemClick(null, 0, 0);
		MeDetailActivity me = open(MeDetailActivity.class, shadowOf(list).getNextStartedActivity());
		// Waits until the profile has loaded before reading its fields.
		waitUntil(() -> text(me, R.id.me_nick_name).equals("我"));
		assertEquals("10001", text(me, R.id.me_cust_id));
	}

	@Test
	public void friendDetailAndTheScreensItOpens() {
		// a stale local copy gets updated
		sql("INSERT INTO friend (cust_id, nick_name) VALUES (?, ?)", 10002, "旧名");
		// The third value is the old name, which the detail load must replace with the remark name
		// 老张.
		sql("INSERT INTO top_list VALUES (?, ?, ?)", 10002, 1, "旧名");
		// detail returns only after the name view is filled, so the server reply has been applied
		// before the checks.
		UserDetailActivity a = detail("10002");
		// The friend table takes the server's nickname, while top_list takes the displayed remark
		// name, and a rename broadcast goes out.
		assertEquals("张三", FriendDB.getFriend("10002").nick_name);
		assertEquals(1, count("top_list", "chat_name = ?", "老张"));
		assertTrue(sent(BroadcastAction.ACTION_REFRESH_FRIEND_NAME));

		assertEquals("老张", text(a, R.id.user_detail_name));
		assertEquals("张三", text(a, R.id.user_detail_nick_name));
		assertEquals("大学同学", text(a, R.id.user_detail_remark_describe));
		assertTrue(shown(a, R.id.send_msg_btn) && shown(a, R.id.bottom_layout));
		ViewGroup phones = (ViewGroup) a.findViewById(R.id.phone_num_layout);
		// Two phone rows, one per number in the remark.
		assertEquals(2, phones.getChildCount());

		phones.getChildAt(1).findViewById(R.id.phone_num_tv).performClick();
		ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// This lookup expects the dialog content's first child to hold the menu ListView as its
		// first child, with no message row above it.
		ListView items = (ListView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
		// A single entry, which places the call.
		assertEquals(1, items.getCount());
		items.performItemClick(null, 0, 0);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes to the second number, the row that was tapped.
		assertEquals("tel:13700000009", call.getDataString());

		a.findViewById(R.id.user_detail_avatar).performClick();
		PictureShowActivity pic = open(PictureShowActivity.class, shadowOf(a).getNextStartedActivity());
		MaskImageView image = (MaskImageView) pic.findViewById(R.id.picture_iv);
		// The viewer gets the big avatar URL that getAvatarUrlBig builds for 10002.
		assertTrue(image.GetUrl().endsWith("custid=10002&type=1&size=big"));
		// Waits until the image has actually been fetched from the server.
		waitUntil(() -> image.getDrawable() != null);

		a.findViewById(R.id.transfer_btn).performClick();
		TransferActivity transfer = open(TransferActivity.class, shadowOf(a).getNextStartedActivity());
		assertEquals("张三", text(transfer, R.id.cust_name_tv));
		// The transfer screen shows the nickname and the account, not the remark name.
		assertEquals("13900000002", text(transfer, R.id.cust_account_tv));

		a.findViewById(R.id.send_msg_btn).performClick();
		ChatActivity chat = open(ChatActivity.class, shadowOf(a).getNextStartedActivity());
		assertEquals("老张", text(chat, R.id.title_textview));
		// Opening the chat also finishes the detail screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void strangerMayApplyAndSelfGetsNoButtons() {
		UserDetailActivity s = detail("10004");
		// 10004 is not a friend, so only the apply button shows and no friend actions.
		assertTrue(shown(s, R.id.apply_add_friends_btn));
		assertFalse(shown(s, R.id.send_msg_btn) || shown(s, R.id.bottom_layout) || shown(s, R.id.title_right_iv_layout));
		s.findViewById(R.id.apply_add_friends_btn).performClick();
		// The request round trip ends with the sent toast.
		waitUntil(() -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));

		// 10001 is the caller's own id, so none of the action buttons appear.
		UserDetailActivity me = detail("10001");
		assertFalse(shown(me, R.id.send_msg_btn) || shown(me, R.id.apply_add_friends_btn)
				|| shown(me, R.id.bottom_layout) || shown(me, R.id.title_right_iv_layout));
	}

	@Test
	public void switchFlipsOnlyWhenTheServerAgrees() {
		// Two screens on the same friend, each holding its own copy of the switch state.
		UserDetailActivity a = detail("10002"), b = detail("10002");
		a.findViewById(R.id.forbidmy_switch).performClick();
		// The switch turns on only after the server accepts the change.
		waitUntil(() -> on(a, R.id.forbidmy_switch));
		// b still shows it off, so its tap asks to add it again and is refused
		b.findViewById(R.id.forbidmy_switch).performClick();
		// Any toast means the refusal has arrived.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// The refused tap leaves b showing off.
		assertFalse(on(b, R.id.forbidmy_switch));
	}

	@Test
	public void acceptedFriendAndBlacklistResyncTheFriendList() {
		FriendEntity[] accepted = new FriendEntity[1];
		// The callback receives status, message and the accepted friend. The one-slot array lets
		// the lambda pass the friend out.
		ContactsHandle.acceptFriend("1", (status, msg, friend) -> accepted[0] = friend);
		waitUntil(() -> accepted[0] != null);
		assertEquals("李四", accepted[0].nick_name);

		UserDetailActivity a = detail("10002");
		// The title-bar icon reveals the settings panel that holds the blacklist switch.
		a.findViewById(R.id.title_right_iv).performClick();
		assertTrue(shown(a, R.id.user_setting_layout));
		a.findViewById(R.id.blacklist_switch).performClick();
		// Blacklisting resyncs the whole friend list: afterwards 10003 is stored locally, a
		// refresh broadcast has gone out, and 10002 is gone.
		waitUntil(() -> FriendDB.getFriend("10003") != null && sent(BroadcastAction.ACTION_REFRESH_FRIEND));
		assertNull(FriendDB.getFriend("10002"));
	}

	@Test
	public void deleteAfterConfirmClearsLocalData() {
		sql("INSERT INTO friend (cust_id) VALUES (?)", 10002);
		sql("INSERT INTO top_list VALUES (?, ?, ?)", 10002, 1, "老张");
		// Three messages, two between 10001 and 10002 in either direction and one from 10003. Only
		// the last must survive the delete.
		sql("INSERT INTO talk_msg (from_cust_id, to_cust_id) VALUES (?, ?), (?, ?), (?, ?)", 10002, 10001, 10001, 10002, 10003, 10001);
		UserDetailActivity a = detail("10002");
		a.findViewById(R.id.delete_friend_layout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation names the friend by remark name.
		assertEquals("确定删除好友“老张”吗？", shadowOf(confirm).getMessage().toString());
		// Yes starts the delete. The screen finishes once it completes.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(a::isFinishing);
		assertNull(FriendDB.getFriend("10002"));
		// Both the top_list row and the conversation with 10002 are cleared.
		assertEquals(0, count("top_list", null));
		assertEquals(1, count("talk_msg", null));
		assertTrue(sent(BroadcastAction.DELETE_FRIEND_ACTION));
	}

	@Test
	public void reportNeedsContent() {
		UserDetailActivity a = detail("10004");
		a.findViewById(R.id.report_friend_layout).performClick();
		// The report screen is built from the intent the detail screen recorded.
		ReportContactsOrGroupActivity r = open(ReportContactsOrGroupActivity.class, nextStarted(a));
		r.findViewById(R.id.submit_btn).performClick();
		// at once: nothing was sent
		assertEquals("请填写举报内容", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.content_et)).setText("发广告");
		// A spam type is picked along with the content before the second submit.
		r.findViewById(R.id.spam_type_ad).performClick();
		r.findViewById(R.id.submit_btn).performClick();
		// The screen finishes after the server accepts the report.
		waitUntil(r::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the remark editor from the given row, fills the three fields and saves. It then hands
	 * RESULT_OK back to the detail screen by hand, because results are not passed between
	 * activities built separately, and the detail screen needs that result to show the saved
	 * remark.
	 */
	private static void setRemark(UserDetailActivity a, int row, String name, String phones, String memo) {
		a.findViewById(row).performClick();
		Intent request = nextStarted(a);
		SetRemarkActivity s = open(SetRemarkActivity.class, request);
		((EditText) s.findViewById(R.id.remark_name_et)).setText(name);
		((EditText) s.findViewById(R.id.phone_num_et)).setText(phones);
		((EditText) s.findViewById(R.id.memo_et)).setText(memo);
		s.findViewById(R.id.save_btn).performClick();
		waitUntil(s::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, null);
	}

	@Test
	public void remarkShowsAfterSavingForFriendAndStranger() {
		UserDetailActivity a = detail("10002");
		// The numbers are joined by a full-width comma "，", and two phone rows still result, so
		// that separator is split too.
		setRemark(a, R.id.remark_describe_layout, "张工", "13900000002，13600000001", "同事");
		waitUntil(() -> text(a, R.id.user_detail_name).equals("张工"));
		assertEquals("同事", text(a, R.id.user_detail_remark_describe));
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.phone_num_layout)).getChildCount());

		UserDetailActivity s = detail("10004");
		// A stranger gets a set-notes row in place of the remark layout, and the two swap once a
		// remark is saved.
		assertTrue(shown(s, R.id.set_notes_layout));
		setRemark(s, R.id.set_notes_layout, "小王", "13500000004", "邻居");
		waitUntil(() -> text(s, R.id.user_detail_name).equals("小王"));
		assertTrue(shown(s, R.id.remark_layout) && !shown(s, R.id.set_notes_layout));
		// read back on the next visit
		assertEquals("邻居", text(detail("10004"), R.id.user_detail_remark_describe));
	}

	/**
	 * setup() runs the activity through create, start and resume and makes it visible.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * A filled name view is the sign that the detail request finished.
	 */
	private static UserDetailActivity detail(String custId) {
		UserDetailActivity a = open(UserDetailActivity.class, new Intent().putExtra("cust_id", custId));
		waitUntil(() -> text(a, R.id.user_detail_name).length() > 0);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static boolean on(Activity a, int id) {
		// The switch state is read from the drawable resource the ImageView was given, since it is
		// an ImageView and not a checkable view.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.img_button_toggle_on;
	}

	private static void sql(String sql, Object... args) {
		QyxDatabase.get().execSQL(sql, args);
	}

	/**
	 * A null where clause counts every row.
	 */
	private static long count(String table, String where, String... args) {
		return DatabaseUtils.queryNumEntries(QyxDatabase.get(), table, where, args);
	}

	private static boolean sent(String action) {
		// Searches every broadcast sent by the application during the test, not only the newest
		// one.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> action.equals(i.getAction()));
	}
}
