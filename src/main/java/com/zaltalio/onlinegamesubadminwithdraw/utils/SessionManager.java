package com.zaltalio.onlinegamesubadminwithdraw.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zaltalio.onlinegamesubadminwithdraw.activity.LoginActivity;

import java.util.HashMap;

/**
 * Keeps the signed-in sub-admin in SharedPreferences; every instance reads the same stored session.
 */
public class SessionManager {

    /**
     * Every instance opens this one file; renaming it loses every stored session.
     */
    private static final String PREF_NAME = "session";

    Context context;
    SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String id, String name, String mobile) {
        // apply writes to disk later, but the in-memory values change at once, so isLoggedIn right
        // after sees the new id.
        pref.edit()
                .putString("id", id)
                .putString("name", name)
                .putString("mobile", mobile)
                .apply();
    }

    /**
     * A stored admin id is a session.
     */
    public boolean isLoggedIn() {
        // An empty stored id counts as signed out, the same as none.
        return !pref.getString("id", "").isEmpty();
    }

    /**
     * Holds "id", "name" and "mobile", each "" when nothing is stored, because Volley refuses null
     * parameter values.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put("id", pref.getString("id", ""));
        user.put("name", pref.getString("name", ""));
        user.put("mobile", pref.getString("mobile", ""));
        return user;
    }

    /**
     * Clears the stored session and opens the sign-in screen as a new task, so that Back cannot
     * return to a signed-in screen.
     */
    public void logoutUser() {
        // Cleared before the start, so the sign-in screen's own session check finds nothing and
        // shows the form.
        pref.edit().clear().apply();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK also lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
