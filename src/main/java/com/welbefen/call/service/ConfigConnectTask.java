/*
 * Parses a comma-separated "host,port,udpPort" string into the shared KeepAliveClient's server
 * fields and a new Record, then runs connect and returns its code. Fewer than three fields or a
 * non-numeric port makes call throw before any connection is tried.
 */
package com.welbefen.call.service;

import com.welbefen.call.utlis.Record;

import java.util.concurrent.Callable;

final class ConfigConnectTask implements Callable<Integer> {

    final KeepAliveClient service;
    final String config;
    ConfigConnectTask(KeepAliveClient service,String config) {
        this.service = service;
        this.config = config;
    }
    
    @Override
    public Integer call() {           
        String[] servers = config.trim().split(",");
        this.service.serverHost = servers[0].trim();
        this.service.serverPort = Integer.parseInt(servers[1].trim());
        this.service.defaultPort = Integer.parseInt(servers[2].trim());
         // serverInfo is replaced before connect, so the callback receives this record.
         this.service.serverInfo = new Record();
         this.service.serverInfo.setHostIp(service.serverHost);
         this.service.serverInfo.setPort(service.serverPort);
         this.service.serverInfo.setUdpPort(service.defaultPort);
        return this.service.connect(this.service.serverInfo);
    }
}
