/*
 * Immutable record that URemoteLogPrinter serializes into the body of its POST.
 */
package com.landeza.integrate.zylog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * One log record: level, tag, message and the stack trace of the throwable, if any.
 */
final class ULog {
	private final String level;
	private final String tag;
	private final String msg;
	private final Throwable throwable;

	ULog(String level, String tag, String msg, Throwable throwable) {
		this.level = level;
		this.tag = tag;
		this.msg = msg;
		this.throwable = throwable;
	}

	String toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("level", level);
		json.put("tag", tag);
		json.put("msg", msg);
		// The stack key appears only when there is a throwable. It holds the full printStackTrace
		// text, cause chain included, which is where the crash test finds the exception's class
		// and message.
		if (throwable != null) {
			StringWriter trace = new StringWriter();
			throwable.printStackTrace(new PrintWriter(trace));
			json.put("stack", trace.toString());
		}
		return json.toString();
	}
}
