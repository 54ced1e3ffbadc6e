/*
 * Tests sign-in through the activity the manifest marks as launcher, so a changed launcher entry
 * also fails these tests. The first case ends by building HomeActivity from the intent sign-in
 * started, which shows the stored session is enough for the dashboard's first load.
 */
package com.zaltalio.onlinegamesubadminwithdraw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaltalio.onlinegamesubadminwithdraw.R;
import com.zaltalio.onlinegamesubadminwithdraw.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestSupport {

    @Test
    public void signsInWithTheDataFilesAdminAndOpensTheDashboard() throws Exception {
        LoginActivity login = (LoginActivity) launcher().setup().get();
        login.etMobile.setText("9000000007");
        login.etPassword.setText("asha@123");
        login.findViewById(R.id.btnLogin).performClick();
        // The dialog closing shows the reply was handled, whichever branch ran.
        waitFor(() -> !login.progressDialog.isShowing());

        assertEquals("Asha Verma", new SessionManager(app()).getUserDetails().get("name"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        waitFor(() -> !home.progressDialog.isShowing());
        assertEquals("4 (\u20B9 2050)", home.txtWinWithdrawRequestPendingOverall.getText().toString());
    }

    @Test
    public void anEmptyFieldSendsNothingAndAWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = (LoginActivity) launcher().setup().get();
        login.etMobile.setText("9000000007");
        login.findViewById(R.id.btnLogin).performClick();
        // With only the mobile filled, the check stops before the request, so the dialog never
        // shows.
        waitFor(() -> texts(login).contains("Enter password"));
        assertFalse(login.progressDialog.isShowing());

        login.etPassword.setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // This text comes from the server's reply, not from the app.
        waitFor(() -> texts(login).contains("Invalid mobile number or password."));
        assertFalse(new SessionManager(app()).isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aStoredSessionGoesStraightOnToTheDashboard() {
        signIn("7");
        // setup completes even though onCreate skips the layout, because it returns right after
        // starting the dashboard.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
