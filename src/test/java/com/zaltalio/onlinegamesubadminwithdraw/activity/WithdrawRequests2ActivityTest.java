/*
 * Opens WithdrawRequests2Activity with the intent the dashboard's button started, as the app does,
 * and checks the one listed user's id, name, mobile and visible mobile row.
 */
package com.zaltalio.onlinegamesubadminwithdraw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zaltalio.onlinegamesubadminwithdraw.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WithdrawRequests2ActivityTest extends AppTestSupport {

    @Test
    public void listsTheUsersWithTwoOrMorePendingRequests() throws Exception {
        signIn("7");
        HomeActivity home = HomeActivityTest.openHome();
        home.findViewById(R.id.btnWinWithdrawRequest2).performClick();
        WithdrawRequests2Activity users = Robolectric.buildActivity(WithdrawRequests2Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> !users.progressDialog.isShowing());

        // One row, matching the dashboard's count of 1 in HomeActivityTest.
        assertEquals(1, users.withdrawRequestList.size());
        View user = row(users.rvWithdrawRequest, 0);
        assertEquals("501", text(user, R.id.txtUserid));
        assertEquals("Ravi Kumar", text(user, R.id.txtName));
        assertEquals("9876500001", text(user, R.id.txtMobile));
        assertEquals(View.VISIBLE, user.findViewById(R.id.llMobile).getVisibility());
    }
}
