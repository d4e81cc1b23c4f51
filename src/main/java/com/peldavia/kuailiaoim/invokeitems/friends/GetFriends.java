/*
 * Requests the friend list for the current session and turns the JSON reply into FriendEntity
 * objects. The constructor sets a URL built from the base URL, the friend-list path and the
 * custid/token pair. DeserializeResult parses the body, and getOutput casts the stored result back
 * to getAllFriendResult.
 */
package com.peldavia.kuailiaoim.invokeitems.friends;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;
import com.peldavia.kuailiaoim.invokeitems.BaseHttpInvokeItem;
import com.peldavia.kuailiaoim.serializations.FriendSerializer;
import com.qyx.android.entity.FriendEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriends extends BaseHttpInvokeItem {

    public GetFriends(long last_update_id) {
        String api_url = "Friend/Friend/getFriendList?" + APIConfiguration.getCustIdAndToken();
        String url= APIConfiguration.getBaseUrl()+api_url;
        SetUrl(url);
    }

    public getAllFriendResult getOutput() {
        // 返回请求之后的结果
        Object result = GetResultObject();
        // A body that is not valid JSON makes DeserializeResult return null, so this can return
        // null, and callers must check for it before reading status.
        return (getAllFriendResult) result;
    }

    public class getAllFriendResult extends HttpInvokeResult {
        public int status;
        /**
         * This starts as an empty list, so a non-zero status or a missing data array leaves
         * friends empty, not null.
         */
        public ArrayList<FriendEntity> friends = new ArrayList<>();
        public long last_update_id;
    }

    @Override
    protected Object DeserializeResult(String datastring) {
        getAllFriendResult result = new getAllFriendResult();
        JSONObject jsonRtn = null;
        try {
            jsonRtn = new JSONObject(datastring);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonRtn == null) {
            result = null;
        } else {
            result.status = jsonRtn.optInt("status");
            // Friends are read only when status is 0; for example, {"status":2,"data":[...]} keeps
            // status 2 and an empty friends list, and {} counts as status 0.
            if (0 == result.status) {
                JSONArray friendsArray = null;
                try {
                    friendsArray = jsonRtn.optJSONArray("data");
                } catch (Exception e) {
                }
                if (friendsArray != null) {
                    result.friends = FriendSerializer.DeserializeFriends(friendsArray);
                }
            }
        }
        return result;
    }

}
