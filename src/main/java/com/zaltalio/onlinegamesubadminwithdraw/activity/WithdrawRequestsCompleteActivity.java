/*
 * Shows one finished list of withdraw requests. The intent's "type" and "withdrawl_from" extras
 * are posted as they are, and the type also picks the title and the status an edit is sent with:
 * only "list_approve" means approved, and anything else, a missing extra included, means rejected.
 * getWithdrawRequest overrides BaseActivity's reload method. It empties the shared list, fetches,
 * and builds a fresh adapter over that same list on each non-empty reply. showReasonDialog maps a
 * row's model to BaseActivity's dialog by request id and status.
 */
package com.zaltalio.onlinegamesubadminwithdraw.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltalio.onlinegamesubadminwithdraw.R;
import com.zaltalio.onlinegamesubadminwithdraw.adapter.WithdrawRequestCompleteAdapter;
import com.zaltalio.onlinegamesubadminwithdraw.model.WithdrawRequestCompleteModel;
import com.zaltalio.onlinegamesubadminwithdraw.utils.CustomProgressDialog;
import com.zaltalio.onlinegamesubadminwithdraw.utils.DisplayMessage;
import com.zaltalio.onlinegamesubadminwithdraw.utils.SessionManager;
import com.zaltalio.onlinegamesubadminwithdraw.utils.VolleyApi;
import com.zaltalio.onlinegamesubadminwithdraw.utils.VolleyResultListner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the approved or the rejected withdraw requests ("type" extra list_approve or list_reject,
 * with "withdrawl_from"); a row's edit icon reopens the reason dialog for that request.
 */
public class WithdrawRequestsCompleteActivity extends BaseActivity {

    RecyclerView rvWithdrawRequest;
    WithdrawRequestCompleteAdapter withdrawRequestAdapter;
    /**
     * This screen has one list instance. Each successful load hands this same object to the new
     * adapter, so clearing it also empties what the current adapter shows.
     */
    ArrayList<WithdrawRequestCompleteModel> withdrawRequestList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_requests2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(isApproveList() ? "Approved Requests" : "Rejected Requests");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        // Created before getWithdrawRequest, which clears the list and fills it.
        withdrawRequestList = new ArrayList<>();
        rvWithdrawRequest = findViewById(R.id.rvWithdrawRequest);
        rvWithdrawRequest.setLayoutManager(new LinearLayoutManager(context));

        getWithdrawRequest();
    }

    /**
     * The comparison starts from the constant, so a missing "type" extra gives false instead of a
     * NullPointerException.
     */
    private boolean isApproveList() {
        return "list_approve".equals(getIntent().getStringExtra("type"));
    }

    @Override
    void getWithdrawRequest() {
        progressDialog.show();
        // Clearing and notifying before the request means a failed reload leaves an empty list,
        // not stale rows.
        withdrawRequestList.clear();
        if (withdrawRequestAdapter != null) {
            withdrawRequestAdapter.notifyDataSetChanged();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("type", getIntent().getStringExtra("type"));
        map.put("withdrawl_from", getIntent().getStringExtra("withdrawl_from"));

        VolleyApi volleyApi = new VolleyApi(context, "https://panel.example/onlinegamesubadminwithdraw3/withdrawRequestAction/", map, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each row needs all seventeen string fields. getString throws on any missing
                    // key, which falls to the catch and shows "Something went wrong.".
                    JSONArray jsonArrayWithdrawRequest = jsonObject.getJSONArray("withdraw_request");
                    for (int i = 0; i < jsonArrayWithdrawRequest.length(); i++) {
                        JSONObject row = jsonArrayWithdrawRequest.getJSONObject(i);
                        withdrawRequestList.add(new WithdrawRequestCompleteModel(row.getString("id"), row.getString("userid"),
                                row.getString("username"), row.getString("usermobile"), row.getString("amount"),
                                row.getString("paid_amount"), row.getString("payment_type"), row.getString("payment_type_name"),
                                row.getString("walletid"), row.getString("acc_holder_name"), row.getString("acc_number"),
                                row.getString("ifsc_code"), row.getString("reason"), row.getString("photo1"),
                                row.getString("photo2"), row.getString("photo3"), row.getString("date")));
                    }
                    // An empty array hides the list and keeps any earlier adapter, which was
                    // already notified empty above. A non-empty array gets a new adapter that
                    // carries the reply's show_mobile value.
                    if (withdrawRequestList.size() > 0) {
                        withdrawRequestAdapter = new WithdrawRequestCompleteAdapter(context, jsonObject.getString("show_mobile"));
                        withdrawRequestAdapter.withdrawRequestList = withdrawRequestList;
                        rvWithdrawRequest.setAdapter(withdrawRequestAdapter);
                        rvWithdrawRequest.setVisibility(View.VISIBLE);
                    } else {
                        rvWithdrawRequest.setVisibility(View.GONE);
                    }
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

    /**
     * The edit icon's action: the reason dialog for this request, sent with its list's status
     * (1 approve, 2 reject).
     */
    public void showReasonDialog(int pos, WithdrawRequestCompleteModel withdrawRequestModel) {
        // Status 1 on the approved list and 2 on the rejected one, so an edit resends the request
        // with the outcome it already has; pos is passed on unchanged.
        showReasonDialog(isApproveList() ? 1 : 2, pos, withdrawRequestModel.getId());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow acts as Back; the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
