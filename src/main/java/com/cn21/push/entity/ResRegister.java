package com.cn21.push.entity;

/**
 * Answer of register.do and getServer.do: the device id and the MQTT server to connect to.
 */
public class ResRegister {

	public int errorCode;
	public String errorMsg;
	public String deviceId;
	/**
	 * MQTT keep-alive interval in seconds.
	 */
	public int keepalive;
	public ServerInfo server;

	/**
	 * MQTT server address and account; passwd is encrypted with the app secret.
	 */
	public static class ServerInfo {
		public String ip;
		public String port;
		public String user;
		public String passwd;
	}
}
