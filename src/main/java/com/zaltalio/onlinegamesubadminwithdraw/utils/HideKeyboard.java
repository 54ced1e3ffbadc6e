/*
 * Hides the soft keyboard as soon as it is constructed, by asking the input method service to
 * close input for the activity's decor view window token.
 */
package com.zaltalio.onlinegamesubadminwithdraw.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Creating one hides the soft keyboard of the given activity.
 */
public class HideKeyboard {

    public HideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
