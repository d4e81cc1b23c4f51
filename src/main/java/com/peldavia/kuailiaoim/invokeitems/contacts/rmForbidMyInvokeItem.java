/*
 * Sends a request to the delDynamicBlackList endpoint for the user given by tcustid and reads back
 * the server's status and message. The custid/token pair for the session is part of the URL, and
 * tcustid goes in the request parameter map. getOutput casts the stored result to
 * rmForbidMyResult.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class rmForbidMyInvokeItem extends HttpInvokeItem {

    public rmForbidMyInvokeItem(String tcustid) {
        String apiurl = "Friend/BlackList/delDynamicBlackList?" + APIConfiguration.getCustIdAndToken();
        HashMap<String, String> mRequestParams = new HashMap<String, String>();
        mRequestParams.put("tcustid",tcustid);
        SetRequestParams(mRequestParams);
        String url= APIConfiguration.getBaseUrl()+apiurl;
        SetUrl(url);
    }

    public rmForbidMyResult getOutput() {
        // 返回请求之后的结果
        Object result = GetResultObject();
        // The cast works only when the stored object is the rmForbidMyResult built by
        // DeserializeResult.
        return (rmForbidMyResult) result;
    }

    // 根据自己返回的数据格式
    public class rmForbidMyResult {
        public int status;
        public String msg;
    }

    @Override
    protected Object DeserializeResult(String datastring) {
        rmForbidMyResult rmForbidMy_result = new rmForbidMyResult();
        try {
            JSONObject json = new JSONObject(datastring);
            // An absent status reads as 0 and an absent msg as "", so {} looks the same as status
            // 0; a body that is not JSON gives status -1 and a null msg.
            rmForbidMy_result.status = json.optInt("status");
            rmForbidMy_result.msg = json.optString("msg");
        } catch (JSONException e) {
            rmForbidMy_result.status = -1;
            e.printStackTrace();
        }
        return rmForbidMy_result;
    }
}
