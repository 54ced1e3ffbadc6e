/*
 * Builds the whole multipart body in memory when Volley asks for it, ending with the closing
 * boundary. Volley hands back the reply as the raw NetworkResponse, and the listener decodes the
 * status and body.
 */
package com.zaltalio.onlinegamesubadminwithdraw.utils;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one multipart/form-data POST: a text part for each entry of getParams() and a file part
 * for each entry of getByteData(). Like VolleyApi it sends the x-api-key header and adds the appid
 * and the stored session's admin_id to the text parts.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Set once at construction from the clock, so the content type and every delimiter in the body
     * use the same string.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;
    private final String my_api_key;
    private final SessionManager sessionManager;

    public VolleyMultipartRequest(Context context, int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // The header value is the Base64 decoding of what the native method returns. The static
        // block loads that library before any constructor can run.
        my_api_key = new String(Base64.decode(getMyApiKey(), Base64.DEFAULT));
        sessionManager = new SessionManager(context);
    }

    /**
     * The files to send, by part name; none unless a subclass overrides it.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-api-key", my_api_key);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // appid and admin_id are put after the caller's params, so they replace any entries with
        // the same names. admin_id is read from the session when the body is built, and is "" when
        // none is stored.
        Map<String, String> params = new HashMap<>();
        Map<String, String> textParts = getParams();
        if (textParts != null) {
            params.putAll(textParts);
        }
        params.put("appid", "com.zaltalio.onlinegamesubadminwithdraw");
        params.put("admin_id", sessionManager.getUserDetails().get("id"));

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // HashMap order decides the order of the text parts. For name admin_id and value 7,
            // one part is the delimiter line, the Content-Disposition line, an empty line, then 7
            // and CRLF.
            for (Map.Entry<String, String> param : params.entrySet()) {
                writeText(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n");
            }
            Map<String, DataPart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, DataPart> file : files.entrySet()) {
                    // A file part carries the DataPart's file name and a generic binary type. The
                    // raw bytes follow the empty line, and a CRLF ends the part before the next
                    // delimiter.
                    writeText(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + file.getValue().fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    body.write(file.getValue().content);
                    writeText(body, "\r\n");
                }
            }
            // The closing delimiter is the boundary followed by two hyphens.
            writeText(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body.toByteArray();
    }

    private static void writeText(ByteArrayOutputStream body, String text) throws IOException {
        body.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Passes the response on whole, with cache data parsed from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file part: the file name sent with it and its bytes.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    public native String getMyApiKey();

    static {
        System.loadLibrary("keys");
    }
}
