/*
 * Default handler installed by ZYSDK.onCreate. It returns as soon as the report thread has
 * started, and the crashed thread then ends.
 */
package com.landeza.integrate.zylog;

/**
 * The SDK's crash handler: an exception that no thread catches is reported by a CrashTask on a
 * thread of its own.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	public final void uncaughtException(Thread thread, Throwable e) {
		new Thread(new CrashTask(this, e)).start();
	}
}
