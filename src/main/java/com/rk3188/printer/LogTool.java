/*
 * Writes debug messages to the Android log, all under one fixed tag.
 */
package com.rk3188.printer;

import android.util.Log;

/**
 * 日志工具 (log helper).
 */
public class LogTool {
	private static final String TAG = "PrinterManager";

	public static void writeLog(String msg) {
		Log.d(TAG, msg);
	}
}
