/*
 * Sends one form-encoded POST per call to getResponse and reports the outcome through a
 * VolleyResultListner. The constructor decodes the API key from the native library, adds appid and
 * admin_id to the caller's parameter map and keeps it. A JSON object body goes to Success, a bare
 * status code from a fixed set logs the user out through SessionManager, other bodies become an
 * Error, and the recognised Volley error types become localized Error messages.
 */
package com.zaltalio.onlinegamesubadminwithdraw.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zaltalio.onlinegamesubadminwithdraw.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class VolleyApi {

    /**
     * Replaced in the constructor by the decoded key, which is sent as the x-api-key header.
     */
    String my_api_key = "";

    Context context;
    String url;
    HashMap<String, String> params;
    VolleyResultListner volleyResult;

    SessionManager sessionManager;

    public VolleyApi(Context context, String url, HashMap<String, String> params, VolleyResultListner volleyResult) {
        // getMyApiKey returns Base64 text from the native keys library; the decoded bytes become a
        // String in the platform default charset.
        my_api_key = new String(Base64.decode(getMyApiKey(), Base64.DEFAULT));
        sessionManager = new SessionManager(context);
        // These puts change the caller's own map, since that same reference is stored below; a
        // null map throws here.
        params.put("appid", "com.zaltalio.onlinegamesubadminwithdraw");
        params.put("admin_id", sessionManager.getUserDetails().get("id"));
        this.context = context;
        this.url = url;
        this.params = params;
        this.volleyResult = volleyResult;
    }

    public void getResponse() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {
                            // nextValue reads only the first JSON value, so a body that starts
                            // with an object goes to Success; a bare number such as 100 yields a
                            // Number and falls to the code checks.
                            Object json = new JSONTokener(response).nextValue();
                            if (json instanceof JSONObject) {
                                // Passes the raw response text, not the parsed object, so the
                                // listener parses it again.
                                volleyResult.Success(response);
                            } else {
                                // plain numeric status codes from the server end the session
                                if (response.equals("100")) {
                                    sessionManager.logoutUser();
                                } else if (response.equals("200")) {
                                    sessionManager.logoutUser();
                                } else if (response.equals("300")) {
                                    sessionManager.logoutUser();
                                } else if (response.equals("400")) {
                                    sessionManager.logoutUser();
                                } else if (response.equals("500")) {
                                    sessionManager.logoutUser();
                                } else if (response.equals("600")) {
                                    sessionManager.logoutUser();
                                } else {
                                    // Any other non-object body, such as a JSON array or an
                                    // unlisted number, ends here.
                                    volleyResult.Error("Something went wrong.");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures, and exceptions thrown inside Success or the logout
                            // call, are reported the same way.
                            volleyResult.Error("Something went wrong.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError extends NetworkError, so it must be tested first to get its
                // own message. An error of any other type matches no branch and the listener is
                // not called.
                if (error instanceof NoConnectionError) {
                    volleyResult.Error(context.getString(R.string.no_connection_error));
                } else if (error instanceof NetworkError) {
                    volleyResult.Error(context.getString(R.string.network_error));
                } else if (error instanceof TimeoutError) {
                    volleyResult.Error(context.getString(R.string.time_out_error));
                } else if (error instanceof ServerError) {
                    volleyResult.Error(context.getString(R.string.server_error));
                } else if (error instanceof AuthFailureError) {
                    volleyResult.Error(context.getString(R.string.auth_failure_error));
                } else if (error instanceof ParseError) {
                    volleyResult.Error(context.getString(R.string.parse_error));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("x-api-key", my_api_key);
                params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the field, which already holds appid and admin_id from the constructor.
                return params;
            }
        };
        // A fresh RequestQueue is created on every call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // no timeout and no retries
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }

    public native String getMyApiKey();

    static {
        System.loadLibrary("keys");
    }
}
