/*
 * Keeps one static ZeroMQ subscriber socket to the server. connect returns at once while status is
 * 200; otherwise it passes host through AppConfig.toggleDomain, resolves it and connects, and if
 * that throws it repeats the same steps once with host toggled again. When both attempts fail,
 * status returns to 0 and any socket already made is disconnected and closed, so the next call
 * starts over.
 */
package com.he.hswinner.socket;

import android.content.Context;
import android.util.Log;

import com.he.hswinner.model.AppConfig;

import org.zeromq.ZMQ;

import java.net.InetAddress;

public class ZmqSocket {
	public static ZMQ.Socket socket;
	private static String address;
	public static String host=AppConfig.toggleServerDomain();
	private static int status=0;
	private static int retryLimit=0;
    private static int lastErrorCode=0;
    private static int lastReplyCode=0;
	public static int connect(Context context){
		if (status!=200) {
			try {
				host=AppConfig.toggleDomain(host);
				address=InetAddress.getByName(host).getHostAddress();
				ZMQ.Context pool=ZMQ.context(1);
				pool.setIOThreads(1);
				socket=pool.socket(ZMQ.SUB);
				socket.subscribe("".getBytes());
				socket.connect("tcp://"+address+":6004");
				status=200;
			} catch (Exception e) {
				try {
					host=AppConfig.toggleDomain(host);
					address=InetAddress.getByName(host).getHostAddress();
					ZMQ.Context pool=ZMQ.context(1);
					pool.setIOThreads(1);
					socket=pool.socket(ZMQ.SUB);
					socket.subscribe("".getBytes());
					socket.connect("tcp://"+address+":6004");
					status=200;
				} catch (Exception e2) {
					Log.e("ZMQSocket", "网络连接失败");
					status=0;
					if (socket!=null) {
						socket.disconnect("tcp://"+address+":6004");
						socket.close();
					}
				}
			}
		}
		return status;
	}
}
