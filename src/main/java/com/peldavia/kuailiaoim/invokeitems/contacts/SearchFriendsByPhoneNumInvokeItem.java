/*
 * Builds a request that searches for users by phone number and turns the JSON reply into a typed
 * result. The constructor puts the whole URL together from the base URL, the search path with the
 * encoded number, and the session custid/token pair. After the request runs, getOutput casts the
 * stored object back to the result type that DeserializeResult builds.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.QYXUserEntity;
import com.peldavia.kuailiaoim.serializations.QYXUserSerializer;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qiyunxin.android.http.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendsByPhoneNumInvokeItem extends HttpInvokeItem {

    public SearchFriendsByPhoneNumInvokeItem(String phoneNum) {
        // phoneNum goes into the query string URL-encoded, followed by "&" and the custid/token
        // pair from APIConfiguration.
        String api_url = "Cust/Cust/search?username=" + StringUtils.encodeParams(phoneNum) + "&"+ APIConfiguration.getCustIdAndToken();
        String url= APIConfiguration.getBaseUrl()+api_url;
        SetUrl(url);
    }

    public SearchFriendsByPhoneNumInvokeItemResult getOutput() {
        // 返回请求之后的结果
        Object result = GetResultObject();
        // The cast works only when the stored object is the result built by DeserializeResult
        // below; any other type throws ClassCastException.
        return (SearchFriendsByPhoneNumInvokeItemResult) result;
    }

    // 根据自己返回的数据格式
    public class SearchFriendsByPhoneNumInvokeItemResult {
        public int status;
        public String msg;
        public long timeStamp;
        public ArrayList<QYXUserEntity> users;
    }

    /**
     * This never returns null. If parsing fails, status is -1, as for a failed request, with msg
     * and users null.
     */
    protected Object DeserializeResult(String datastring) throws Exception {
        SearchFriendsByPhoneNumInvokeItemResult searchuser_result = new SearchFriendsByPhoneNumInvokeItemResult();
        try {
            JSONObject json = new JSONObject(datastring);

            // Missing keys fall back to defaults: an absent status reads as 0 and an absent msg as
            // an empty string, so a body of {} gives status 0 and msg "".
            searchuser_result.status = json.optInt("status");
            searchuser_result.msg = json.optString("msg");
            JSONArray array_json = json.optJSONArray("data");
            // A data key that is absent or not an array leaves users null, so callers must check
            // users before iterating, even when status is 0.
            if (array_json != null)
                searchuser_result.users = QYXUserSerializer.deserializeUsers(array_json);

        } catch (JSONException e) {
            searchuser_result.status = -1;
            e.printStackTrace();
        }
        return searchuser_result;
    }
}
