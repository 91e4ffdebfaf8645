/*
 * Runs when a crash is caught. It sends the throwable as an ERROR log to the crash-log URL taken
 * from config, then ends the process whether the send succeeded or threw.
 */
package com.landeza.integrate.zylog;

final class CrashTask implements Runnable {
	private final Throwable crashInfo;
	final CrashHandler owner;

	CrashTask(CrashHandler crashHandler, Throwable crashInfo) {
		this.owner = crashHandler;
		this.crashInfo = crashInfo;
	}

	public final void run() {
		try {
            URemoteLogPrinter logPrinter = new URemoteLogPrinter();
			logPrinter.printImmediate(
					Log.getConfigValue(Log.crashLogUrlKey()),
					new ULog("ERROR", "Crash", "Application Crashed!!!",
									this.crashInfo));
		} catch (Exception e) {
			// 上报失败时直接结束进程
		} finally {
			// 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前，
			System.exit(0);
		}
	}
}
