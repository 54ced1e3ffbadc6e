/*
 * Lists withdraw requests fetched from the panel server, filtered by user id, mobile number, date
 * and payment method, and lets the operator approve or reject the checked ones in one multipart
 * upload. Startup first loads the payment methods into their spinner, and only that call's success
 * triggers the first list load; the Submit button reloads with the current filters. The checked
 * ids, chosen status, reason texts and up to three photos are kept in fields, several of them
 * inherited from BaseActivity, and read later when the update request builds its parts. A
 * successful update reloads the list and sets any_change, which makes back navigation return
 * RESULT_OK.
 */
package com.zaltalio.onlinegamesubadminwithdraw.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zaltalio.onlinegamesubadminwithdraw.R;
import com.zaltalio.onlinegamesubadminwithdraw.adapter.WithdrawRequestPendingAdapter;
import com.zaltalio.onlinegamesubadminwithdraw.model.PaymentTypeModel;
import com.zaltalio.onlinegamesubadminwithdraw.model.WithdrawRequestPendingModel;
import com.zaltalio.onlinegamesubadminwithdraw.utils.CustomProgressDialog;
import com.zaltalio.onlinegamesubadminwithdraw.utils.DisplayMessage;
import com.zaltalio.onlinegamesubadminwithdraw.utils.HideKeyboard;
import com.zaltalio.onlinegamesubadminwithdraw.utils.SessionManager;
import com.zaltalio.onlinegamesubadminwithdraw.utils.VolleyApi;
import com.zaltalio.onlinegamesubadminwithdraw.utils.VolleyMultipartRequest;
import com.zaltalio.onlinegamesubadminwithdraw.utils.VolleyResultListner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WithdrawRequestsPendingActivity extends BaseActivity {

    RecyclerView rvWithdrawRequest;
    WithdrawRequestPendingAdapter withdrawRequestAdapter;
    /**
     * Shared by reference with the adapter built in getWithdrawRequest, so clearing or refilling
     * it changes what the adapter shows; the update button reads the isChecked flags from it.
     */
    ArrayList<WithdrawRequestPendingModel> withdrawRequestList;

    AppCompatEditText etUserid, etMobile, etDate;
    AppCompatSpinner spPaymentType, spStatus;

    /**
     * Filter values sent with every list request; they start empty. userid and mobile_no change
     * only when Submit is pressed, while date and payment_type change as soon as the picker or
     * spinner does. checkedRequestIdList and selected_status feed the bulk update.
     */
    String userid = "", mobile_no = "", date = "", payment_type = "", checkedRequestIdList, selected_status;
    /**
     * Today's day, zero-based month and year, captured once in onCreate and used as the date
     * picker's starting point each time it opens, whatever date was picked before.
     */
    int cday, cmonth, cyear;

    ArrayList<PaymentTypeModel> paymentTypeList;
    ArrayList<String> statusList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_request_pending);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Withdraw Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = WithdrawRequestsPendingActivity.this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        withdrawRequestList = new ArrayList<>();
        rvWithdrawRequest = findViewById(R.id.rvWithdrawRequest);
        rvWithdrawRequest.setLayoutManager(new LinearLayoutManager(context));

        etUserid = findViewById(R.id.etUserid);
        etMobile = findViewById(R.id.etMobile);
        etDate = findViewById(R.id.etDate);


        spPaymentType = findViewById(R.id.spPaymentType);
        paymentTypeList = new ArrayList<>();
        // The placeholder with an empty id is added before the server entries, so leaving the
        // spinner on position 0 sends an empty payment_type.
        PaymentTypeModel paymentTypeModel = new PaymentTypeModel("", "Select Method");
        paymentTypeList.add(paymentTypeModel);
        spPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes paymentTypeList directly, which holds because the spinner's
                // adapter is built over this same list.
                payment_type = paymentTypeList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spStatus = findViewById(R.id.spStatus);
        statusList = new ArrayList<>();
        statusList.add("Approve");
        statusList.add("Reject");

        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner position to a one-based status code: Approve at position 0
                // sends "1", Reject at position 1 sends "2". The value stays null until the
                // spinner reports its first selection.
                selected_status = (position + 1) + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter adapterStatus = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, statusList);
        adapterStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStatus.setAdapter(adapterStatus);

        //-------------------calendar---------------------------
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the display below adds one; cmonth itself stays
        // zero-based because DatePickerDialog expects that form.
        cday = c.get(Calendar.DAY_OF_MONTH);
        cmonth = c.get(Calendar.MONTH);
        cyear = c.get(Calendar.YEAR);
        String sday, smonth, syear;
        // Day and month are zero-padded to two digits so the date reads yyyy-MM-dd; day 5 of month
        // index 2 ends in "-03-05".
        if (cday < 10) {
            sday = "0" + cday;
        } else {
            sday = String.valueOf(cday);
        }
        if ((cmonth + 1) < 10) {
            smonth = "0" + (cmonth + 1);
        } else {
            smonth = String.valueOf((cmonth + 1));
        }
        syear = String.valueOf(cyear);
        // The filter date defaults to today, so the first list request is already limited to the
        // current day.
        date = syear + "-" + smonth + "-" + sday;
        etDate.setText(date);
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });

        // Its success handler makes the first getWithdrawRequest call, so the list appears only
        // after the payment spinner is filled.
        getWithdrawPayType();

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard(WithdrawRequestsPendingActivity.this);

                // The text fields are read only here, so edits made without pressing Submit are
                // not sent by later reloads such as the one after a status update.
                userid = etUserid.getText().toString();
                mobile_no = etMobile.getText().toString();
                // Any mobile entry not exactly 10 characters long is dropped, so "98765" sends an
                // empty mobile_no rather than a partial one.
                if (!(mobile_no.length() == 10)) {
                    mobile_no = "";
                }

                getWithdrawRequest();
            }
        });

        findViewById(R.id.btnUpdateStatus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the ids of checked rows in list order with commas and no leading
                // separator: checked rows with ids 7 and 9 give "7,9".
                checkedRequestIdList = "";
                for (int i = 0; i < withdrawRequestList.size(); i++) {
                    if (withdrawRequestList.get(i).getIsChecked()) {
                        if (checkedRequestIdList.equals("")) {
                            checkedRequestIdList = withdrawRequestList.get(i).getId();
                        } else {
                            checkedRequestIdList = checkedRequestIdList + "," +withdrawRequestList.get(i).getId();
                        }
                    }
                }
                // The reason dialog opens only when at least one row is checked; otherwise a
                // snackbar asks for a selection.
                if(!checkedRequestIdList.equals("")){
                    showReasonDialogForMultiple();
                }else{
                    displayMessage.displaySnackBarLong(rlRoot, "Select atleast one request");
                }
            }
        });

    }

    /**
     * Opens on the date captured in onCreate and, on confirmation, rewrites date and the text
     * field in the same padded yyyy-MM-dd form; the list is not reloaded until Submit is pressed.
     */
    private void openDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        String sday, smonth, syear;
                        if (dayOfMonth < 10) {
                            sday = "0" + dayOfMonth;
                        } else {
                            sday = String.valueOf(dayOfMonth);
                        }
                        if ((monthOfYear + 1) < 10) {
                            smonth = "0" + (monthOfYear + 1);
                        } else {
                            smonth = String.valueOf((monthOfYear + 1));
                        }
                        syear = String.valueOf(year);
                        date = syear + "-" + smonth + "-" + sday;
                        etDate.setText(date);
                    }
                }, cyear, cmonth, cday);
        datePickerDialog.show();
    }

    /**
     * Requests the payment-method list with no parameters and appends each id and name after the
     * placeholder. Parsing failures and network errors show a snackbar and dismiss the progress
     * dialog without loading the withdraw list.
     */
    private void getWithdrawPayType() {
        progressDialog.show();
        final HashMap<String, String> params = new HashMap<>();
        VolleyApi volleyApi = new VolleyApi(context, "https://panel.example/onlinegamesubadminwithdraw3/getWithdrawPayType/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArrayPayType = jsonObject.getJSONArray("pay_type");
                    for (int i = 0; i < jsonArrayPayType.length(); i++) {
                        JSONObject jsonObjectPayType = jsonArrayPayType.getJSONObject(i);
                        // A missing id or payment_type key throws JSONException, caught below, and
                        // any entries appended before it stay in the list.
                        PaymentTypeModel paymentTypeModel = new PaymentTypeModel(jsonObjectPayType.getString("id"), jsonObjectPayType.getString("payment_type"));
                        paymentTypeList.add(paymentTypeModel);
                    }
                    // ArrayAdapter renders each PaymentTypeModel through its toString.
                    ArrayAdapter paymentAdapter = new ArrayAdapter<PaymentTypeModel>(context, R.layout.simple_spinner_item, paymentTypeList);
                    paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spPaymentType.setAdapter(paymentAdapter);
                    // The progress dialog is dismissed here because getWithdrawRequest shows it
                    // again right away.
                    progressDialog.dismiss();
                    getWithdrawRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void Error(String error) {
                displayMessage.displaySnackBarLong(rlRoot, error);
                progressDialog.dismiss();
            }
        });
        volleyApi.getResponse();
    }

    /**
     * Sends the intent's type and withdrawl_from extras with the current filter fields, then
     * rebuilds the rows from the withdraw_request array. Each model starts unchecked, so checkbox
     * state does not survive a reload.
     */
    void getWithdrawRequest() {
        progressDialog.show();
        // The list is cleared before the request is sent, so on failure it stays empty and old
        // rows are never mixed with new ones; the adapter that shares it is told.
        withdrawRequestList.clear();
        if (withdrawRequestAdapter != null) {
            withdrawRequestAdapter.notifyDataSetChanged();
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("type", getIntent().getStringExtra("type"));
        params.put("withdrawl_from", getIntent().getStringExtra("withdrawl_from"));
        params.put("userid", userid);
        params.put("mobile_no", mobile_no);
        params.put("date", date);
        params.put("payment_type", payment_type);


        VolleyApi volleyApi = new VolleyApi(context, "https://panel.example/onlinegamesubadminwithdraw3/withdrawRequestAction/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArrayWithdrawRequest = jsonObject.getJSONArray("withdraw_request");
                    for (int i = 0; i < jsonArrayWithdrawRequest.length(); i++) {
                        JSONObject jsonObjectWithdrawRequest = jsonArrayWithdrawRequest.getJSONObject(i);
                        // Every listed key must be present; a missing one throws and the catch
                        // shows a generic error.
                        WithdrawRequestPendingModel withdrawRequestModel = new WithdrawRequestPendingModel(
                                jsonObjectWithdrawRequest.getString("id"),
                                jsonObjectWithdrawRequest.getString("userid"),
                                jsonObjectWithdrawRequest.getString("username"),
                                jsonObjectWithdrawRequest.getString("usermobile"),
                                jsonObjectWithdrawRequest.getString("amount"),
                                jsonObjectWithdrawRequest.getString("paid_amount"),
                                jsonObjectWithdrawRequest.getString("payment_type"),
                                jsonObjectWithdrawRequest.getString("payment_type_name"),
                                jsonObjectWithdrawRequest.getString("walletid"),
                                jsonObjectWithdrawRequest.getString("acc_holder_name"),
                                jsonObjectWithdrawRequest.getString("acc_number"),
                                jsonObjectWithdrawRequest.getString("ifsc_code"),
                                jsonObjectWithdrawRequest.getString("date"),
                                false);

                        withdrawRequestList.add(withdrawRequestModel);
                    }
                    // A fresh adapter is created for each non-empty result, carrying the
                    // response's show_mobile value, and is handed the same list object this
                    // activity fills; an empty result hides the RecyclerView instead.
                    if (withdrawRequestList.size() > 0) {
                        withdrawRequestAdapter = new WithdrawRequestPendingAdapter(context, jsonObject.getString("show_mobile"));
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
            public void Error(String error) {
                displayMessage.displaySnackBarLong(rlRoot, error);
                progressDialog.dismiss();
            }
        });
        volleyApi.getResponse();
    }

    /**
     * Forwards to the inherited overload that takes the request id, passing checkedId and pos
     * unchanged.
     */
    public void showReasonDialog(final int checkedId, final int pos, final WithdrawRequestPendingModel withdrawRequestModel) {
        showReasonDialog(checkedId, pos, withdrawRequestModel.getId());
    }

    /**
     * Reasons and photos are reset first because they are fields shared with BaseActivity and
     * would otherwise carry values from an earlier dialog into this upload.
     */
    public void showReasonDialogForMultiple() {

        user_reason = "";
        admin_reason = "";
        photo1 = null;
        photo2 = null;
        photo3 = null;

        View view = getLayoutInflater().inflate(R.layout.dialog_reason, null);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnCancel = view.findViewById(R.id.btnCancel);
        etUserReason = view.findViewById(R.id.etUserReason);
        etAdminReason = view.findViewById(R.id.etAdminReason);
        imgPhoto1 = view.findViewById(R.id.imgPhoto1);
        imgPhoto2 = view.findViewById(R.id.imgPhoto2);
        imgPhoto3 = view.findViewById(R.id.imgPhoto3);
        btnSelectPhoto1 = view.findViewById(R.id.btnSelectPhoto1);
        btnSelectPhoto2 = view.findViewById(R.id.btnSelectPhoto2);
        btnSelectPhoto3 = view.findViewById(R.id.btnSelectPhoto3);

        // Each photo button records its slot number (1, 2 or 3) in image_no before the inherited
        // checkPermissions runs.
        btnSelectPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_no = "1";
                checkPermissions();
            }
        });
        btnSelectPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_no = "2";
                checkPermissions();
            }
        });
        btnSelectPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_no = "3";
                checkPermissions();
            }
        });

        // Reads both reasons at submit time, starts the upload, and closes the dialog without
        // waiting for the response.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_reason = etUserReason.getText().toString();
                admin_reason = etAdminReason.getText().toString();
                updateRequestMultiple();
                alertDialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // Not cancelable, so only the Submit or Cancel button closes it.
        builder.setCancelable(false);
        alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Posts a multipart update for every id in checkedRequestIdList with the selected status, both
     * reasons and the intent's withdrawl_from extra, attaching whichever of the three photos are
     * set.
     */
    private void updateRequestMultiple() {
        progressDialog.show();
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(context, Request.Method.POST, "https://panel.example/onlinegamesubadminwithdraw3/withdrawRequestAction/", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // rQueue here is the queue created for this request, so its cache is cleared
                // before the body is read.
                rQueue.getCache().clear();
                String rslt = new String(response.data);
                Log.e("response", rslt);
                try {
                    // nextValue tells a JSON object apart from a plain body: an object is read for
                    // result, where "1" means success, and any other body is compared to fixed
                    // codes.
                    Object json = new JSONTokener(rslt).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject jobj = new JSONObject(rslt);
                        String success = jobj.getString("result");
                        if (success.equals("1")) {
                            // The reload uses the filters last applied with Submit, and any_change
                            // lets onBackPressed report RESULT_OK.
                            getWithdrawRequest();
                            any_change = true;
                        } else {
                            displayMessage.displaySnackBarLong(rlRoot, "Something Went Wrong");
                        }
                    } else {
                        // Each of these six plain codes logs the user out through SessionManager;
                        // any other plain body only shows a toast.
                        if (rslt.equals("100")) {
                            sessionManager.logoutUser();
                        } else if (rslt.equals("200")) {
                            sessionManager.logoutUser();
                        } else if (rslt.equals("300")) {
                            sessionManager.logoutUser();
                        } else if (rslt.equals("400")) {
                            sessionManager.logoutUser();
                        } else if (rslt.equals("500")) {
                            sessionManager.logoutUser();
                        } else if (rslt.equals("600")) {
                            sessionManager.logoutUser();
                        } else {
                            displayMessage.displayToastLong(context, "Something went wrong.");
                        }
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                displayMessage.displaySnackBarLong(rlRoot, error.getMessage());
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "update_request_multiple");
                params.put("req_ids", checkedRequestIdList);
                params.put("status_id", selected_status);
                params.put("user_reason", user_reason);
                params.put("admin_reason", admin_reason);
                params.put("withdrawl_from", getIntent().getStringExtra("withdrawl_from"));
                return params;
            }

            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                if (photo1 != null) {
                    ByteArrayOutputStream imagebyteArrayOutputStream1 = new ByteArrayOutputStream();
                    photo1.compress(Bitmap.CompressFormat.JPEG, 80, imagebyteArrayOutputStream1);
                    params.put("photo1", new VolleyMultipartRequest.DataPart("photo1-" + System.currentTimeMillis() + ".jpg", imagebyteArrayOutputStream1.toByteArray()));
                }
                if (photo2 != null) {
                    ByteArrayOutputStream imagebyteArrayOutputStream2 = new ByteArrayOutputStream();
                    photo2.compress(Bitmap.CompressFormat.JPEG, 80, imagebyteArrayOutputStream2);
                    params.put("photo2", new VolleyMultipartRequest.DataPart("photo2-" + System.currentTimeMillis() + ".jpg", imagebyteArrayOutputStream2.toByteArray()));
                }
                if (photo3 != null) {
                    ByteArrayOutputStream imagebyteArrayOutputStream3 = new ByteArrayOutputStream();
                    photo3.compress(Bitmap.CompressFormat.JPEG, 80, imagebyteArrayOutputStream3);
                    params.put("photo3", new VolleyMultipartRequest.DataPart("photo3-" + System.currentTimeMillis() + ".jpg", imagebyteArrayOutputStream3.toByteArray()));
                }
                return params;
            }
        };
        // The request uses an initial timeout of 0 together with Volley's default retry count and
        // backoff multiplier.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created for each update and kept in rQueue, which the response
        // handler uses to clear the cache.
        rQueue = Volley.newRequestQueue(context);
        rQueue.add(volleyMultipartRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed so it also returns RESULT_OK after a
        // change.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // After at least one successful update, finishes with RESULT_OK and an empty intent so the
        // caller can tell the data changed; otherwise back behaves as usual.
        if (any_change) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
