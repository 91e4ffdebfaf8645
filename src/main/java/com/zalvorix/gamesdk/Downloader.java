/*
 * Downloads a URL into a local file on a background thread and resumes from the bytes already on
 * disk with an HTTP Range request. It reports progress to a Unity object through UnitySendMessage
 * as "progress:", "complete:" or "failed:" messages, where the first two carry "done+total". The
 * total comes from a separate GET request made by GetURLFileSize.
 */
package com.zalvorix.gamesdk;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class Downloader {
    /**
     * Returns at once. All network work and every message to method func on Unity object uObj
     * happen on the new thread.
     */
    public static void Download(final Activity activity, final String urlPath,
            final String localPath, final String uObj, final String func) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    File localFile = new File(localPath);
                    // length() is 0 for a file that does not exist, so a fresh download starts at
                    // offset 0.
                    long localLen = localFile.length();

                    // This is -1 when the size is unknown or the request failed. In that case the
                    // completeness check below cannot match, the download proceeds, and messages
                    // report -1 as the total.
                    long totalLen = GetURLFileSize(urlPath);

                    UnityPlayer.UnitySendMessage(uObj, func, "progress:"
                            + localLen + "+" + totalLen);
                    // A local file as long as the server's is already complete.
                    if (localLen > 0 && localLen == totalLen) {
                        UnityPlayer.UnitySendMessage(uObj, func, "complete:" + localLen
                                + "+" + totalLen);
                        return;
                    }

                    URL url = new URL(urlPath);
                    URLConnection con = url.openConnection();
                    // Both timeouts are 6000 ms. A timeout surfaces as an IOException and produces
                    // a "failed:" message.
                    con.setConnectTimeout(6000);
                    con.setReadTimeout(6000);
                    con.setAllowUserInteraction(true);
                    // With 300 bytes on disk and a 1000-byte total, the header is "bytes=300-" (to
                    // the end, which also holds when the total is unknown) and the first message
                    // is "progress:300+1000".
                    con.setRequestProperty("Range", "bytes=" + localLen + "-");
                    con.connect();

                    InputStream is = new BufferedInputStream(
                            con.getInputStream());
                    // A server that ignores the range sends the whole file, which is then written
                    // from the start.
                    if (((HttpURLConnection) con).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        localLen = 0;
                    }
                    // In "rwd" mode each write of file content goes synchronously to storage.
                    RandomAccessFile raf = new RandomAccessFile(localFile, "rwd");
                    // Writing resumes after the existing bytes, or overwrites from byte 0 when the
                    // range was not honoured.
                    raf.seek(localLen);
                    // The buffer is 1 MiB, and one progress message is sent for each read.
                    byte bs[] = new byte[1024 * 1024];
                    long pos = localLen;
                    for (long temp; (temp = is.read(bs)) != -1;) {
                        // pos is the cumulative count. Starting at 300 and reading 500 and then
                        // 200 bytes sends "progress:800+1000" and then "progress:1000+1000", each
                        // before its bytes are written.
                        pos += temp;
                        UnityPlayer.UnitySendMessage(uObj, func, "progress:"
                                + pos + "+" + totalLen);
                        raf.write(bs, 0, (int) temp);
                    }
                    raf.close();
                    is.close();

                    // pos is reported as it stands, without comparing it to totalLen.
                    UnityPlayer.UnitySendMessage(uObj, func, "complete:" + pos
                            + "+" + totalLen);
                } catch (IOException e) {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage(uObj, func,
                            "failed:" + e.getMessage());
                }
            }
        });
        thread.start();
    }

    /**
     * Reads the Content-Length of a GET response without reading the body. It returns -1 when the
     * header is absent, too large for an int, or when any exception occurs.
     */
    public static int GetURLFileSize(String urlPath) {
        int length = -1;

        try {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(6000);
            conn.connect();

            length = conn.getContentLength();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return length;
    }
}
