/*
 * Shows a list of withdraw request rows, each giving only the user id, name and mobile from a
 * WithdrawRequest2Model. Callers fill the public withdrawRequestList, and onBindViewHolder reads
 * it by position. The show_mobile flag passed to the constructor is checked in every new
 * ViewHolder to decide whether the mobile block is made visible.
 */
package com.zaltalio.onlinegamesubadminwithdraw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltalio.onlinegamesubadminwithdraw.R;
import com.zaltalio.onlinegamesubadminwithdraw.model.WithdrawRequest2Model;

import java.util.ArrayList;

public class WithdrawRequest2Adapter extends RecyclerView.Adapter {
    /**
     * Public and read by position in onBindViewHolder, so whoever changes it must notify the
     * adapter before the next layout pass.
     */
    public ArrayList<WithdrawRequest2Model> withdrawRequestList = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflaters;
    /**
     * Compared with "1" in every ViewHolder constructor, so it must be non-null by the time rows
     * are created.
     */
    String show_mobile;

    public WithdrawRequest2Adapter(Context context, String show_mobile) {
        this.context = context;
        mInflaters = LayoutInflater.from(context);
        this.show_mobile=show_mobile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflaters.inflate(R.layout.custom_withdraw_request_2, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        WithdrawRequest2Model withdrawRequestModel= withdrawRequestList.get(position);

        viewHolder.txtUserid.setText(withdrawRequestModel.getUserid());
        viewHolder.txtName.setText(withdrawRequestModel.getUsername());
        viewHolder.txtMobile.setText(withdrawRequestModel.getUsermobile());

    }

    @Override
    public int getItemCount() {
        return withdrawRequestList.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView txtUserid, txtName, txtMobile;
        LinearLayout llMobile;

        public ViewHolder(View itemView) {
            super(itemView);
            txtUserid = itemView.findViewById(R.id.txtUserid);
            txtName = itemView.findViewById(R.id.txtName);
            txtMobile= itemView.findViewById(R.id.txtMobile);
            llMobile = itemView.findViewById(R.id.llMobile);

            // Only "1" shows the mobile block. For any other value llMobile keeps the visibility
            // from the layout, because nothing here hides it.
            if(show_mobile.equals("1")){
                llMobile.setVisibility(View.VISIBLE);
            }
        }
    }
}
