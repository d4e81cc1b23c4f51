/*
 * Sends a request that adds the user given by tcustid to the blacklist, then reads back the
 * server's status and message. The session custid/token pair is part of the URL query, while
 * tcustid goes in the request parameter map. getOutput casts the stored result to
 * addBlackListResult.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class addBlackListInvokeItem extends HttpInvokeItem {
    public addBlackListInvokeItem(String tcustid) {
        String apiurl = "Friend/BlackList/addBlackList?" + APIConfiguration.getCustIdAndToken();
        HashMap<String, String> mRequestParams = new HashMap<String, String>();
        mRequestParams.put("tcustid",tcustid);
        SetRequestParams(mRequestParams);
        String url= APIConfiguration.getBaseUrl()+apiurl;
        SetUrl(url);
    }

    public addBlackListResult getOutput() {
        // 返回请求之后的结果
        Object result = GetResultObject();
        // The cast works only when the stored object is the addBlackListResult built by
        // DeserializeResult.
        return (addBlackListResult) result;
    }

    // 根据自己返回的数据格式
    public class addBlackListResult {
        public int status;
        public String msg;
    }

    @Override
    protected Object DeserializeResult(String datastring) {
        addBlackListResult addBlacklist_result = new addBlackListResult();
        try {
            JSONObject json = new JSONObject(datastring);
            // optInt gives 0 when status is absent, so {} reads as status 0 with msg ""; text that
            // is not JSON goes to the catch instead, with status -1 and msg null.
            addBlacklist_result.status = json.optInt("status");
            addBlacklist_result.msg = json.optString("msg");
        } catch (JSONException e) {
            addBlacklist_result.status = -1;
            e.printStackTrace();
        }
        return addBlacklist_result;
    }
}
