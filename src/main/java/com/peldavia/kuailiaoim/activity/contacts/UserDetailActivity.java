/*
 * Shows the profile of the user whose id arrives as the "cust_id" intent extra. From this screen
 * the viewer can flip three per-contact switches, add or delete the friend, open a chat or a
 * transfer, report the user, and edit remarks. onCreate binds views and listeners, then starts two
 * ContactsHandle requests: getInfo fills the profile through initUserData, and getBlackList sets
 * the three switch states. Every request shows the loading view first, and each of its result
 * callbacks posts message 0 to myHandler, which hides the loading view again. Remarks are mirrored
 * into QYXApplication.config under cust_id, and a RESULT_OK from SetRemarkActivity (request 100)
 * reloads the profile.
 */
package com.peldavia.kuailiaoim.activity.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldavia.kuailiaoim.BroadcastAction;
import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;
import com.peldavia.kuailiaoim.activity.chat.ChatActivity;
import com.peldavia.kuailiaoim.activity.remark.SetRemarkActivity;
import com.peldavia.kuailiaoim.activity.transfer.TransferActivity;
import com.peldavia.kuailiaoim.callback.IOnBottomDialogListener;
import com.peldavia.kuailiaoim.callback.OnCommonCallBack;
import com.peldavia.kuailiaoim.callback.OnGetAllClassmate;
import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.QYXUserEntity;
import com.peldavia.kuailiaoim.invokeitems.contacts.ApplyAddFriendInvokItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.DeleteFriendsInvokItem;
import com.peldavia.kuailiaoim.invokeitems.friends.GetFriends;
import com.peldavia.kuailiaoim.views.PictureShowActivity;
import com.peldavia.kuailiaoim.widget.DialogUtility;
import com.peldavia.kuailiaoim.widget.MyDialog;
import com.peldavia.kuailiaoim.widget.RoundImageView;
import com.qiyunxin.android.http.cache.HttpStreamCache;
import com.qyx.android.database.FriendDB;
import com.qyx.android.database.TalkMsgManager;
import com.qyx.android.database.TopListMsgManager;
import com.qyx.android.entity.FriendEntity;
import com.qyx.android.protocol.SessionModel;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户详细信息 界面
 */
public class UserDetailActivity extends BaseActivity {

	/**
	 * These view fields are bound in initView, which onCreate runs before any listener or request
	 * that touches them.
	 */
	private TextView user_detail_name, user_detail_nick_name,
			user_detail_remark_describe, user_detail_area, user_detail_age,
			user_detail_email, user_detail_app_name;
	private ImageView user_detail_sex_iv;
	/**
	 * Each switch image shows the state of its matching boolean field, using the toggle_on and
	 * toggle_off drawables.
	 */
	private ImageView forbidmy_switch, forbidhim_switch, blacklist_switch;
	/**
	 * Shown before each ContactsHandle request and hidden by myHandler message 0 when a callback
	 * arrives.
	 */
	private View loading;
	private Button send_msg_btn, apply_add_friends_btn, transfer_btn;
	private RoundImageView user_detail_avatar;
	private LinearLayout bottom_layout, nick_name_layout,
			remark_describe_layout, remark_phone_num_layout, phone_num_layout,
			settingview;
	private RelativeLayout set_notes_layout;
	private ScrollView scrollview;

	/**
	 * Used on deletion to drop the top-list entry and chat messages, and in updateFriendInfo to
	 * rename the top-list entry; both use session type 1 as the chat session does.
	 */
	private TopListMsgManager topListMsgManager = new TopListMsgManager();
	private TalkMsgManager msgManager = new TalkMsgManager();

	/**
	 * Id of the displayed user, read from the intent in onCreate. getStringExtra returns null when
	 * the extra is absent, which is why several click handlers check it with TextUtils.isEmpty
	 * first.
	 */
	private String cust_id = "";
	/**
	 * Display name chosen in initUserData (the remark name if it is non-empty, else the nickname).
	 * It is passed to SetRemarkActivity, to the chat as "stranger_name", and into the delete
	 * confirmation text.
	 */
	private String userName = "";
	/**
	 * Cached switch states, loaded by getBlackList and flipped only after a status 0 reply. A
	 * click uses the current value to choose between the rm call and the add call, so a failed
	 * call leaves the field matching the last known state.
	 */
	private boolean forbidmy_switch_val, forbidhim_switch_val,
			blacklist_switch_val;

	/**
	 * Last user returned by getInfo, stored even when the request failed, so it may be null. The
	 * transfer button does nothing while it is null.
	 */
	private QYXUserEntity qyxUserEntity;

	/**
	 * Handler.Callback that treats message 0 as the end of a request: it reveals scrollview if it
	 * is GONE and hides loading. Any other what value is ignored. Returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	private Handler myHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				if (scrollview != null
						&& scrollview.getVisibility() == View.GONE) {
					scrollview.setVisibility(View.VISIBLE);
				}
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
			}
			return false;
		}
	});

	/**
	 * The order matters: views and listeners must exist before getInfo and getBlackList touch
	 * loading and the switches. Both requests run side by side, and whichever answers first hides
	 * loading even if the other is still pending.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list; onDestroy removes it again.
		QYXApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_user_detail_layout);
		cust_id = getIntent().getStringExtra("cust_id");
		initView();
		initListener();
		backListener();
		getInfo(cust_id);
		getBlackList(cust_id);
	};

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview))
				.setText(getResources().getString(R.string.me_detail));
		((ImageView) findViewById(R.id.title_right_iv))
				.setImageResource(R.drawable.ic_more);

		user_detail_name = (TextView) findViewById(R.id.user_detail_name);
		user_detail_nick_name = (TextView) findViewById(R.id.user_detail_nick_name);
		user_detail_remark_describe = (TextView) findViewById(R.id.user_detail_remark_describe);
		user_detail_area = (TextView) findViewById(R.id.user_detail_area);
		user_detail_age = (TextView) findViewById(R.id.user_detail_age);
		user_detail_email = (TextView) findViewById(R.id.user_detail_email);
		// The app-name field is bound to the user_detail_app_id view, and initUserData fills it
		// with idenum.
		user_detail_app_name = (TextView) findViewById(R.id.user_detail_app_id);
		loading = findViewById(R.id.loading);

		send_msg_btn = (Button) findViewById(R.id.send_msg_btn);
		user_detail_sex_iv = (ImageView) findViewById(R.id.user_detail_sex_iv);
		apply_add_friends_btn = (Button) findViewById(R.id.apply_add_friends_btn);
		user_detail_avatar = (RoundImageView) findViewById(R.id.user_detail_avatar);

		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		nick_name_layout = (LinearLayout) findViewById(R.id.nick_name_layout);

		remark_describe_layout = (LinearLayout) findViewById(R.id.remark_describe_layout);
		remark_phone_num_layout = (LinearLayout) findViewById(R.id.remark_phone_num_layout);
		phone_num_layout = (LinearLayout) findViewById(R.id.phone_num_layout);
		set_notes_layout = (RelativeLayout) findViewById(R.id.set_notes_layout);

		scrollview = (ScrollView) findViewById(R.id.scrollview);
		transfer_btn = (Button) findViewById(R.id.transfer_btn);
		settingview = (LinearLayout) findViewById(R.id.user_setting_layout);

		forbidmy_switch = (ImageView) findViewById(R.id.forbidmy_switch);
		forbidhim_switch = (ImageView) findViewById(R.id.forbidhim_switch);
		// 黑名单
		blacklist_switch = (ImageView) findViewById(R.id.blacklist_switch);
	}

	/**
	 * Wires every click on the screen. None of them start until the user taps, so cust_id is
	 * already set by then.
	 */
	@Override
	protected void initListener() {
		// The title's more icon only makes the settings panel visible; nothing in this class hides
		// it again.
		findViewById(R.id.title_right_iv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						settingview.setVisibility(View.VISIBLE);
					}
				});
		// On a click, rmForbidMy runs if the switch is on and addForbidMy runs otherwise. A status
		// 0 reply flips the field and sets the matching image, and any other status toasts a
		// non-empty message.
		forbidmy_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (forbidmy_switch_val) {
					loading.setVisibility(View.VISIBLE);
					ContactsHandle.rmForbidMy(cust_id,
							new ContactsHandle.IrmForbidMyListener() {

								@Override
								public void onrmForbidMyResult(int status,
										String msg) {
									// Hides loading whatever the outcome, before the status is
									// checked.
									myHandler.sendEmptyMessage(0);
									if (status == 0) {
										// Flips only on success, so the field keeps following the
										// server state.
										forbidmy_switch_val = !forbidmy_switch_val;
										forbidmy_switch
												.setImageResource(R.drawable.img_button_toggle_off);
									} else if (!TextUtils.isEmpty(msg)) {
										QYXApplication.showToast(msg);
									}
								}
							});
				} else {
					loading.setVisibility(View.VISIBLE);
					ContactsHandle.addForbidMy(cust_id,
							new ContactsHandle.IaddForbidMyListener() {

								@Override
								public void onaddForbidMyResult(int status,
										String msg) {
									myHandler.sendEmptyMessage(0);
									if (status == 0) {
										forbidmy_switch_val = !forbidmy_switch_val;
										forbidmy_switch
												.setImageResource(R.drawable.img_button_toggle_on);
									} else if (!TextUtils.isEmpty(msg)) {
										QYXApplication.showToast(msg);
									}
								}
							});
				}
			}
		});
		// Same pattern as forbidmy_switch, but through rmForbidHim and addForbidHim for the
		// forbidhim state.
		forbidhim_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (forbidhim_switch_val) {
					loading.setVisibility(View.VISIBLE);
					ContactsHandle.rmForbidHim(cust_id,
							new ContactsHandle.IrmForbidHimListener() {

								@Override
								public void onrmForbidHimResult(int status,
										String msg) {
									myHandler.sendEmptyMessage(0);
									if (status == 0) {
										forbidhim_switch_val = !forbidhim_switch_val;
										forbidhim_switch
												.setImageResource(R.drawable.img_button_toggle_off);
									} else if (!TextUtils.isEmpty(msg)) {
										QYXApplication.showToast(msg);
									}
								}
							});
				} else {
					loading.setVisibility(View.VISIBLE);
					ContactsHandle.addForbidHim(cust_id,
							new ContactsHandle.IaddForbidHimListener() {

								@Override
								public void onaddForbidHimResult(int status,
										String msg) {
									myHandler.sendEmptyMessage(0);
									if (status == 0) {
										forbidhim_switch_val = !forbidhim_switch_val;
										forbidhim_switch
												.setImageResource(R.drawable.img_button_toggle_on);
									} else if (!TextUtils.isEmpty(msg)) {
										QYXApplication.showToast(msg);
									}
								}
							});
				}
			}
		});
		// 黑名单
		blacklist_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same add/remove pattern as the other switches, except that each successful
				// change also starts GetFriendsAsyc to reload the friend list into FriendDB.
				if (blacklist_switch_val) {
					loading.setVisibility(View.VISIBLE);
					ContactsHandle.rmBlackList(cust_id,
							new ContactsHandle.IrmBlackListListener() {

								@Override
								public void onrmBlackListResult(int status,
										String msg) {
									myHandler.sendEmptyMessage(0);
									if (status == 0) {
										blacklist_switch_val = !blacklist_switch_val;
										blacklist_switch
												.setImageResource(R.drawable.img_button_toggle_off);
										new GetFriendsAsyc().execute();
									} else if (!TextUtils.isEmpty(msg)) {
										QYXApplication.showToast(msg);
									}
								}
							});
				} else {
					loading.setVisibility(View.VISIBLE);
					ContactsHandle.addBlackList(cust_id,
							new ContactsHandle.IaddBlackListListener() {

								@Override
								public void onaddBlackListResult(int status,
										String msg) {
									myHandler.sendEmptyMessage(0);
									if (status == 0) {
										blacklist_switch_val = !blacklist_switch_val;
										blacklist_switch
												.setImageResource(R.drawable.img_button_toggle_on);
										new GetFriendsAsyc().execute();
									} else if (!TextUtils.isEmpty(msg)) {
										QYXApplication.showToast(msg);
									}
								}
							});
				}
			}
		});

		// 举报好友
		findViewById(R.id.report_friend_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reporting needs a non-empty cust_id, which is sent to the report screen
						// as "to_cust_id".
						if (!TextUtils.isEmpty(cust_id)) {
							Intent intent = new Intent(UserDetailActivity.this,
									ReportContactsOrGroupActivity.class);
							intent.putExtra("to_cust_id", cust_id);
							startActivity(intent);
						}
					}
				});

		// Opens SetRemarkActivity with request code 100 and the current userName. onActivityResult
		// reloads the profile when that screen returns RESULT_OK.
		set_notes_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserDetailActivity.this,
						SetRemarkActivity.class);
				intent.putExtra("to_cust_id", cust_id);
				intent.putExtra("userName", userName);
				startActivityForResult(intent, 100);
			}
		});

		// The memo row and the phone row open the same editor with "is_update" set to true and no
		// userName, also under request code 100.
		remark_describe_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserDetailActivity.this,
						SetRemarkActivity.class);
				intent.putExtra("to_cust_id", cust_id);
				intent.putExtra("is_update", true);
				startActivityForResult(intent, 100);
			}
		});
		remark_phone_num_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserDetailActivity.this,
						SetRemarkActivity.class);
				intent.putExtra("to_cust_id", cust_id);
				intent.putExtra("is_update", true);
				startActivityForResult(intent, 100);
			}
		});

		// 删除好友
		findViewById(R.id.delete_friend_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletion goes through a confirmation dialog (deleteFriendsDailog) before
						// deleteFriends is called.
						if (!TextUtils.isEmpty(cust_id)) {
							deleteFriendsDailog();
						}
					}
				});

		user_detail_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the large avatar URL and passes it both as "content" and as the only
				// entry of "imgList" for the picture viewer.
				String big_path = APIConfiguration.getAvatarUrlBig(cust_id, 1);
				ArrayList<String> imgs = new ArrayList<String>();
				Intent show = new Intent(UserDetailActivity.this,
						PictureShowActivity.class);
				show.putExtra("content", big_path);
				imgs.add(big_path);
				show.putStringArrayListExtra("imgList", imgs);
				startActivity(show);
			}
		});

		findViewById(R.id.send_msg_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens a chat session whose id is cust_id parsed as a long, with type 1.
						// Long.valueOf throws NumberFormatException for a non-numeric id.
						// CLEAR_TOP is added and this screen finishes, so it is not left on the
						// back stack.
						if (!TextUtils.isEmpty(cust_id)) {
							Intent intent = new Intent(UserDetailActivity.this,
									ChatActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Bundle bu = new Bundle();
							SessionModel sessionModel = new SessionModel();
							sessionModel.setSessionId(Long.valueOf(cust_id));
							sessionModel.setSessionType(1);
							bu.putParcelable("session", sessionModel);
							bu.putString("stranger_name",
									userName);
							intent.putExtras(bu);
							startActivity(intent);
							finish();
						}
					}
				});
		apply_add_friends_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				applyAddFriend();
			}
		});

		transfer_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs the loaded profile, because the transfer screen gets the nickname as
				// "cust_name" and the mobile as "cust_account".
				if (qyxUserEntity != null) {
					Intent mIntent = new Intent(UserDetailActivity.this,
							TransferActivity.class);
					mIntent.putExtra("cust_id", cust_id);
					mIntent.putExtra("cust_name", qyxUserEntity.nickname);
					mIntent.putExtra("cust_account", qyxUserEntity.mobile);
					startActivity(mIntent);
				}
			}
		});
	}

	/**
	 * Shows loading and requests the profile. The callback stores the user even on failure, and
	 * only a status 0 reply with a non-null user reaches initUserData. isCache is passed through
	 * so that initUserData can skip its local updates for cached data.
	 */
	private void getInfo(String cust_id) {
		loading.setVisibility(View.VISIBLE);
		ContactsHandle.getUserDetail(cust_id,
				new ContactsHandle.IGetUserDetailListener() {

					@Override
					public void onGetUserDetailResult(int status, String msg,
							QYXUserEntity user, boolean isCache) {
						myHandler.sendEmptyMessage(0);
						qyxUserEntity = user;
						if (status == 0 && user != null) {
							initUserData(user, isCache);
						} else if (!TextUtils.isEmpty(msg)) {
							QYXApplication.showToast(msg);
						}
					}
				});
	}

	/**
	 * Asks QYXApplication.getAllClassmate for the friend list. On success a new thread writes the
	 * list to the database. onFail is empty, so a failure changes nothing, including the
	 * IS_GET_ALL_FRIENDS flag.
	 */
	private void getAllFriends() {
		OnGetAllClassmate onGetAllClassmate = new OnGetAllClassmate() {

			@Override
			public void onSucceeful(GetFriends.getAllFriendResult result) {
				final GetFriends.getAllFriendResult results = result;
				new Thread(new Runnable() {

					@Override
					public void run() {
						boolean is_update = false;
						// A null or empty list leaves FriendDB untouched, and then no refresh
						// broadcast is sent either.
						if (results.friends != null
								&& results.friends.size() > 0) {
							FriendDB.updateFriends(results.friends);
							is_update = true;
						}
						// Only a positive last_update_id is saved; zero or a negative value keeps
						// the stored id.
						if (results.last_update_id > 0) {
							QYXApplication.config
									.setFriendLastUpdateId(results.last_update_id);
						}
						if (is_update) {
							Intent intent = new Intent(
									BroadcastAction.ACTION_REFRESH_FRIEND);
							sendBroadcast(intent);
						}

						// Cleared after the database writes and the broadcast, at the end of each
						// successful run.
						QYXApplication.IS_GET_ALL_FRIENDS = false;
					}
				}).start();
			}

			@Override
			public void onFail() {
			}
		};

		QYXApplication.getAllClassmate(onGetAllClassmate);
	}

	/**
	 * Loads the three per-contact flags. On status 0 it sets all three fields and images together;
	 * otherwise it toasts a non-empty message and leaves the defaults (false, with the images from
	 * the layout).
	 */
	private void getBlackList(String cust_id) {
		loading.setVisibility(View.VISIBLE);
		ContactsHandle.getBlackList(cust_id,
				new ContactsHandle.IGetBlackListListener() {

					@Override
					public void onGetBlackListResult(int status, String msg,
							boolean forbidMy, boolean forbidHim,
							boolean blackList) {
						myHandler.sendEmptyMessage(0);
						if (status == 0) {
							forbidmy_switch_val = forbidMy;
							forbidhim_switch_val = forbidHim;
							blacklist_switch_val = blackList;
							if (forbidMy) {
								forbidmy_switch
										.setImageResource(R.drawable.img_button_toggle_on);
							} else {
								forbidmy_switch
										.setImageResource(R.drawable.img_button_toggle_off);
							}
							if (forbidHim) {
								forbidhim_switch
										.setImageResource(R.drawable.img_button_toggle_on);
							} else {
								forbidhim_switch
										.setImageResource(R.drawable.img_button_toggle_off);
							}
							if (blackList) {
								blacklist_switch
										.setImageResource(R.drawable.img_button_toggle_on);
							} else {
								blacklist_switch
										.setImageResource(R.drawable.img_button_toggle_off);
							}
						} else if (!TextUtils.isEmpty(msg)) {
							QYXApplication.showToast(msg);
						}
					}
				});
	}

	/**
	 * Sends a friend request for cust_id with an empty second argument. On success the reply is
	 * cast to ApplyAddFriendInvokItemResult and its msg is toasted; on failure the reason is
	 * toasted. Loading is hidden in both cases.
	 */
	private void applyAddFriend() {
		loading.setVisibility(View.VISIBLE);
		ContactsHandle.applyAddFriend(cust_id, "", new OnCommonCallBack() {

			@Override
			public void onSuccess(Object result) {
				myHandler.sendEmptyMessage(0);
				ApplyAddFriendInvokItem.ApplyAddFriendInvokItemResult results = (ApplyAddFriendInvokItem.ApplyAddFriendInvokItemResult) result;
				QYXApplication.showToast(results.msg);

			}

			@Override
			public void onFailed(String reason) {
				myHandler.sendEmptyMessage(0);
				QYXApplication.showToast(reason);
			}
		});
	}

	/**
	 * 删除好友
	 */
	private void deleteFriends() {
		// Asks the server to delete the friend. With status 0 it removes the FriendDB row, the
		// type 1 top-list entry, and the single-chat messages between cust_id and the current
		// user. It then broadcasts DELETE_FRIEND_ACTION with cust_id and closes the screen. A
		// non-zero status only hides loading.
		loading.setVisibility(View.VISIBLE);
		ContactsHandle.deleteFriends(cust_id, new OnCommonCallBack() {

			@Override
			public void onSuccess(Object result) {
				myHandler.sendEmptyMessage(0);
				DeleteFriendsInvokItem.DeleteFriendsInvokItemResult results = (DeleteFriendsInvokItem.DeleteFriendsInvokItemResult) result;
				if (result != null) {
					if (results.status == 0) {
						QYXApplication.showToast(results.msg);
						FriendDB.deleteFriend(cust_id);
						topListMsgManager.deleteByMsg(Long.valueOf(cust_id),
								1);
						msgManager.deleteSingleChatMsg(Long.valueOf(cust_id),
								Long.valueOf(QYXApplication.getCustId()));
						Intent intent = new Intent(
								BroadcastAction.DELETE_FRIEND_ACTION);
						intent.putExtra("cust_id", cust_id);
						sendBroadcast(intent);
						finish();
					}
				}
			}

			@Override
			public void onFailed(String reason) {
				// The failure path toasts before hiding loading, the reverse of the success path's
				// order.
				QYXApplication.showToast(reason);
				myHandler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * The delete_friend string is formatted with MessageFormat, with userName as argument {0}.
	 * Confirming runs deleteFriends.
	 */
	private void deleteFriendsDailog() {
		DialogUtility.showDialog(
				this,
				MessageFormat
						.format(getResources().getString(R.string.delete_friend),
								userName), R.string.yes, R.string.no, true,
				new IOnBottomDialogListener() {

					@Override
					public void onClicked() {
						deleteFriends();
					}
				});
	}

	/**
	 * 更新本地好友信息
	 * 
	 * @param qyxUserEntity
	 */
	private void updateFriendInfo(QYXUserEntity qyxUserEntity) {

		// Only acts when the user is already in FriendDB and either the nickname or the remark
		// name differs from the stored one. For example, stored nick "A" with remark "" against a
		// fresh nick "B" with remark "" rewrites pinyin_name and nick_name and sets the top-list
		// chat_name to "B". A broadcast is sent if any write reports a change.
		FriendEntity friendEntity = FriendDB.getFriend(qyxUserEntity.custid);
		if (friendEntity != null) {
			if (!qyxUserEntity.nickname.equals(friendEntity.nick_name)
					|| !qyxUserEntity.remarkname
							.equals(friendEntity.remarks_name)) {
				boolean is_send = false;
				if (FriendDB.updateFriend(qyxUserEntity.custid, "pinyin_name",
						qyxUserEntity.pinyinname)) {
					is_send = true;
				}
				if (FriendDB.updateFriend(qyxUserEntity.custid, "nick_name",
						qyxUserEntity.nickname)) {
					is_send = true;
				}
				// The top-list title uses the remark name when one is set and falls back to the
				// nickname, the same choice initUserData makes for userName.
				if (!TextUtils.isEmpty(qyxUserEntity.remarkname)) {
					if (topListMsgManager.updateTopMsgByField(
							Long.valueOf(qyxUserEntity.custid), 1, "chat_name",
							qyxUserEntity.remarkname) > 0) {
						is_send = true;
					}
				} else {
					if (topListMsgManager.updateTopMsgByField(
							Long.valueOf(qyxUserEntity.custid), 1, "chat_name",
							qyxUserEntity.nickname) > 0) {
						is_send = true;
					}
				}
				if (is_send) {
					Intent intent = new Intent(
							BroadcastAction.ACTION_REFRESH_FRIEND_NAME);
					sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * 联系人联系方式
	 * 
	 * @param phoneNums
	 * @param is_show_view
	 * @return
	 */
	private View getPhoneNumView(String phoneNums, boolean is_show_view) {
		// Inflates one phone row. The divider line is shown only when is_show_view is true, and
		// tapping the number reads the row's text and opens the call dialog.
		View view = View.inflate(this, R.layout.item_remark_phone_layout, null);
		final TextView phoneNumTv = (TextView) view.findViewById(R.id.phone_num_tv);
		View line_view = view.findViewById(R.id.line_view);
		if (is_show_view) {
			line_view.setVisibility(View.VISIBLE);
		} else {
			line_view.setVisibility(View.GONE);
		}
		phoneNumTv.setText(phoneNums);
		phoneNumTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String Telphone = phoneNumTv.getText().toString();
				callPhoneDialog(Telphone);
			}
		});
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100 with RESULT_OK reloads; any other result passes straight to the
		// superclass.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			getInfo(cust_id);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QYXApplication.getInstance().removeActivity(this);
	}

	/**
	 * Runs getAllFriends from the task's worker thread. There is no onPostExecute, so the task
	 * returns no result to the UI.
	 */
	private class GetFriendsAsyc extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			getAllFriends();
			return null;
		}
	}

	/**
	 * Shows a MyDialog with a one-item menu built from the call_phone string. Item 0 starts
	 * ACTION_CALL with a "tel:" URI, which dials directly and needs the CALL_PHONE permission. Any
	 * item click dismisses the dialog.
	 */
	private void callPhoneDialog(final String phoneNum) {
		String[] call_phone_text = new String[] { QYXApplication.getAppContext()
				.getResources().getString(R.string.call_phone) };
		final MyDialog.Builder dlg = new MyDialog.Builder(this);
		final ListView menus = new ListView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		menus.setLayoutParams(params);
		// The label array is also kept as the list view's tag.
		menus.setTag(call_phone_text);
		menus.setAdapter(new ArrayAdapter<String>(QYXApplication
				.getAppContext(), R.layout.custom_contenxt_menu_item,
				call_phone_text));
		dlg.setListView(menus);
		dlg.setMessage("");
		dlg.create().show();

		menus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					Uri uri = Uri.parse("tel:" + phoneNum);
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setAction("android.intent.action.CALL");
					intent.setData(uri);
					startActivity(intent);
					break;
				default:
					break;
				}
				dlg.getDialog().dismiss();
			}
		});
	}

	/**
	 * 备注信息保存到本地
	 */
	private void setRemarkInfoToLoca(String remarkName, String phoneNum,
			String memo) {
		// Stores the three remark fields as one JSON string under cust_id, e.g.
		// {"remark_name":"Ann","phone_num":"1,2","memo":"x"}. JSONObject.put with a null value
		// removes the key, so null fields are simply left out.
		JSONObject json = new JSONObject();
		try {
			json.put("remark_name", remarkName);
			json.put("phone_num", phoneNum);
			json.put("memo", memo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null) {
			QYXApplication.config.setStrangerFriendsJson(cust_id,
					json.toString());
		}
		// The remark name is also saved on its own, separately from the JSON.
		QYXApplication.config.setFriendsRemarkName(cust_id, remarkName);
	}

	/**
	 * 从本地读取备注信息
	 * 
	 * @param qyxUserEntity
	 * @return
	 */
	private QYXUserEntity getRemarkInfoByLoca(QYXUserEntity qyxUserEntity) {
		// Reads the JSON written by setRemarkInfoToLoca and overwrites only the fields whose keys
		// are present. An empty or malformed string leaves the entity as it was, and the same
		// object is returned, mutated.
		String content = QYXApplication.config.getStrangerFriendsJson(cust_id);
		if (!TextUtils.isEmpty(content)) {
			JSONObject json;
			try {
				json = new JSONObject(content);
				if (json != null) {
					if (json.has("remark_name")) {
						qyxUserEntity.remarkname = json.optString("remark_name");
					}
					if (json.has("phone_num")) {
						qyxUserEntity.remarkPhonenumber = json
								.optString("phone_num");
					}
					if (json.has("memo")) {
						qyxUserEntity.remarkMemo = json.optString("memo");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return qyxUserEntity;
	}

	/**
	 * 用户信息初始化
	 * 
	 * @param qyxUserEntity
	 */
	private void initUserData(QYXUserEntity qyxUserEntity, boolean isCache) {
		// For friends the server's remarks are written locally first and then read back, so they
		// round-trip. Non-friends get only the remarks stored earlier for this cust_id.
		if (qyxUserEntity.is_friend == 1) {
			setRemarkInfoToLoca(qyxUserEntity.remarkname,
					qyxUserEntity.remarkPhonenumber, qyxUserEntity.remarkMemo);
		}

		qyxUserEntity = getRemarkInfoByLoca(qyxUserEntity);

		String small = APIConfiguration.getAvatarUrlNormal(qyxUserEntity.custid, 1);
		// Only fresh data updates the local friend record and drops the cached small and large
		// avatar bitmaps. Cached data skips both steps.
		if (!isCache) {
			updateFriendInfo(qyxUserEntity);
			String big = APIConfiguration.getAvatarUrlBig(qyxUserEntity.custid, 1);
			// 更新本地缓存头像信息
			HttpStreamCache.getInstance().ClearCacheBitmap(small);
			HttpStreamCache.getInstance().ClearCacheBitmap(big);
		}

		user_detail_avatar.SetUrl(small);
		// With a remark name the title shows it and the nickname row shows the nickname; without
		// one the title shows the nickname and the nickname row is hidden.
		if (!TextUtils.isEmpty(qyxUserEntity.remarkname)) {
			userName = qyxUserEntity.remarkname;
			user_detail_name.setText(qyxUserEntity.remarkname);
			user_detail_nick_name.setText(qyxUserEntity.nickname);
			nick_name_layout.setVisibility(View.VISIBLE);
		} else {
			userName = qyxUserEntity.nickname;
			user_detail_name.setText(qyxUserEntity.nickname);
			nick_name_layout.setVisibility(View.GONE);
		}

		// 设置备注描述视图
		user_detail_remark_describe.setText(qyxUserEntity.remarkMemo);
		// The memo row is shown only when the memo is non-empty.
		if (!TextUtils.isEmpty(qyxUserEntity.remarkMemo)) {
			remark_describe_layout.setVisibility(View.VISIBLE);
		} else {
			remark_describe_layout.setVisibility(View.GONE);
		}
		// 设置联系方式视图
		if (!TextUtils.isEmpty(qyxUserEntity.remarkPhonenumber)) {
			remark_phone_num_layout.setVisibility(View.VISIBLE);
		} else {
			remark_phone_num_layout.setVisibility(View.GONE);
		}
		// 清除所有的联系方式
		phone_num_layout.removeAllViews();
		// Numbers are split on commas into one row each, with a divider under every row except the
		// last. For example, "111,222,333" gives three rows with dividers under the first two.
		// split drops trailing empty parts, so "111," gives a single row without a divider.
		if (!TextUtils.isEmpty(qyxUserEntity.remarkPhonenumber)) {
			if (qyxUserEntity.remarkPhonenumber.indexOf(",") > -1) {
				String phoneNums[] = qyxUserEntity.remarkPhonenumber.split(",");
				int size = phoneNums.length;
				for (int i = 0; i < size; i++) {
					phone_num_layout.addView(getPhoneNumView(phoneNums[i],
							(i != size - 1)));
				}
			} else {
				phone_num_layout.addView(getPhoneNumView(
						qyxUserEntity.remarkPhonenumber, false));
			}
		}

		// 无备注时显示设置备注入口，否则显示备注区域
		if (TextUtils.isEmpty(qyxUserEntity.remarkMemo)
				&& TextUtils.isEmpty(qyxUserEntity.remarkPhonenumber)) {
			// The "set notes" entry appears only when both the memo and the phone are empty; a
			// remark name alone still counts as empty here.
			set_notes_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.remark_layout).setVisibility(View.GONE);
		} else {
			set_notes_layout.setVisibility(View.GONE);
			findViewById(R.id.remark_layout).setVisibility(View.VISIBLE);
		}

		user_detail_area.setText(qyxUserEntity.area);
		// Sex 1 shows the man icon, and any other value shows the woman icon.
		if (qyxUserEntity.sex == 1) {
			user_detail_sex_iv.setImageResource(R.drawable.icon_man);
		} else {
			user_detail_sex_iv.setImageResource(R.drawable.icon_woman);
		}
		// Appending "" turns the age into a String before setText.
		user_detail_age.setText(qyxUserEntity.age + "");
		user_detail_email.setText(qyxUserEntity.email);
		user_detail_app_name.setText(qyxUserEntity.idenum);

		// is_friend 0 means a stranger, who gets only the add button. Any other value shows the
		// send button, the bottom settings, and the title's more layout.
		if (qyxUserEntity.is_friend == 0) {
			apply_add_friends_btn.setVisibility(View.VISIBLE);
			send_msg_btn.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
		} else {
			apply_add_friends_btn.setVisibility(View.GONE);
			send_msg_btn.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.VISIBLE);
			findViewById(R.id.title_right_iv_layout).setVisibility(View.VISIBLE);
		}
		// Viewing one's own profile hides every action, including transfer, whatever is_friend
		// says.
		if (qyxUserEntity.custid.equals(QYXApplication.getCustId())) {
			bottom_layout.setVisibility(View.GONE);
			send_msg_btn.setVisibility(View.GONE);
			apply_add_friends_btn.setVisibility(View.GONE);
			transfer_btn.setVisibility(View.GONE);
			findViewById(R.id.title_right_iv_layout).setVisibility(View.GONE);
		}
	}

}
