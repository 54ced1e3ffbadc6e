/*
 * Runs sign-in for this app. onCreate first checks the stored session; when one exists it hands
 * straight over to HomeActivity without inflating a layout, and otherwise it wires the button to
 * login. login checks the two fields locally, posts them through VolleyApi and, on a reply with
 * result "1", stores id, name and mobile through SessionManager before opening the dashboard.
 * Every branch of both callbacks dismisses the progress dialog that login shows.
 */
package com.zaltalio.onlinegamesubadminwithdraw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.zaltalio.onlinegamesubadminwithdraw.R;
import com.zaltalio.onlinegamesubadminwithdraw.utils.CustomProgressDialog;
import com.zaltalio.onlinegamesubadminwithdraw.utils.DisplayMessage;
import com.zaltalio.onlinegamesubadminwithdraw.utils.HideKeyboard;
import com.zaltalio.onlinegamesubadminwithdraw.utils.SessionManager;
import com.zaltalio.onlinegamesubadminwithdraw.utils.VolleyApi;
import com.zaltalio.onlinegamesubadminwithdraw.utils.VolleyResultListner;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The app's start: signs the sub-admin in with mobile and password, or goes straight on to the
 * dashboard when a session is already stored.
 */
public class LoginActivity extends BaseActivity {

    AppCompatEditText etMobile, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context and sessionManager are set before the session check because openHome needs
        // context. Everything set after the early return stays unset on that path, so nothing may
        // use the views, the dialog or displayMessage once the screen has redirected.
        context = this;
        sessionManager = new SessionManager(context);
        if (sessionManager.isLoggedIn()) {
            openHome();
            return;
        }

        setContentView(R.layout.activity_login);
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard(LoginActivity.this);
                login();
            }
        });
    }

    /**
     * Sends mobile and password to the login action; an empty field shows a message and sends
     * nothing.
     */
    private void login() {
        // Only the mobile is trimmed, so " 12345 " is sent as "12345". Spaces in the password are
        // kept and count as input, so a password of one space passes the empty check.
        String mobile = etMobile.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (mobile.equals("")) {
            displayMessage.displaySnackBarLong(rlRoot, "Enter mobile number");
            return;
        }
        if (password.equals("")) {
            displayMessage.displaySnackBarLong(rlRoot, "Enter password");
            return;
        }

        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);

        // Success gets the raw reply body. A body that is not JSON, or that lacks a key read here,
        // throws inside the try and ends as "Something went wrong." with no session stored.
        VolleyApi volleyApi = new VolleyApi(context, "https://panel.example/onlinegamesubadminwithdraw3/login/", map, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObjectSuccess = new JSONObject(result);
                    if (jsonObjectSuccess.getString("result").equals("1")) {
                        // All three getString calls run before createLoginSession, so a reply
                        // missing any of id, name or mobile stores nothing. The dialog is
                        // dismissed before openHome finishes this activity.
                        sessionManager.createLoginSession(jsonObjectSuccess.getString("id"), jsonObjectSuccess.getString("name"), jsonObjectSuccess.getString("mobile"));
                        progressDialog.dismiss();
                        openHome();
                    } else {
                        // Any result other than "1" shows the server's own message and leaves the
                        // user here to retry.
                        displayMessage.displaySnackBarLong(rlRoot, jsonObjectSuccess.getString("message"));
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void Error(String message) {
                displayMessage.displaySnackBarLong(rlRoot, message);
                progressDialog.dismiss();
            }
        });
        volleyApi.getResponse();
    }

    /**
     * Finishing after the start takes sign-in off the back stack, so Back from the dashboard does
     * not come here.
     */
    private void openHome() {
        startActivity(new Intent(context, HomeActivity.class));
        finish();
    }
}
