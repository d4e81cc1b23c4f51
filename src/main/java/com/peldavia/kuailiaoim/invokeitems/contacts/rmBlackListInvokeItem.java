/*
 * Sends a request that removes the user given by tcustid from the blacklist through the
 * delBlackList endpoint, then reads back the status and message. The custid/token pair for the
 * session is part of the URL, and tcustid goes in the request parameter map. getOutput casts the
 * stored result to rmBlackListResult.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class rmBlackListInvokeItem extends HttpInvokeItem {

    public rmBlackListInvokeItem(String tcustid) {
        String apiurl = "Friend/BlackList/delBlackList?" + APIConfiguration.getCustIdAndToken();
        HashMap<String, String> mRequestParams = new HashMap<String, String>();
        mRequestParams.put("tcustid",tcustid);
        SetRequestParams(mRequestParams);
        String url= APIConfiguration.getBaseUrl()+apiurl;
        SetUrl(url);
    }

    public rmBlackListResult getOutput() {
        // 返回请求之后的结果
        Object result = GetResultObject();
        // The cast works only when the stored object is the rmBlackListResult built by
        // DeserializeResult.
        return (rmBlackListResult) result;
    }

    // 根据自己返回的数据格式
    public class rmBlackListResult {
        public int status;
        public String msg;
    }

    @Override
    protected Object DeserializeResult(String datastring) {
        rmBlackListResult rmBlackList_result = new rmBlackListResult();
        try {
            JSONObject json = new JSONObject(datastring);
            // An absent status reads as 0 and an absent msg as "", so {} looks the same as status
            // 0; a body that is not JSON gives status -1 and a null msg.
            rmBlackList_result.status = json.optInt("status");
            rmBlackList_result.msg = json.optString("msg");
        } catch (JSONException e) {
            rmBlackList_result.status = -1;
            e.printStackTrace();
        }
        return rmBlackList_result;
    }
}
