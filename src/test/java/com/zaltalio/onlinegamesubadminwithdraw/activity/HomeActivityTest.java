/*
 * Drives HomeActivity under Robolectric against the server that AppTestSupport starts before each
 * test, with the admin id stored through signIn. openHome builds the activity through resume and
 * waits until the first load's progress dialog closes, so the counts are filled before a test
 * reads them; the list tests reuse it. The cases cover the loaded counts and a refresh after the
 * server's data changes, sign-out from the drawer and from the server's reply, pressing Back twice
 * to exit, and the message for each kind of failure.
 */
package com.zaltalio.onlinegamesubadminwithdraw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.zaltalio.onlinegamesubadminwithdraw.R;
import com.zaltalio.onlinegamesubadminwithdraw.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PanelServer;

public class HomeActivityTest extends AppTestSupport {

    static HomeActivity openHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !home.progressDialog.isShowing());
        return home;
    }

    @Test
    public void showsTheSessionAndTheCountsOfTheDataFileAndRefreshReloadsThem() throws Exception {
        signIn("7");
        HomeActivity home = openHome();

        assertEquals("Hello, Asha Verma", home.txtUserName.getText().toString());
        assertEquals("Mob.- 9000000007", home.txtUserMobile.getText().toString());
        assertEquals("10:00 AM", home.txtStartTime.getText().toString());
        assertEquals("06:00 PM", home.txtEndTime.getText().toString());
        // Each count text is the number of requests, followed by their amount total in brackets.
        assertEquals("3 (\u20B9 1800)", home.txtWinWithdrawRequestPendingToday.getText().toString());
        assertEquals("4 (\u20B9 2050)", home.txtWinWithdrawRequestPendingOverall.getText().toString());
        assertEquals("1 (\u20B9 700)", home.txtWinWithdrawRequestApproveToday.getText().toString());
        assertEquals("2 (\u20B9 1100)", home.txtWinWithdrawRequestApproveOverall.getText().toString());
        assertEquals("1 (\u20B9 150)", home.txtWinWithdrawRequestRejectOverall.getText().toString());
        assertEquals("1", home.txtWinWithdrawRequest2.getText().toString());

        // Moving request 4 to status 2 takes it from pending to rejected. Pending overall drops
        // from 4 (2050) to 3 (1800) and rejected overall rises from 1 (150) to 2 (400), so its
        // amount is 250 both ways.
        server.request("4").put("status", "2");
        home.findViewById(R.id.btnRefresh).performClick();
        waitFor(() -> home.txtWinWithdrawRequestPendingOverall.getText().toString().equals("3 (\u20B9 1800)"));
        assertEquals("2 (\u20B9 400)", home.txtWinWithdrawRequestRejectOverall.getText().toString());
    }

    @Test
    public void logoutFromTheDrawerClearsTheSessionAndOpensSignInOnAClearedTask() throws Exception {
        signIn("7");
        HomeActivity home = openHome();
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> !new SessionManager(app()).isLoggedIn());
        assertSignInOnAClearedTask(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aBareCodeFromTheServerSignsOut() throws Exception {
        // Admin id 99 gets a reply that makes the dashboard clear the session and return to
        // sign-in with no tap.
        signIn("99");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !new SessionManager(app()).isLoggedIn());
        assertSignInOnAClearedTask(shadowOf(home).getNextStartedActivity());
    }

    static void assertSignInOnAClearedTask(Intent intent) {
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Compared exactly, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void backTwiceLeavesTheDashboard() throws Exception {
        signIn("7");
        HomeActivity home = openHome();
        home.onBackPressed();
        assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void failuresShowTheirMessages() throws Exception {
        signIn("7");
        // Renaming the start_time key breaks parsing of the first load, which shows the generic
        // message.
        PanelServer.start(data().replace("\"start_time\"", "\"no_start_time\""));
        HomeActivity home = openHome();
        assertTrue(texts(home).contains("Something went wrong."));

        // A non-numeric amount is expected to show the server_error text; a stopped server shows
        // the no-connection text.
        PanelServer.start(data().replace("\"amount\": \"500\"", "\"amount\": \"five hundred\""));
        home.findViewById(R.id.btnRefresh).performClick();
        waitFor(() -> texts(home).contains(home.getString(R.string.server_error)));

        PanelServer.stop();
        home.findViewById(R.id.btnRefresh).performClick();
        waitFor(() -> texts(home).contains(home.getString(R.string.no_connection_error)));
    }
}
