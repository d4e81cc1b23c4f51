/*
 * Wraps each contacts-related server call as an invoke item, hands it to the shared
 * HttpRequestAsyncTaskQueue singleton inside an HttpTextAsyncTask, and relays the outcome to a
 * caller-supplied callback. The calls cover deleting, applying for, accepting, reporting and
 * searching friends, setting remarks, reading user details, and reading or toggling blacklist and
 * block flags. Every static method takes the same path: build the item from its arguments, enqueue
 * it with an anonymous OnHttpRequestTextListener, then in OnSuccess cast the item back to its
 * concrete type and read getOutput(). The class holds no state, returns nothing, and ignores
 * progress reports.
 */
package com.peldavia.kuailiaoim.activity.contacts;

import com.peldavia.kuailiaoim.callback.OnCommonCallBack;
import com.peldavia.kuailiaoim.entities.QYXUserEntity;
import com.peldavia.kuailiaoim.invokeitems.contacts.AcceptFriendInvokeItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.ApplyAddFriendInvokItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.DeleteFriendsInvokItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.GetBlackListInvokeItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.GetUserDetailInvokeItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.ReportFriendsInvokItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.SearchFriendsByPhoneNumInvokeItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.SetRemarkInvokItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.addBlackListInvokeItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.addForbidHimInvokeItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.addForbidMyInvokeItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.rmBlackListInvokeItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.rmForbidHimInvokeItem;
import com.peldavia.kuailiaoim.invokeitems.contacts.rmForbidMyInvokeItem;
import com.qiyunxin.android.http.listener.OnHttpRequestTextListener;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qiyunxin.android.http.net.HttpRequestAsyncTaskQueue;
import com.qiyunxin.android.http.net.HttpTextAsyncTask;
import com.qyx.android.entity.FriendEntity;

import java.util.ArrayList;

/**
 * Two callback styles are used: the four OnCommonCallBack methods hand over the raw result object,
 * while the rest use the nested single-method listener interfaces, unpack status, msg and payload
 * fields, and substitute status -1 whenever there is no result or the request fails.
 */
public class ContactsHandle {

	/**
	 * 删除好友
	 *
	 * @param to_cust_id
	 * @param mBack
	 */
	public static void deleteFriends(String to_cust_id,final OnCommonCallBack mBack) {
		// The cast in OnSuccess below requires the queue to pass back an item of this same type.
		DeleteFriendsInvokItem item = new DeleteFriendsInvokItem(to_cust_id);
		// Request type 0 is used here, by the other three OnCommonCallBack methods and by
		// acceptFriend; the lookup and blacklist methods further down use 4.
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						DeleteFriendsInvokItem.DeleteFriendsInvokItemResult result = ((DeleteFriendsInvokItem) item).getOutput();
						// There is no null check here, unlike the listener-based methods, so
						// onSuccess receives whatever getOutput() returned, null included.
						mBack.onSuccess(result);
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						// The HTTP layer's reason text is forwarded unchanged and isCache is
						// dropped.
						mBack.onFailed(reason);

					}
				});

	}
	/**
	 * 申请添加好友
	 * @param cust_id
	 * @param notes
	 * @param mOnCommonCallBack
	 */
	public static void  applyAddFriend(String cust_id,String notes,final OnCommonCallBack mOnCommonCallBack){
		// The note text travels in the same request as the target cust_id.
		ApplyAddFriendInvokItem item = new ApplyAddFriendInvokItem(cust_id,notes);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						ApplyAddFriendInvokItem.ApplyAddFriendInvokItemResult result = ((ApplyAddFriendInvokItem) item).getOutput();
						mOnCommonCallBack.onSuccess(result);

					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						mOnCommonCallBack.onFailed(reason);

					}
				});

	}

	/**
	 * 举报用户
	 * @param content
	 * @param to_cust_id
	 * @param spam_type_id
	 * @param type
	 * @param mBack
	 */
	public static void  reportFriends(String content,String to_cust_id,int spam_type_id,int type,final OnCommonCallBack mBack){
		// spam_type_id and type are passed through as given; no range check is made here.
		ReportFriendsInvokItem item = new ReportFriendsInvokItem(content,to_cust_id,spam_type_id,type);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						ReportFriendsInvokItem.ReportFriendsInvokItemResult result = ((ReportFriendsInvokItem) item).getOutput();
						mBack.onSuccess(result);
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						mBack.onFailed(reason);
					}
				});
	}

	/**
	 * 设置备注
	 * @param to_cust_id
	 * @param remarkName
	 * @param phoneNum
	 * @param memo
	 * @param mBack
	 */
	public static void  setRemark(String to_cust_id,String remarkName,String phoneNum,String memo,final OnCommonCallBack mBack){
		// All four values go into one request; nothing here filters null or empty values.
		SetRemarkInvokItem item = new SetRemarkInvokItem(to_cust_id,remarkName,phoneNum,memo);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						SetRemarkInvokItem.SetRemarkInvokItemResult result = ((SetRemarkInvokItem) item).getOutput();
						mBack.onSuccess(result);
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						mBack.onFailed(reason);
					}
				});
	}

	/**
	 * The request is keyed by notice_id rather than by a user id; on success the listener gets the
	 * server status, message and the resulting FriendEntity.
	 */
	public static void acceptFriend(String notice_id, final IAcceptFriendListener mAcceptFriendListener) {

		AcceptFriendInvokeItem acceptItem = new AcceptFriendInvokeItem(notice_id);

		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(acceptItem).SetRequestType(0), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						AcceptFriendInvokeItem.AcceptFriendResult result = ((AcceptFriendInvokeItem) item).getOutput();
						if (result != null) {
							mAcceptFriendListener.onAcceptFriendResult(result.status, result.msg, result.friend);
						} else {
							// A null output is reported as status -1 with an empty message and no
							// friend, so the listener still gets exactly one call.
							mAcceptFriendListener.onAcceptFriendResult(-1, "", null);
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						// On failure the status is also -1 but msg carries the HTTP layer's
						// reason, which is the only way to tell this case from a null output.
						mAcceptFriendListener.onAcceptFriendResult(-1, reason, null);
					}
				});

	}


	public static void searchAccount(String phoneNum, final ISearchAccountListener mSearchAccountListener) {

		SearchFriendsByPhoneNumInvokeItem item = new SearchFriendsByPhoneNumInvokeItem(phoneNum);
		// The account lookup is sent with request type 4, like the other read and blacklist calls
		// below.
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(4), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {
						SearchFriendsByPhoneNumInvokeItem.SearchFriendsByPhoneNumInvokeItemResult result = ((SearchFriendsByPhoneNumInvokeItem) item).getOutput();
						if (result != null) {
							// result.users may hold several matches; on null output or failure the
							// list argument is null, not empty.
							mSearchAccountListener.onSearchAccountResult(result.status, result.msg, result.users);
						} else {
							mSearchAccountListener.onSearchAccountResult(-1, "", null);
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						mSearchAccountListener.onSearchAccountResult(-1, reason, null);
					}
				});
	}

	public static void getUserDetail(String cust_id, final IGetUserDetailListener mGetUserDetailListener) {

		GetUserDetailInvokeItem item = new GetUserDetailInvokeItem(cust_id);

		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(4), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						GetUserDetailInvokeItem.GetUserDetailInvokeItemResult result = ((GetUserDetailInvokeItem) item).getOutput();
						if (result != null) {
							// This is the only method that forwards isCache, on success and on
							// failure, so a listener can tell a cached answer from a fresh one.
							mGetUserDetailListener.onGetUserDetailResult(result.status, result.msg, result.user, isCache);
						} else {
							mGetUserDetailListener.onGetUserDetailResult(-1, "", null, isCache);
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						mGetUserDetailListener.onGetUserDetailResult(-1, reason, null, isCache);
					}
				});

	}

	/**
	 * 获取黑名单及屏蔽状态
	 * @param cust_id
	 * @param mGetBlackListListener
	 */
	public static void  getBlackList(String cust_id,final IGetBlackListListener mGetBlackListListener){

		// One reply carries three flags, forbidMy, forbidHim and blackList, which correspond to
		// the add/rm method pairs below.
		GetBlackListInvokeItem item =new GetBlackListInvokeItem(cust_id);

		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(4), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						GetBlackListInvokeItem.GetBlackListResult result = ((GetBlackListInvokeItem) item).getOutput();
						if (result != null) {
							mGetBlackListListener.onGetBlackListResult(result.status, result.msg,result.forbidMy,result.forbidHim,result.blackList);
						} else {
							// Null output and failure are reported identically: status -1, the
							// fixed message "连接服务器失败" (server connection failed), and all three
							// flags false, so false here does not mean a flag is known to be off.
							mGetBlackListListener.onGetBlackListResult(-1, "连接服务器失败", false,false,false);
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						// The HTTP layer's reason is discarded in favour of the fixed message.
						mGetBlackListListener.onGetBlackListResult(-1, "连接服务器失败", false,false,false);
					}
				});

	}
	/**
	 * 添加黑名单
	 * @param cust_id
	 * @param maddBlackListListener
	 */
	public static void  addBlackList(String cust_id,final IaddBlackListListener maddBlackListListener){

		// This method and the five after it share one shape: cust_id in, status and msg out, with
		// -1 and the fixed connection-failure message for both null output and failure.
		addBlackListInvokeItem item =new addBlackListInvokeItem(cust_id);

		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(4), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						addBlackListInvokeItem.addBlackListResult result = ((addBlackListInvokeItem) item).getOutput();
						if (result != null) {
							maddBlackListListener.onaddBlackListResult(result.status, result.msg);
						} else {
							maddBlackListListener.onaddBlackListResult(-1, "连接服务器失败");
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						maddBlackListListener.onaddBlackListResult(-1,"连接服务器失败");
					}
				});


	}
	/**
	 * 解除黑名单
	 * @param cust_id
	 * @param mrmBlackListListener
	 */
	public static void  rmBlackList(String cust_id,final IrmBlackListListener mrmBlackListListener){

		// Reverses addBlackList for the same cust_id; its effect shows up as blackList in
		// getBlackList.
		rmBlackListInvokeItem item=new rmBlackListInvokeItem(cust_id);

		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(4), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						rmBlackListInvokeItem.rmBlackListResult result = ((rmBlackListInvokeItem) item).getOutput();
						if (result != null) {
							mrmBlackListListener.onrmBlackListResult(result.status, result.msg);
						} else {
							mrmBlackListListener.onrmBlackListResult(-1, "连接服务器失败");
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						mrmBlackListListener.onrmBlackListResult(-1,"连接服务器失败");
					}
				});




	}
	/**
	 * 用户屏蔽我
	 * @param cust_id
	 * @param maddForbidMyListener
	 */
	public static void  addForbidMy(String cust_id,final IaddForbidMyListener maddForbidMyListener){


		// Pairs with rmForbidMy; the current state of this flag comes back as forbidMy from
		// getBlackList.
		addForbidMyInvokeItem item =new addForbidMyInvokeItem(cust_id);

		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(4), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						addForbidMyInvokeItem.addForbidMyResult result = ((addForbidMyInvokeItem) item).getOutput();
						if (result != null) {
							maddForbidMyListener.onaddForbidMyResult(result.status, result.msg);
						} else {
							maddForbidMyListener.onaddForbidMyResult(-1, "连接服务器失败");
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						maddForbidMyListener.onaddForbidMyResult(-1,"连接服务器失败");

					}
				});






	}
	/**
	 * 解除用户屏蔽我
	 * @param cust_id
	 * @param mrmForbidMyListener
	 */
	public static void  rmForbidMy(String cust_id,final IrmForbidMyListener mrmForbidMyListener){

		rmForbidMyInvokeItem item =new rmForbidMyInvokeItem(cust_id);

		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(4), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						rmForbidMyInvokeItem.rmForbidMyResult result = ((rmForbidMyInvokeItem) item).getOutput();
						if (result != null) {
							mrmForbidMyListener.onrmForbidMyResult(result.status, result.msg);
						} else {
							mrmForbidMyListener.onrmForbidMyResult(-1, "连接服务器失败");
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						mrmForbidMyListener.onrmForbidMyResult(-1,"连接服务器失败");
					}
				});


	}

	/**
	 * 我屏蔽用户
	 * @param cust_id
	 * @param maddForbidHimListener
	 */
	public static void  addForbidHim(String cust_id,final IaddForbidHimListener maddForbidHimListener){
		// Pairs with rmForbidHim; the current state of this flag comes back as forbidHim from
		// getBlackList.
		addForbidHimInvokeItem item =new addForbidHimInvokeItem(cust_id);

		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(4), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						addForbidHimInvokeItem.addForbidHimResult result = ((addForbidHimInvokeItem) item).getOutput();
						if (result != null) {
							maddForbidHimListener.onaddForbidHimResult(result.status, result.msg);
						} else {
							maddForbidHimListener.onaddForbidHimResult(-1, "连接服务器失败");
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						maddForbidHimListener.onaddForbidHimResult(-1,"连接服务器失败");
					}
				});


	}
	/**
	 * 解除我屏蔽用户
	 * @param cust_id
	 * @param mrmForbidHimListener
	 */
	public static void  rmForbidHim(String cust_id,final IrmForbidHimListener mrmForbidHimListener){
		rmForbidHimInvokeItem item =new rmForbidHimInvokeItem(cust_id);

		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(4), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
										  String cacheFilePath) {

						rmForbidHimInvokeItem.rmForbidHimResult result = ((rmForbidHimInvokeItem) item).getOutput();
						if (result != null) {
							mrmForbidHimListener.onrmForbidHimResult(result.status, result.msg);
						} else {
							mrmForbidHimListener.onrmForbidHimResult(-1, "连接服务器失败");
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {

					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						mrmForbidHimListener.onrmForbidHimResult(-1,"连接服务器失败");
					}
				});


	}

	/**
	 * In every listener below, status -1 is what this class sends when it has no server answer;
	 * other status values come from the server reply.
	 */
	public interface IAcceptFriendListener {
		public void onAcceptFriendResult(int status, String msg, FriendEntity friend);
	}

	public interface ISearchAccountListener {
		public void onSearchAccountResult(int status, String msg, ArrayList<QYXUserEntity> result);
	}

	public interface IGetUserDetailListener {
		public void onGetUserDetailResult(int status, String msg, QYXUserEntity user, boolean isCache);
	}

	/**
	 * The three booleans arrive positionally as forbidMy, forbidHim, blackList, so implementations
	 * must keep that order in step with the call in getBlackList.
	 */
	public interface IGetBlackListListener{
		public void onGetBlackListResult(int status, String msg, boolean forbidMy,boolean forbidHim,boolean blackList);
	}
	public interface IaddBlackListListener{
		public void onaddBlackListResult(int status,String msg);
	}
	public interface IrmBlackListListener{
		public void onrmBlackListResult(int status,String msg);
	}
	public interface IaddForbidMyListener{
		public void onaddForbidMyResult(int status,String msg);
	}
	public interface IrmForbidMyListener{
		public void onrmForbidMyResult(int status,String msg);
	}
	public interface IaddForbidHimListener{
		public void onaddForbidHimResult(int status,String msg);
	}
	public interface IrmForbidHimListener{
		public void onrmForbidHimResult(int status,String msg);
	}



}
