/*
 * Turns one ULog into a blocking HTTP POST on the calling thread, which can wait up to 6 s to
 * connect and up to 6 s more to read the status.
 */
package com.landeza.integrate.zylog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends log records to the remote log.
 */
final class URemoteLogPrinter {
	/**
	 * POSTs the record to url as JSON at once; a failed connection or an answer other than 2xx
	 * throws.
	 */
	void printImmediate(String url, ULog log) throws Exception {
		byte[] body = log.toJSON().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(6000);
		conn.setReadTimeout(6000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		// getResponseCode waits for the answer. For example, 201 gives 201 / 100 = 2 and passes,
		// while 404 gives 4 and throws.
		int code = conn.getResponseCode();
		conn.disconnect();
		if (code / 100 != 2) {
			throw new IOException("remote log answered " + code);
		}
	}
}
