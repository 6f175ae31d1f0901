/*
 * Wraps android.util.Log behind one shared static level: each method logs only when level reaches
 * its threshold (error 2, warn 3, info 4, debug 5), and the one-letter methods just delegate.
 */
package com.welbefen.call.utlis;

import android.util.Log;

/**
 * Application log output using system facility.
 *
 */
public final class AppLog {

	/**
	 * Starts at 0, so nothing is logged until enableVerbose raises it to 6.
	 */
	static int level;

	public static void debug(String tag, String msg) {
		if (level >= 5)
			Log.d(tag, msg);
	}
	public static void info(String tag, String msg) {
		if (level >= 4)
			Log.i(tag, msg);
	}
	public static void warn(String tag, String msg) {
		if (level >= 3)
			Log.w(tag, msg);
	}
	public static void error(String tag, String msg) {
		if (level >= 2)
			Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}
	public static void i(String tag, String msg) {
		info(tag, msg);
	}
	public static void w(String tag, String msg) {
		warn(tag, msg);
	}
	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static int getLevel() {
		return level;
	}
	
	public static void enableVerbose() {
		level = 6;
	}
}
