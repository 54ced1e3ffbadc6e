/*
 * Lists completed withdraw requests from WithdrawRequestCompleteModel. Each row shows amounts,
 * date, payment type, reason, up to three photos, and either wallet or bank details. Callers fill
 * the public withdrawRequestList, and onBindViewHolder copies each model into its row. Click
 * listeners are set once per ViewHolder and look the row up in the same list through
 * getAdapterPosition when they fire. The copy icons put the mobile, account number or IFSC code on
 * the clipboard and show a toast. The edit icon hands the model and its position to
 * WithdrawRequestsCompleteActivity.showReasonDialog.
 */
package com.zaltalio.onlinegamesubadminwithdraw.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltalio.onlinegamesubadminwithdraw.R;
import com.zaltalio.onlinegamesubadminwithdraw.activity.WithdrawRequestsCompleteActivity;
import com.zaltalio.onlinegamesubadminwithdraw.model.WithdrawRequestCompleteModel;
import com.zaltalio.onlinegamesubadminwithdraw.utils.DisplayMessage;

import java.util.ArrayList;

public class WithdrawRequestCompleteAdapter extends RecyclerView.Adapter {
    /**
     * Public and indexed directly by both binding and the click listeners, so a change to it must
     * be followed by an adapter notification. Otherwise a click can resolve to the wrong entry.
     */
    public ArrayList<WithdrawRequestCompleteModel> withdrawRequestList = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflaters;
    /**
     * Checked against "1" once per ViewHolder to decide whether the mobile block appears; it must
     * be non-null.
     */
    String show_mobile;

    /**
     * Created once in the constructor and shared by every row's copy listeners.
     */
    DisplayMessage displayMessage;
    ClipboardManager clipboardManager;

    /**
     * The context is cast to WithdrawRequestsCompleteActivity when the edit icon is clicked, so it
     * must be that activity. It also supplies the inflater, the clipboard service and the Glide
     * request scope.
     */
    public WithdrawRequestCompleteAdapter(Context context, String show_mobile) {
        this.context = context;
        mInflaters = LayoutInflater.from(context);
        this.show_mobile=show_mobile;

        displayMessage=new DisplayMessage();
        // Fetched once here so each copy click only builds a ClipData and sets it as the primary
        // clip.
        clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflaters.inflate(R.layout.custom_withdraw_request_complete, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        WithdrawRequestCompleteModel withdrawRequestModel= withdrawRequestList.get(position);

        viewHolder.txtUserid.setText(withdrawRequestModel.getUserid());
        viewHolder.txtName.setText(withdrawRequestModel.getUsername());
        viewHolder.txtMobile.setText(withdrawRequestModel.getUsermobile());
        viewHolder.txtAmount.setText(withdrawRequestModel.getAmount());
        viewHolder.txtPaidAmount.setText(withdrawRequestModel.getPaid_amount());
        viewHolder.txtDate.setText(withdrawRequestModel.getDate());
        viewHolder.txtPaymentType.setText(withdrawRequestModel.getPayment_type_name());
        viewHolder.txtReason.setText(withdrawRequestModel.getReason());

        // Each photo field must be non-null, since equals is called on it. An empty string hides
        // the image. Any other value is appended to a fixed base URL and loaded by Glide. Both
        // branches set visibility explicitly, so a rebound row never keeps the previous state.
        if(withdrawRequestModel.getPhoto1().equals("")){
            viewHolder.imgPhoto1.setVisibility(View.GONE);
        }
        else {
            Glide.with(context).load("https://media.example/"+withdrawRequestModel.getPhoto1()).into(viewHolder.imgPhoto1);
            viewHolder.imgPhoto1.setVisibility(View.VISIBLE);
        }
        // Same rule as the first photo, applied to the second image view.
        if(withdrawRequestModel.getPhoto2().equals("")){
            viewHolder.imgPhoto2.setVisibility(View.GONE);
        }
        else {
            Glide.with(context).load("https://media.example/"+withdrawRequestModel.getPhoto2()).into(viewHolder.imgPhoto2);
            viewHolder.imgPhoto2.setVisibility(View.VISIBLE);
        }
        // Same rule again for the third image; the three photos are independent, so any mix of
        // them can be shown.
        if(withdrawRequestModel.getPhoto3().equals("")){
            viewHolder.imgPhoto3.setVisibility(View.GONE);
        }
        else {
            Glide.with(context).load("https://media.example/"+withdrawRequestModel.getPhoto3()).into(viewHolder.imgPhoto3);
            viewHolder.imgPhoto3.setVisibility(View.VISIBLE);
        }

        // Only payment type "9" takes the bank branch. Any other value, including an empty string,
        // shows the wallet id. The field must be non-null because equals is called on it.
        if (!withdrawRequestModel.getPayment_type().equals("9")) {
            // wallet

            viewHolder.txtWalletid.setText(withdrawRequestModel.getWalletid());

            // Both blocks get their visibility set on every bind, so exactly one of llWallet and
            // llBank is visible per row. The hidden block's text views are not cleared.
            viewHolder.llBank.setVisibility(View.GONE);
            viewHolder.llWallet.setVisibility(View.VISIBLE);
        } else {
            // bank

            viewHolder.txtAccNumber.setText(withdrawRequestModel.getAcc_number());
            viewHolder.txtAccHolderName.setText(withdrawRequestModel.getAcc_holder_name());
            viewHolder.txtIfscCode.setText(withdrawRequestModel.getIfsc_code());

            // Mirrors the wallet branch: hiding llWallet here keeps a holder that last showed a
            // wallet row from showing both blocks.
            viewHolder.llWallet.setVisibility(View.GONE);
            viewHolder.llBank.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return withdrawRequestList.size();
    }

    /**
     * One view type per position means a holder is only reused for the row it was first created
     * for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView txtUserid, txtName, txtMobile, txtAmount, txtPaidAmount, txtDate, txtPaymentType, txtWalletid, txtAccNumber, txtAccHolderName, txtIfscCode, txtReason;
        AppCompatImageView imgCopyAccountNumber, imgCopyIfscCode,imgCopyMobileNumber, imgPhoto1, imgPhoto2, imgPhoto3, imgEdit;
        LinearLayout llWallet, llBank, llMobile;

        public ViewHolder(View itemView) {
            super(itemView);
            txtUserid = itemView.findViewById(R.id.txtUserid);
            txtName = itemView.findViewById(R.id.txtName);
            txtMobile= itemView.findViewById(R.id.txtMobile);
            txtAmount= itemView.findViewById(R.id.txtAmount);
            txtPaidAmount= itemView.findViewById(R.id.txtPaidAmount);
            txtDate= itemView.findViewById(R.id.txtDate);
            txtPaymentType= itemView.findViewById(R.id.txtPaymentType);
            txtWalletid = itemView.findViewById(R.id.txtWalletid);
            txtAccNumber = itemView.findViewById(R.id.txtAccNumber);
            txtAccHolderName = itemView.findViewById(R.id.txtAccHolderName);
            txtIfscCode= itemView.findViewById(R.id.txtIfscCode);
            txtReason= itemView.findViewById(R.id.txtReason);
            imgCopyAccountNumber = itemView.findViewById(R.id.imgCopyAccountNumber);
            imgCopyIfscCode = itemView.findViewById(R.id.imgCopyIfscCode);
            imgCopyMobileNumber= itemView.findViewById(R.id.imgCopyMobileNumber);
            llWallet = itemView.findViewById(R.id.llWallet);
            llBank = itemView.findViewById(R.id.llBank);
            llMobile = itemView.findViewById(R.id.llMobile);
            imgPhoto1= itemView.findViewById(R.id.imgPhoto1);
            imgPhoto2 = itemView.findViewById(R.id.imgPhoto2);
            imgPhoto3 = itemView.findViewById(R.id.imgPhoto3);
            imgEdit = itemView.findViewById(R.id.imgEdit);

            // Only "1" reveals the mobile block. Any other value leaves llMobile as the layout
            // defines it.
            if(show_mobile.equals("1")){
                llMobile.setVisibility(View.VISIBLE);
            }

            imgCopyMobileNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or a
                    // data change is still pending layout. Returning early avoids indexing the
                    // list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The model is read at click time rather than captured at bind time, so the
                    // copied value follows the row's current position.
                    WithdrawRequestCompleteModel withdrawRequestModel = withdrawRequestList.get(getAdapterPosition());

                    // The first argument is only the clip's label; the clipboard content is the
                    // user's mobile value.
                    ClipData clip = ClipData.newPlainText("Copied Mobile Number", withdrawRequestModel.getUsermobile());
                    clipboardManager.setPrimaryClip(clip);
                    displayMessage.displayToastLong(context, "Copied Mobile Number");
                }
            });

            imgCopyAccountNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same position guard as the mobile copy listener.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    WithdrawRequestCompleteModel withdrawRequestModel = withdrawRequestList.get(getAdapterPosition());

                    // Copies the account number even when the row is showing wallet details,
                    // because the listener does not check the payment type.
                    ClipData clip = ClipData.newPlainText("Copied Account Number", withdrawRequestModel.getAcc_number());
                    clipboardManager.setPrimaryClip(clip);
                    displayMessage.displayToastLong(context, "Copied Account Number");
                }
            });

            imgCopyIfscCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same position guard, applied before the list lookup.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    WithdrawRequestCompleteModel withdrawRequestModel = withdrawRequestList.get(getAdapterPosition());

                    // The label and the toast text are the same fixed string; only the second
                    // argument reaches the clipboard.
                    ClipData clip = ClipData.newPlainText("Copied IFSC Code", withdrawRequestModel.getIfsc_code());
                    clipboardManager.setPrimaryClip(clip);
                    displayMessage.displayToastLong(context, "Copied IFSC Code");
                }
            });

            imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards the cast-and-call below, which would otherwise get position -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Passes the current adapter position together with the model, so the activity
                    // can refer back to this row.
                    WithdrawRequestCompleteModel withdrawRequestModel = withdrawRequestList.get(getAdapterPosition());
                    ((WithdrawRequestsCompleteActivity)context).showReasonDialog(getAdapterPosition(), withdrawRequestModel);
                }
            });

        }
    }
}
