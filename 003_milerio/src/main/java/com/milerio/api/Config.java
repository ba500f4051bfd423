package com.milerio.api;

/**
 * Message header settings, set by HsmApi(ip, port, headlen, headStr) and read by SocketIO.
 * They are static, so they hold for every HsmApi in the process.
 */
public class Config {
	/** Length of the message header sent after the 2-byte length; 0 sends none. */
	public static int HEAD_LEN = 0;
	/** Header text: its first HEAD_LEN bytes are sent. */
	public static String HEAD_8 = "00000000";
}
