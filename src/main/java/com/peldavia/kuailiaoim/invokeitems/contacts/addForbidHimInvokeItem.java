/*
 * Sends a request to the addDynamicHimBlackList endpoint for the user given by tcustid and reads
 * back the server's status and message. The custid/token pair for the session is part of the URL,
 * and tcustid goes in the request parameter map. getOutput casts the stored result to
 * addForbidHimResult.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class addForbidHimInvokeItem extends HttpInvokeItem {
    public addForbidHimInvokeItem(String tcustid) {
        String apiurl = "Friend/BlackList/addDynamicHimBlackList?" + APIConfiguration.getCustIdAndToken();
        HashMap<String, String> mRequestParams = new HashMap<String, String>();
        mRequestParams.put("tcustid",tcustid);
        SetRequestParams(mRequestParams);
        String url= APIConfiguration.getBaseUrl()+apiurl;
        SetUrl(url);
    }

    public addForbidHimResult getOutput() {
        // 返回请求之后的结果
        Object result = GetResultObject();
        // The cast works only when the stored object is the addForbidHimResult built by
        // DeserializeResult.
        return (addForbidHimResult) result;
    }

    // 根据自己返回的数据格式
    public class addForbidHimResult {
        public int status;
        public String msg;
    }

    @Override
    protected Object DeserializeResult(String datastring) {
        addForbidHimResult addForbidHim_result = new addForbidHimResult();
        try {
            JSONObject json = new JSONObject(datastring);
            // A missing status reads as 0 and a missing msg as "", so {} looks the same as status
            // 0; a body that is not JSON gives status -1 with msg left null.
            addForbidHim_result.status = json.optInt("status");
            addForbidHim_result.msg = json.optString("msg");
        } catch (JSONException e) {
            addForbidHim_result.status = -1;
            e.printStackTrace();
        }
        return addForbidHim_result;
    }
}
