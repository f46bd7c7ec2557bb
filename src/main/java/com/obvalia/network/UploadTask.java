/*
 * Multipart form of HttpTask. It reuses open, which already sets POST and output, writes its own
 * body, and parses the answer with the shared readResult. Every param and every file becomes one
 * part between boundary lines, and the final boundary closes the form.
 */
package com.obvalia.network;

import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;

/**
 * POSTs a multipart form: the params as text fields, then each file.
 */
public class UploadTask extends HttpTask {
    private final Collection<NetworkSettings.FilePart> files;

    public UploadTask(String url, NetworkSettings settings, Collection<NetworkSettings.FilePart> files,
            JSONObject params, Listener listener) {
        super(url, settings, params, listener);
        this.files = files;
    }

    @Override
    protected NetworkSettings.Result perform() {
        settings.fillParams(params);
        // A random UUID makes it unlikely that field or file content contains the boundary.
        String boundary = UUID.randomUUID().toString();
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // For example, {"uid":5} with boundary B writes --B, a Content-Disposition
                    // line naming uid, a blank line, then 5. A nested object is written as its
                    // JSON text.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key
                            + "\"\r\n\r\n" + params.opt(key) + "\r\n").getBytes("UTF-8"));
                }
                if (files != null) {
                    for (NetworkSettings.FilePart part : files) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.name
                                + "\"; filename=\"" + part.file.getName() + "\"\r\nContent-Type: "
                                + part.mimeType + "\r\n\r\n").getBytes("UTF-8"));
                        // The whole file is read into memory before it is written.
                        out.write(Files.readAllBytes(part.file.toPath()));
                        out.write("\r\n".getBytes("UTF-8"));
                    }
                }
                // The trailing -- marks the end of the form.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            return readResult(connection);
        } catch (IOException e) {
            return new NetworkSettings.Result(false, null, -1, e.toString());
        }
    }
}
