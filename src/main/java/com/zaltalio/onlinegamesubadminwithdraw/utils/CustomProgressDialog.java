package com.zaltalio.onlinegamesubadminwithdraw.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Builds the "Please wait" dialog that screens show while a request is on its way.
 */
public class CustomProgressDialog {

    public static ProgressDialog getProgressDialog(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // It cannot be cancelled by Back or touch, so only the request's reply closes it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
