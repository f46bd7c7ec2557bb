/*
 * An HttpCanceller whose perform streams a GET into path plus ".part" and renames that file over
 * path once the body is complete, so the target never holds a half-written file. The result
 * carries no data: either success, or the HTTP status or -1 with a message. start hands the work
 * to execute, which runs perform on the network pool and reports to the listener on the main
 * thread.
 */
package com.obvalia.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads a URL into a file (written beside it first, then moved into place). With resume, a
 * partial file is continued through a Range request; keepPartial keeps what arrived before a
 * failure.
 */
public class DownloadTask extends HttpCanceller {
    private final String url;
    private final String path;
    private final Map<String, String> headers;
    private final boolean resume;
    private final boolean keepPartial;

    public DownloadTask(String url, NetworkSettings settings, String path, Map<String, String> headers,
                        boolean resume, boolean keepPartial, Listener listener) {
        super(listener);
        this.url = url;
        this.path = path;
        this.headers = headers;
        this.resume = resume;
        this.keepPartial = keepPartial;
    }

    public void start() {
        execute();
    }

    @Override
    protected NetworkSettings.Result perform() {
        File target = new File(path);
        File part = new File(path + ".part");
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Resumes only when asked and when there are bytes to keep; for example, a 1000-byte
            // part file sends Range: bytes=1000-.
            boolean append = resume && part.length() > 0;
            if (append) {
                connection.setRequestProperty("Range", "bytes=" + part.length() + "-");
            }
            int status = connection.getResponseCode();
            // Any other status, such as 416 for a range past the end, fails with that status as
            // the code and leaves the part file as it was.
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                return new NetworkSettings.Result(false, null, status, "HTTP " + status);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part, append && status == HttpURLConnection.HTTP_PARTIAL)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // Reached only after the whole body is written, so a failure earlier leaves the target
            // untouched.
            if (!part.renameTo(target)) {
                throw new IOException("cannot move to " + path);
            }
            return new NetworkSettings.Result(true, null, 0, null);
        } catch (IOException e) {
            // With keepPartial the bytes received so far stay for a later resume; otherwise a
            // failed download starts again from zero.
            if (!keepPartial) {
                part.delete();
            }
            return new NetworkSettings.Result(false, null, -1, e.toString());
        }
    }
}
