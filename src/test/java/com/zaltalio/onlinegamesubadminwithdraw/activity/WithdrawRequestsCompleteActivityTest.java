/*
 * Opens WithdrawRequestsCompleteActivity from a dashboard button as the app does, so the type and
 * withdrawl_from extras are the ones HomeActivity sets. The cases cover the approved list's two
 * kinds of row, photo loading and IFSC copying, an edit on the rejected list sent back with status
 * 2, and a reload that fails during a tap.
 */
package com.zaltalio.onlinegamesubadminwithdraw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zaltalio.onlinegamesubadminwithdraw.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.PanelServer;

public class WithdrawRequestsCompleteActivityTest extends AppTestSupport {

    static WithdrawRequestsCompleteActivity openFromHome(int button) throws InterruptedException {
        signIn("7");
        HomeActivity home = HomeActivityTest.openHome();
        home.findViewById(button).performClick();
        // The intent HomeActivity started carries the list's extras, so they need not be set again
        // here.
        WithdrawRequestsCompleteActivity complete = Robolectric.buildActivity(WithdrawRequestsCompleteActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> !complete.progressDialog.isShowing());
        return complete;
    }

    @Test
    public void approvedListShowsBankAndWalletRowsWithTheProofPhotoFromTheMediaHost() throws Exception {
        WithdrawRequestsCompleteActivity complete = openFromHome(R.id.btnWinWithdrawRequestApproveOverall);
        // Two rows, matching the dashboard's approved overall count of 2.
        assertEquals(2, complete.withdrawRequestList.size());

        View bank = row(complete.rvWithdrawRequest, 0);
        assertEquals(View.VISIBLE, bank.findViewById(R.id.llBank).getVisibility());
        assertEquals(View.GONE, bank.findViewById(R.id.llWallet).getVisibility());
        assertEquals(View.VISIBLE, bank.findViewById(R.id.llMobile).getVisibility());
        assertEquals("009876543210", text(bank, R.id.txtAccNumber));
        assertEquals("Paid to your bank account.", text(bank, R.id.txtReason));
        ImageView photo = bank.findViewById(R.id.imgPhoto1);
        // The image arrives later than the row, so the test waits for a bitmap before reading its
        // first pixel.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        // proof-5.png of the data file is solid green.
        assertEquals(Color.rgb(46, 125, 50), ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(View.GONE, bank.findViewById(R.id.imgPhoto2).getVisibility());
        bank.findViewById(R.id.imgCopyIfscCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HDFC0004321", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        View wallet = row(complete.rvWithdrawRequest, 1);
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.llWallet).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.llBank).getVisibility());
        assertEquals("arjun@upi", text(wallet, R.id.txtWalletid));
    }

    @Test
    public void editingARejectedRequestSendsItAgainAsRejected() throws Exception {
        // With show_mobile set to "0" in the reply, rows hide their mobile block.
        PanelServer.start(data().replace("\"show_mobile\": \"1\"", "\"show_mobile\": \"0\""));
        WithdrawRequestsCompleteActivity complete = openFromHome(R.id.btnWinWithdrawRequestRejectToday);
        View rejected = row(complete.rvWithdrawRequest, 0);
        assertEquals(View.GONE, rejected.findViewById(R.id.llMobile).getVisibility());

        // Submitting from the reason dialog sends this request's id with status 2, so the server's
        // request 7 stays rejected while its reason changes.
        rejected.findViewById(R.id.imgEdit).performClick();
        complete.etUserReason.setText("Wallet number still does not match.");
        complete.btnSubmit.performClick();
        waitFor(() -> texts(complete).contains("Wallet number still does not match."));
        assertEquals("2", server.request("7").getString("status"));
    }

    @Test
    public void aFailedReloadAfterAnEditLeavesNoStaleRowsAndATapOnAGoingRowDoesNothing() throws Exception {
        // Passes only because getWithdrawRequest empties the list and notifies the adapter before
        // its request goes out.
        WithdrawRequestsCompleteActivity complete = openFromHome(R.id.btnWinWithdrawRequestApproveOverall);
        // A successful edit reloads the list through getWithdrawRequest.
        reloadFailsWhileARowIsTapped(complete, complete.rvWithdrawRequest, complete::getWithdrawRequest, R.id.imgEdit);
    }
}
