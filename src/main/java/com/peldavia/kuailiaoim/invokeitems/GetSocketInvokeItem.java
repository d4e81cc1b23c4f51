/*
 * Asks the server which chat host and port to connect to. It sends this device's first
 * non-loopback IPv4 address with the customer id and token from PushServiceShareData. The
 * constructor builds the whole GET URL at once, so the id and token are read when the item is
 * created, not when it is sent. DeserializeResult reads data.chat into a GetSocketResult, and
 * getOutput casts the stored result back.
 */
package com.peldavia.kuailiaoim.invokeitems;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qyx.android.message.PushServiceShareData;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSocketInvokeItem extends HttpInvokeItem {
	public GetSocketResult getOutput() {
		return (GetSocketResult) this.GetResultObject();
	}
	
    public GetSocketInvokeItem()
    {
    	// This is an empty string when no interface has a usable address or the scan throws; the
    	// query then carries "ip=" with nothing after it.
    	String ip=getLocalHostIp();	
        String url = APIConfiguration.getBaseUrl() + "Cust/Cust/getServer?ip="+ip+"&logintype=1"+
        		"&_custid=" + PushServiceShareData.getInstance().getCustId() + 
        		"&_token=" + PushServiceShareData.getInstance().getToken();
        SetUrl(url);
    }

    
    
	@Override
	protected Object DeserializeResult(String responseBody) {
		GetSocketResult result = new GetSocketResult();
		try {
			JSONObject json = new JSONObject(responseBody);
			result.status = json.optInt("status");
			JSONObject jo=json.optJSONObject("data");
			// If data or data.chat is missing, ip stays null and port stays 0, while status keeps
			// its parsed value; a body that is not JSON leaves every field at its default.
			if(jo!=null){
				JSONObject socketJson=jo.optJSONObject("chat");
				if(socketJson!=null){
					result.ip=socketJson.optString("host");
					result.port=socketJson.optInt("port");
				}
			}		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
 
    public class GetSocketResult{
    	public int status;
    	/**
    	 * DeserializeResult does not set msg, so it stays null.
    	 */
    	public String msg;
    	public String ip;
    	public int port;
    }
    
    
    public  String getLocalHostIp() {  
    	String ipaddress = "";   
    	try {  
    			Enumeration<NetworkInterface> en = NetworkInterface   
    																	.getNetworkInterfaces();  
    			 // 遍历所用的网络接口  
    			        while (en.hasMoreElements()) {  
    			                // 得到每一个网络接口绑定的所有ip  
    			                NetworkInterface nif = en.nextElement();  
    			                Enumeration<InetAddress> inet = nif.getInetAddresses();  
    			                // 遍历每一个接口绑定的所有ip  
    			                while (inet.hasMoreElements()) {  
    			                        InetAddress ip = inet.nextElement();  
    			                        // Interfaces and their addresses are walked in enumeration
    			                        // order, and the first match returns at once. Loopback
    			                        // addresses are skipped, and so is any address whose text
    			                        // form is not IPv4, such as an IPv6 address.
    			                        if (!ip.isLoopbackAddress()
    			                                        && InetAddressUtils.isIPv4Address(ip  
    		                                                .getHostAddress())) {  
    			                                ipaddress = ip.getHostAddress();  
    			                                return ipaddress;  
    			                               }  
    			                     }  
    			        }  
    	      } catch (SocketException e) 
    	     {  
    			        e.printStackTrace();  
    	     }  
    	     return ipaddress;  
  }
}
