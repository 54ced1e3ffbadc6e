/*
 * Lists users, each with an id, name and mobile, for the type and withdrawl_from extras this
 * screen was started with. onCreate fills the BaseActivity fields and then calls
 * getWithdrawRequest, which this class overrides; a successful base updateRequest would therefore
 * reload this list too. The toolbar's up arrow acts like back.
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
import com.zaltalio.onlinegamesubadminwithdraw.adapter.WithdrawRequest2Adapter;
import com.zaltalio.onlinegamesubadminwithdraw.model.WithdrawRequest2Model;
import com.zaltalio.onlinegamesubadminwithdraw.utils.CustomProgressDialog;
import com.zaltalio.onlinegamesubadminwithdraw.utils.DisplayMessage;
import com.zaltalio.onlinegamesubadminwithdraw.utils.SessionManager;
import com.zaltalio.onlinegamesubadminwithdraw.utils.VolleyApi;
import com.zaltalio.onlinegamesubadminwithdraw.utils.VolleyResultListner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawRequests2Activity extends BaseActivity {

    RecyclerView rvWithdrawRequest;
    WithdrawRequest2Adapter withdrawRequestAdapter;
    /**
     * Shared with the adapter by reference, so clearing it here also empties the list the adapter
     * holds.
     */
    ArrayList<WithdrawRequest2Model> withdrawRequestList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_requests2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("User List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        withdrawRequestList = new ArrayList<>();
        rvWithdrawRequest = findViewById(R.id.rvWithdrawRequest);
        rvWithdrawRequest.setLayoutManager(new LinearLayoutManager(context));

        getWithdrawRequest();
    }

    /**
     * Clears the list first so a reload does not append to the old rows.
     */
    void getWithdrawRequest() {
        progressDialog.show();
        withdrawRequestList.clear();


        HashMap<String, String> map = new HashMap<>();
        // Both extras are forwarded as HomeActivity set them, for example type list_2 and
        // withdrawl_from win.
        map.put("type", getIntent().getStringExtra("type"));
        map.put("withdrawl_from", getIntent().getStringExtra("withdrawl_from"));

        VolleyApi volleyApi = new VolleyApi(context, "https://panel.example/subadminwithdraw3/withdrawRequestAction/", map, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObjectSuccess = new JSONObject(result);
                    JSONArray jsonArrayWithdrawRequest = jsonObjectSuccess.getJSONArray("withdraw_request");
                    for (int i = 0; i < jsonArrayWithdrawRequest.length(); i++) {
                        JSONObject jsonObjectWithdrawRequest = jsonArrayWithdrawRequest.getJSONObject(i);
                        // Each entry needs userid, username and usermobile. A missing field
                        // throws, and the catch shows a snackbar while rows parsed before it stay
                        // in the list.
                        WithdrawRequest2Model userModel = new WithdrawRequest2Model(jsonObjectWithdrawRequest.getString("userid"), jsonObjectWithdrawRequest.getString("username"), jsonObjectWithdrawRequest.getString("usermobile"));

                        withdrawRequestList.add(userModel);
                    }


                    // A new adapter is built only when rows exist, and show_mobile is passed to it
                    // as a string. With no rows the list is hidden and show_mobile is never read.
                    if (withdrawRequestList.size() > 0) {
                        withdrawRequestAdapter = new WithdrawRequest2Adapter(context, jsonObjectSuccess.getString("show_mobile"));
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

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow goes back like the system back key, and the item is still passed on to
        // super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
