/*
 * Callback for a friend-list fetch: the parsed GetFriends result on success, nothing on failure.
 */
package com.peldavia.kuailiaoim.callback;

import com.peldavia.kuailiaoim.invokeitems.friends.GetFriends;

public interface OnGetAllClassmate {
	void onSucceeful(GetFriends.getAllFriendResult result);

	void onFail();
}
