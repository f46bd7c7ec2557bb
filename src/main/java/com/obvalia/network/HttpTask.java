/*
 * perform fills the common params into the body, writes it as UTF-8 JSON and turns the response
 * into a NetworkSettings.Result. open and readResult are shared with UploadTask, which changes
 * only how the body is written. Transport failures become code -1 with the exception text.
 */
package com.obvalia.network;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs a JSON body, with the common params filled in, and reads the server's JSON answer:
 * {"ret":true,"ent":..,"ext":..} or {"ret":false,"code":..,"msg":..}.
 */
public class HttpTask extends HttpCanceller {
    protected final String url;
    protected final NetworkSettings settings;
    protected final JSONObject params;

    public HttpTask(String url, NetworkSettings settings, JSONObject params, Listener listener) {
        super(listener);
        this.url = url;
        this.settings = settings;
        // A null body becomes an empty object, so fillParams and the write always have an object
        // to use.
        this.params = params == null ? new JSONObject() : params;
    }

    @Override
    protected NetworkSettings.Result perform() {
        // The handler gets this very object, so whatever it adds is also visible through the
        // caller's JSONObject.
        settings.fillParams(params);
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            }
            return readResult(connection);
        } catch (IOException e) {
            return new NetworkSettings.Result(false, null, -1, e.toString());
        }
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        return connection;
    }

    static NetworkSettings.Result readResult(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        // Error statuses are read from the error stream, which can be null; the body is then
        // empty.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
        }
        // Any status but 200, including 204 or 3xx, fails with the status as the code.
        if (status != HttpURLConnection.HTTP_OK) {
            return new NetworkSettings.Result(false, null, status, "HTTP " + status);
        }
        try {
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            boolean ok = json.optBoolean("ret");
            // When ret is false, the code comes from code, or -1 when that field is absent. For
            // example {"ret":false,"code":-12} yields a failed result with code -12, which
            // HttpCanceller turns into kVisitorAuthFail. data holds the whole JSON in both cases.
            return new NetworkSettings.Result(ok, json, ok ? 0 : json.optInt("code", -1), json.optString("msg"));
        } catch (JSONException e) {
            // A body that is not a JSON object fails with -1.
            return new NetworkSettings.Result(false, null, -1, "bad response");
        }
    }
}
