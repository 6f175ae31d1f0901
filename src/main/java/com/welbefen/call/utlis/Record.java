/*
 * Mutable holder for a host IP, a port, a UDP port and an ssrc, the same four values that
 * wakeUpAndUnlock passes as extras of its calling intent.
 */
package com.welbefen.call.utlis;

public final class Record {

	
	private String hostIp;

	private int port;
	
	private int udpPort;
	
	private int ssrc;

	public final int getSsrc() {
		return ssrc;
	}

	public final void setSsrc(int ssrc) {
		this.ssrc = ssrc;
	}

	public final String getHostIp() {
		return hostIp;
	}

	public final void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public final int getPort() {
		return port;
	}

	public final void setPort(int port) {
		this.port = port;
	}

	public final int getUdpPort() {
		return udpPort;
	}

	public final void setUdpPort(int udpPort) {
		this.udpPort = udpPort;
	}
	
}
