/*
 * Thin wrappers that show a message for the long duration, either as a Snackbar anchored to a view
 * or as a Toast in a context.
 */
package com.zaltalio.onlinegamesubadminwithdraw.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

public class DisplayMessage {

    public void displaySnackBarLong(View root, String msg) {
        Snackbar.make(root, msg, Snackbar.LENGTH_LONG).show();
    }

    public void displayToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
