/*
 * Builds the proxy servlet URL, asks it for the server assigned to this device's house number, and
 * parses the "host,port,udpPort" reply into the shared client before connecting. Returns 147 with
 * a null callback when the lookup fails.
 */
package com.welbefen.call.service;

import android.util.Log;

import com.welbefen.call.utlis.CommonUtils;
import com.welbefen.call.utlis.Record;

import java.util.concurrent.Callable;

/**
 * Retrieves the server host and ports from the proxy servlet
 * and connects to that server.
 */
final class ServerLookupTask implements Callable<Integer> {
    final KeepAliveClient service;
    ServerLookupTask(KeepAliveClient service) {
        this.service = service;
    }

    @Override
    public Integer call() {
        if(service.customUrl != null && !"".equals(service.customUrl)){
            Log.e(KeepAliveClient.logTag, "debugMode:"+service.debugMode);
            if(service.customUrl.endsWith("/proxyserver/ProxyServlet")){
                service.serverUrl = service.customUrl;
            }else{
                service.serverUrl = service.customUrl+"/proxyserver/ProxyServlet";
            }          
            Log.e(KeepAliveClient.logTag, "debugURL:"+service.serverUrl);
        }else{
        	// Re-reads proxy.url on every run, so clearing customUrl restores the default.
        	service.serverUrl = System.getProperty("proxy.url", "http://203.0.113.10:6767") + "/proxyserver/ProxyServlet";
     
        }
        // The house number is appended to the query without URL encoding.
        String urBody = KeepAliveClient.fetchUrl(service.serverUrl + "?houseCode=" + CommonUtils.getHouseNo(service.context));
        if(null == urBody){
            service.callback.onSocketReady(null, null);
            return 147;
        }
        
        // Trimming drops the "\n" fetchUrl adds; fewer than three fields or a non-numeric port
        // throws here.
        String[] servers = urBody.trim().split(",");
        service.serverHost = servers[0].trim();
        service.serverPort = Integer.parseInt(servers[1].trim());
        service.defaultPort = Integer.parseInt(servers[2].trim());
         service.serverInfo = new Record();
         service.serverInfo.setHostIp(service.serverHost);
         service.serverInfo.setPort(service.serverPort);
         service.serverInfo.setUdpPort(service.defaultPort);
        return service.connect(service.serverInfo);
    }
}
