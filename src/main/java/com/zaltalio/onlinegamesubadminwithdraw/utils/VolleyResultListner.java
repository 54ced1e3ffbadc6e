/*
 * Callbacks VolleyApi uses to deliver a raw body or an error message.
 */
package com.zaltalio.onlinegamesubadminwithdraw.utils;

public interface VolleyResultListner {
    void Error(String msg);

    void Success(String result);
}
