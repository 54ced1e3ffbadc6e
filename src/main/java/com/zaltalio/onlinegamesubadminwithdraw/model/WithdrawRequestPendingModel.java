/*
 * Row data for one pending withdraw request, with the same string fields as the completed record
 * except reason and photos, plus a mutable isChecked flag. All strings are fixed at construction;
 * only isChecked can change afterwards, through setIsChecked, so selection state lives in the
 * object itself.
 */
package com.zaltalio.onlinegamesubadminwithdraw.model;

public class WithdrawRequestPendingModel  {
    private String id;
    private String userid;
    private String username;
    private String usermobile;
    private String amount;
    private String paid_amount;
    private String payment_type;
    private String payment_type_name;
    private String walletid;
    private String acc_holder_name;
    private String acc_number;
    private String ifsc_code;
    private String date;
    /**
     * Package-private and not final, so other classes in the model package can read or write it
     * directly without the accessors.
     */
    boolean isChecked;

    /**
     * The initial isChecked value comes last; the other arguments are positional Strings, so their
     * order must match this parameter list exactly.
     */
    public WithdrawRequestPendingModel(String id, String userid, String username, String usermobile, String amount, String paid_amount, String payment_type, String payment_type_name, String walletid, String acc_holder_name, String acc_number, String ifsc_code, String date, boolean isChecked) {
        this.id = id;
        this.userid = userid;
        this.username = username;
        this.usermobile = usermobile;
        this.amount = amount;
        this.paid_amount = paid_amount;
        this.payment_type = payment_type;
        this.payment_type_name = payment_type_name;
        this.walletid = walletid;
        this.acc_holder_name = acc_holder_name;
        this.acc_number = acc_number;
        this.ifsc_code = ifsc_code;
        this.date = date;
        this.isChecked = isChecked;
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsermobile() {
        return usermobile;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getPayment_type_name() {
        return payment_type_name;
    }

    public String getWalletid() {
        return walletid;
    }

    public String getAcc_holder_name() {
        return acc_holder_name;
    }

    public String getAcc_number() {
        return acc_number;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public String getDate() {
        return date;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    /**
     * Overwrites the flag with no other side effect; nothing is notified, so any view showing it
     * must be refreshed by the caller.
     */
    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }
}
