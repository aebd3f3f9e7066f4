/*
 * Writes Android log lines at five priorities, each prefixed with the current thread and the
 * caller's file, class, method and line. Every public method first checks the static LEVEL
 * threshold, then takes the caller's stack frame and passes it to getLogInfo, whose prefix is
 * placed before the message. The two-argument forms log under the given tag, or under the fixed
 * TAG when that tag is empty.
 */
package com.qualatec.twOfflineSdk.tools;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
	
	
	private static final String SEPARATOR = ",";
	private static final String TAG = "QualatecOfflineSDK";
	private static final int VERBOSE = 1;
	private static final int DEBUG = 2;
	private static final int INFO = 3;
	private static final int WARN = 4;
	private static final int ERROR = 5;
	/**
	 * Lowest priority still written: a call logs only when LEVEL is at or below its own constant,
	 * so VERBOSE (1) lets every call through, while INFO (3) would drop v and d calls.
	 */
	private static int LEVEL = VERBOSE;


	public static void d(String msg) {
		if (LEVEL <= DEBUG) {
			// Index 3 is taken as the frame of the code that called this method; the depth is
			// fixed, so logging through another helper would report the helper's location instead.
			StackTraceElement stack = Thread.currentThread().getStackTrace()[3];
			Log.d(TAG, getLogInfo(stack) + msg);
		}
	}
	
	public static void e(String msg) {
		if (LEVEL <= ERROR) {
			StackTraceElement stack = Thread.currentThread().getStackTrace()[3];
			Log.e(TAG, getLogInfo(stack) + msg);
		}
	}
	
	public static void i(String msg) {
		if (LEVEL <= INFO) {
			StackTraceElement stack = Thread.currentThread().getStackTrace()[3];
			Log.i(TAG, getLogInfo(stack) + msg);
		}
	}
	
	public static void v(String msg) {
		if (LEVEL <= VERBOSE) {
			StackTraceElement stack = Thread.currentThread().getStackTrace()[3];
			Log.v(TAG, getLogInfo(stack) + msg);
		}
	}
	
	public static void w(String msg) {
		if (LEVEL <= WARN) {
			StackTraceElement stack = Thread.currentThread().getStackTrace()[3];
			Log.w(TAG, getLogInfo(stack) + msg);
		}
	}
	
	public static void v(String tag, String msg) {
		if (LEVEL <= VERBOSE) {
			StackTraceElement stack = Thread.currentThread().getStackTrace()[3];
			// TextUtils.isEmpty is true for both null and "", so either one falls back to TAG.
			if (!TextUtils.isEmpty(tag)) {
				Log.v(tag, getLogInfo(stack) + msg);
			} else {
				Log.v(TAG, getLogInfo(stack) + msg);
			}
		}
	}

	public static void d(String tag, String msg) {
		if (LEVEL <= DEBUG) {
			StackTraceElement stack = Thread.currentThread().getStackTrace()[3];
			
			if (!TextUtils.isEmpty(tag)) {
				Log.d(tag, getLogInfo(stack) + msg);
			} else {
				Log.d(TAG, getLogInfo(stack) + msg);
			}
		}
	}
	
	public static void i(String tag, String msg) {
		if (LEVEL <= INFO) {
			StackTraceElement stack = Thread.currentThread().getStackTrace()[3];
			if (!TextUtils.isEmpty(tag)) {
				Log.i(tag, getLogInfo(stack) + msg);
			} else {
				Log.i(TAG, getLogInfo(stack) + msg);
			}
		}
	}

	public static void w(String tag, String msg) {
		if (LEVEL <= WARN) {
			StackTraceElement stack = Thread.currentThread().getStackTrace()[3];
			if (!TextUtils.isEmpty(tag)) {
				Log.w(tag, getLogInfo(stack) + msg);
			} else {
				Log.w(TAG, getLogInfo(stack) + msg);
			}
		}
	}
	
	public static void e(String tag, String msg) {
		if (LEVEL <= ERROR) {
			StackTraceElement stack = Thread.currentThread().getStackTrace()[3];
			if (!TextUtils.isEmpty(tag)) {
				Log.e(tag, getLogInfo(stack) + msg);
			} else {
				Log.e(TAG, getLogInfo(stack) + msg);
			}
		}
	}

	/**
	 * Builds a prefix such as "[
	 * threadID=1,threadName=main,fileName=A.java,className=com.x.A,methodName=run,lineNumber=42 ]
	 * ", where the thread details come from the current thread and the rest from the given frame.
	 */
	public static String getLogInfo(StackTraceElement stack) {
		StringBuilder info = new StringBuilder();
		
		String threadName = Thread.currentThread().getName();
		long threadID = Thread.currentThread().getId();
		String fileName = stack.getFileName();
		String className = stack.getClassName();
		String methodName = stack.getMethodName();
		int lineNumber = stack.getLineNumber();
		
		info.append("[ ");
		info.append("threadID=" + threadID).append(SEPARATOR);
		info.append("threadName=" + threadName).append(SEPARATOR);
		info.append("fileName=" + fileName).append(SEPARATOR);
		info.append("className=" + className).append(SEPARATOR);
		info.append("methodName=" + methodName).append(SEPARATOR);
		info.append("lineNumber=" + lineNumber).append(" ] ");

		return info.toString();
	}		
}
