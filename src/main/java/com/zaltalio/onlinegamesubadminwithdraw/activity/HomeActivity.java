/*
 * Shows a dashboard of withdraw-request counts and amounts for the "win" source. The figures are
 * fetched from the server on start, when Refresh is tapped and when the pending list returns
 * RESULT_OK. Each count button opens a list screen with withdrawl_from set to "win" and a type
 * naming the list; only the pending lists are started for a result, with code 100. A navigation
 * drawer offers logout behind a confirmation. Back must be pressed twice within two seconds to
 * leave.
 */
package com.zaltalio.onlinegamesubadminwithdraw.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zaltalio.onlinegamesubadminwithdraw.R;
import com.zaltalio.onlinegamesubadminwithdraw.utils.CustomProgressDialog;
import com.zaltalio.onlinegamesubadminwithdraw.utils.DisplayMessage;
import com.zaltalio.onlinegamesubadminwithdraw.utils.SessionManager;
import com.zaltalio.onlinegamesubadminwithdraw.utils.VolleyApi;
import com.zaltalio.onlinegamesubadminwithdraw.utils.VolleyResultListner;

import java.util.HashMap;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    NavigationView navigationView;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    Toolbar toolbar;
    AppCompatTextView txtUserName, txtUserMobile;
    AppCompatTextView txtStartTime, txtEndTime, txtWinWithdrawRequestPendingToday, txtWinWithdrawRequestPendingOverall, txtWinWithdrawRequestApproveToday, txtWinWithdrawRequestApproveOverall,
            txtWinWithdrawRequestRejectToday, txtWinWithdrawRequestRejectOverall, txtWinWithdrawRequest2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        drawerLayout = findViewById(R.id.drawerLayout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        // The toggle ties the toolbar's menu icon to the drawer, and syncState draws the icon for
        // the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(HomeActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationView = findViewById(R.id.navigationView);
        // The header is inflated in code, so its name and mobile views are found inside viewHeader
        // rather than in the activity layout.
        View viewHeader = navigationView.inflateHeaderView(R.layout.layout_nav_header);
        navigationView.setNavigationItemSelectedListener(this);

        txtUserName = viewHeader.findViewById(R.id.txtUserName);
        txtUserMobile = viewHeader.findViewById(R.id.txtUserMobile);

        // The base fields are filled before any request or message, because
        // getWithdrawRequestCount and the click handlers read them.
        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        displayMessage = new DisplayMessage();
        sessionManager = new SessionManager(context);
        rlRoot = findViewById(R.id.rlRoot);

        // Each label reads its value from the map that sessionManager.getUserDetails returns,
        // under the keys name and mobile.
        txtUserName.setText("Hello, " + sessionManager.getUserDetails().get("name"));
        txtUserMobile.setText("Mob.- " + sessionManager.getUserDetails().get("mobile"));

        txtStartTime = findViewById(R.id.txtStartTime);
        txtEndTime = findViewById(R.id.txtEndTime);

        txtWinWithdrawRequestPendingToday = findViewById(R.id.txtWinWithdrawRequestPendingToday);
        txtWinWithdrawRequestPendingOverall = findViewById(R.id.txtWinWithdrawRequestPendingOverall);

        txtWinWithdrawRequestApproveToday = findViewById(R.id.txtWinWithdrawRequestApproveToday);
        txtWinWithdrawRequestApproveOverall = findViewById(R.id.txtWinWithdrawRequestApproveOverall);

        txtWinWithdrawRequestRejectToday = findViewById(R.id.txtWinWithdrawRequestRejectToday);
        txtWinWithdrawRequestRejectOverall = findViewById(R.id.txtWinWithdrawRequestRejectOverall);

        txtWinWithdrawRequest2 = findViewById(R.id.txtWinWithdrawRequest2);

        // Runs only after every label is bound, because the reply writes into all of them.
        getWithdrawRequestCount();


        // The pending buttons use startActivityForResult with code 100, so onActivityResult can
        // refresh the counts after that list reports a change.
        findViewById(R.id.btnWinWithdrawRequestPendingToday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WithdrawRequestsPendingActivity.class);
                intent.putExtra("withdrawl_from", "win");
                intent.putExtra("type", "list_pending");
                startActivityForResult(intent, 100);
            }
        });
        // The approve and reject lists open with plain startActivity, so coming back from them
        // does not refresh the counts.
        findViewById(R.id.btnWinWithdrawRequestApproveToday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WithdrawRequestsCompleteActivity.class);
                intent.putExtra("withdrawl_from", "win");
                intent.putExtra("type", "list_approve");
                startActivity(intent);
            }
        });
        findViewById(R.id.btnWinWithdrawRequestRejectToday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WithdrawRequestsCompleteActivity.class);
                intent.putExtra("withdrawl_from", "win");
                intent.putExtra("type", "list_reject");
                startActivity(intent);
            }
        });

        // The overall buttons launch the same screens with the same extras as the today buttons
        // above.
        findViewById(R.id.btnWinWithdrawRequestPendingOverall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WithdrawRequestsPendingActivity.class);
                intent.putExtra("withdrawl_from", "win");
                intent.putExtra("type", "list_pending");
                startActivityForResult(intent, 100);
            }
        });
        findViewById(R.id.btnWinWithdrawRequestApproveOverall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WithdrawRequestsCompleteActivity.class);
                intent.putExtra("withdrawl_from", "win");
                intent.putExtra("type", "list_approve");
                startActivity(intent);
            }
        });
        findViewById(R.id.btnWinWithdrawRequestRejectOverall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WithdrawRequestsCompleteActivity.class);
                intent.putExtra("withdrawl_from", "win");
                intent.putExtra("type", "list_reject");
                startActivity(intent);
            }
        });


        // Opens the user list with type list_2, which WithdrawRequests2Activity sends as its
        // request type.
        findViewById(R.id.btnWinWithdrawRequest2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WithdrawRequests2Activity.class);
                intent.putExtra("withdrawl_from", "win");
                intent.putExtra("type", "list_2");
                startActivity(intent);
            }
        });

        // Refresh re-runs the same count request.
        findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWithdrawRequestCount();
            }
        });
    }

    /**
     * Sends type=count and fills every label from the JSON reply.
     */
    private void getWithdrawRequestCount() {
        progressDialog.show();


        HashMap<String, String> map = new HashMap<>();
        map.put("type", "count");

        VolleyApi volleyApi = new VolleyApi(context, "https://panel.example/subadminwithdraw3/withdrawRequestAction/", map, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObjectSuccess = new JSONObject(result);

                    // A missing key throws, and the catch turns that into a snackbar; labels set
                    // before the failing key keep their new values.
                    txtStartTime.setText(jsonObjectSuccess.getString("start_time"));
                    txtEndTime.setText(jsonObjectSuccess.getString("end_time"));

                    // Each label reads as a count followed by an amount in rupees; for example,
                    // count "5" with amount "1200" shows 5 (₹ 1200).
                    txtWinWithdrawRequestPendingToday.setText(jsonObjectSuccess.getString("win_pending_today") + " (\u20B9 " + jsonObjectSuccess.getString("win_pending_amount_today") + ")");
                    txtWinWithdrawRequestApproveToday.setText(jsonObjectSuccess.getString("win_approve_today") + " (\u20B9 " + jsonObjectSuccess.getString("win_approve_amount_today") + ")");
                    txtWinWithdrawRequestRejectToday.setText(jsonObjectSuccess.getString("win_reject_today") + " (\u20B9 " + jsonObjectSuccess.getString("win_reject_amount_today") + ")");

                    txtWinWithdrawRequestPendingOverall.setText(jsonObjectSuccess.getString("win_pending_overall") + " (\u20B9 " + jsonObjectSuccess.getString("win_pending_amount_overall") + ")");
                    txtWinWithdrawRequestApproveOverall.setText(jsonObjectSuccess.getString("win_approve_overall") + " (\u20B9 " + jsonObjectSuccess.getString("win_approve_amount_overall") + ")");
                    txtWinWithdrawRequestRejectOverall.setText(jsonObjectSuccess.getString("win_reject_overall") + " (\u20B9 " + jsonObjectSuccess.getString("win_reject_amount_overall") + ")");

                    txtWinWithdrawRequest2.setText(jsonObjectSuccess.getString("win_2"));

                    progressDialog.dismiss();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super still runs the base photo-picker handling for request code 200.
        super.onActivityResult(requestCode, resultCode, data);

        // Refresh the counts after returning from the pending list with changes
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getWithdrawRequestCount();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Only the logout item does anything. Yes logs out through SessionManager, and Cancel just
        // closes the prompt.
        if (item.getItemId() == R.id.nav_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("LOGOUT");
            builder.setMessage("Are you really want to logout");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    sessionManager.logoutUser();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
        // The drawer closes for every item, and returning true marks the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Stays true for two seconds after a first back press.
     */
    boolean doublePressForExit = false;

    @Override
    public void onBackPressed() {
        if (doublePressForExit) {
            // A second press inside that window finishes this activity and the activities below it
            // in the task that share its affinity.
            finishAffinity();
        } else {
            doublePressForExit = true;
            Toast.makeText(this, "Press again to exit.", Toast.LENGTH_LONG).show();
            // The reset runs 2000 ms later on the main thread's looper; a press after that starts
            // over with a new toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doublePressForExit = false;
                }
            }, 2000);
        }
    }

}
