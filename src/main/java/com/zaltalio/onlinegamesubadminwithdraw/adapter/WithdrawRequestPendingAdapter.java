/*
 * Lists pending withdraw requests from WithdrawRequestPendingModel. Each row has amounts, date,
 * payment type, wallet or bank details, a selection check box, and approve and reject buttons.
 * Callers fill the public withdrawRequestList, and onBindViewHolder copies each model into its
 * row. Listeners are set once per ViewHolder and resolve their row through getAdapterPosition when
 * they fire. The copy icons put the mobile, account number or IFSC code on the clipboard with a
 * toast. Approve and reject both call WithdrawRequestsPendingActivity.showReasonDialog with 1 or 2
 * plus the position and model, and the check box stores its state into the model.
 */
package com.zaltalio.onlinegamesubadminwithdraw.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltalio.onlinegamesubadminwithdraw.R;
import com.zaltalio.onlinegamesubadminwithdraw.activity.WithdrawRequestsPendingActivity;
import com.zaltalio.onlinegamesubadminwithdraw.model.WithdrawRequestPendingModel;
import com.zaltalio.onlinegamesubadminwithdraw.utils.DisplayMessage;

import java.util.ArrayList;

public class WithdrawRequestPendingAdapter extends RecyclerView.Adapter {
    /**
     * Public and shared by binding and every listener. It holds the selection state through each
     * model's isChecked, so replacing or reordering it changes which rows are ticked.
     */
    public ArrayList<WithdrawRequestPendingModel> withdrawRequestList = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflaters;
    /**
     * Compared with "1" once per ViewHolder; it must be non-null.
     */
    String show_mobile;
    DisplayMessage displayMessage;
    /**
     * Obtained once in the constructor and reused by all three copy listeners.
     */
    ClipboardManager clipboardManager;

    /**
     * The context must be a WithdrawRequestsPendingActivity, since the approve and reject
     * listeners cast it to that class.
     */
    public WithdrawRequestPendingAdapter(Context context, String show_mobile) {
        this.context = context;
        mInflaters = LayoutInflater.from(context);
        this.show_mobile=show_mobile;

        displayMessage=new DisplayMessage();
        clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflaters.inflate(R.layout.custom_withdraw_request_pending, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // Binding only reads the model. The only writes to a model in this adapter come from the
        // check box listener.
        WithdrawRequestPendingModel withdrawRequestModel= withdrawRequestList.get(position);

        viewHolder.txtUserid.setText(withdrawRequestModel.getUserid());
        viewHolder.txtName.setText(withdrawRequestModel.getUsername());
        viewHolder.txtMobile.setText(withdrawRequestModel.getUsermobile());
        viewHolder.txtAmount.setText(withdrawRequestModel.getAmount());
        viewHolder.txtPaidAmount.setText(withdrawRequestModel.getPaid_amount());
        viewHolder.txtDate.setText(withdrawRequestModel.getDate());
        viewHolder.txtPaymentType.setText(withdrawRequestModel.getPayment_type_name());
        // The tick is restored from the model on every bind. Because of this, a holder shows its
        // row's own selection rather than the state left on the view.
        viewHolder.cbRequest.setChecked(withdrawRequestModel.getIsChecked());

        // Only payment type "9" selects the bank block. Every other value, including an empty
        // string, shows the wallet id. The value must be non-null.
        if (!withdrawRequestModel.getPayment_type().equals("9")) {
            // wallet

            viewHolder.txtWalletid.setText(withdrawRequestModel.getWalletid());

            // Both layouts are toggled on each bind, so exactly one of wallet and bank is visible.
            // The hidden block's text is left as it was.
            viewHolder.llBank.setVisibility(View.GONE);
            viewHolder.llWallet.setVisibility(View.VISIBLE);
        } else {
            // bank

            viewHolder.txtAccNumber.setText(withdrawRequestModel.getAcc_number());
            viewHolder.txtAccHolderName.setText(withdrawRequestModel.getAcc_holder_name());
            viewHolder.txtIfscCode.setText(withdrawRequestModel.getIfsc_code());

            // Mirror of the wallet branch, so a reused holder never shows both blocks.
            viewHolder.llWallet.setVisibility(View.GONE);
            viewHolder.llBank.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return withdrawRequestList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are never shared between positions.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView txtUserid, txtName, txtMobile, txtAmount, txtPaidAmount, txtDate, txtPaymentType, txtWalletid, txtAccNumber, txtAccHolderName, txtIfscCode;
        AppCompatCheckBox cbRequest;
        AppCompatImageView imgCopyAccountNumber, imgCopyIfscCode, imgCopyMobileNumber;
        LinearLayout llWallet, llBank, llMobile, llApprove, llReject;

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
            imgCopyAccountNumber = itemView.findViewById(R.id.imgCopyAccountNumber);
            imgCopyIfscCode = itemView.findViewById(R.id.imgCopyIfscCode);
            imgCopyMobileNumber= itemView.findViewById(R.id.imgCopyMobileNumber);
            llWallet = itemView.findViewById(R.id.llWallet);
            llBank = itemView.findViewById(R.id.llBank);
            llMobile = itemView.findViewById(R.id.llMobile);
            cbRequest = itemView.findViewById(R.id.cbRequest);
            llApprove = itemView.findViewById(R.id.llApprove);
            llReject = itemView.findViewById(R.id.llReject);

            // Only "1" shows the mobile block. Otherwise llMobile keeps the layout's own
            // visibility.
            if(show_mobile.equals("1")){
                llMobile.setVisibility(View.VISIBLE);
            }

            imgCopyMobileNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION appears while the row is being removed or an update is pending
                    // layout. Returning keeps the list lookup from using -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The model is looked up at click time, so the copy follows the row's current
                    // index in the list.
                    WithdrawRequestPendingModel withdrawRequestModel = withdrawRequestList.get(getAdapterPosition());

                    ClipData clip = ClipData.newPlainText("Copied Mobile Number", withdrawRequestModel.getUsermobile());
                    clipboardManager.setPrimaryClip(clip);
                    displayMessage.displayToastLong(context, "Copied Mobile Number");
                }
            });

            imgCopyAccountNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Copies the account number regardless of payment type. A wallet row copies
                    // whatever its model holds there.
                    WithdrawRequestPendingModel withdrawRequestModel = withdrawRequestList.get(getAdapterPosition());

                    ClipData clip = ClipData.newPlainText("Copied Account Number", withdrawRequestModel.getAcc_number());
                    clipboardManager.setPrimaryClip(clip);
                    displayMessage.displayToastLong(context, "Copied Account Number");
                }
            });

            imgCopyIfscCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Same pattern: guard, look up the current model, copy, then show the toast.
                    WithdrawRequestPendingModel withdrawRequestModel = withdrawRequestList.get(getAdapterPosition());

                    ClipData clip = ClipData.newPlainText("Copied IFSC Code", withdrawRequestModel.getIfsc_code());
                    clipboardManager.setPrimaryClip(clip);
                    displayMessage.displayToastLong(context, "Copied IFSC Code");
                }
            });

            // Approve and reject share one dialog entry point; the first argument, 1 here, is the
            // only difference between them.
            llApprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The position is passed along with the model, so the activity can refer back
                    // to this row after the dialog.
                    WithdrawRequestPendingModel withdrawRequestModel = withdrawRequestList.get(getAdapterPosition());
                    ((WithdrawRequestsPendingActivity)context).showReasonDialog(1, getAdapterPosition(), withdrawRequestModel);
                }
            });

            // Same as approve, except that 2 is passed as the first argument.
            llReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    WithdrawRequestPendingModel withdrawRequestModel = withdrawRequestList.get(getAdapterPosition());
                    ((WithdrawRequestsPendingActivity)context).showReasonDialog(2, getAdapterPosition(), withdrawRequestModel);
                }
            });

            // onBindViewHolder sets the check mark from the model, and each tick is written back.
            cbRequest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Without this guard, a change during removal would write into index -1 and
                    // throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The write goes to the model at the holder's current position, so the next
                    // bind's getIsChecked returns the user's choice. The selection lives in the
                    // models, not in the views.
                    withdrawRequestList.get(getAdapterPosition()).setIsChecked(isChecked);
                }
            });
        }
    }
}
