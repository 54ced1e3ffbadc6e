/*
 * Read-only record of one finished withdraw request. The constructor takes all seventeen fields as
 * strings in a fixed order, and each getter returns its field unchanged. Amounts, dates and photo
 * references stay as text, so callers parse or format them where needed.
 */
package com.zaltalio.onlinegamesubadminwithdraw.model;

public class WithdrawRequestCompleteModel {
    private String id;
    private String userid;
    private String username;
    private String usermobile;
    /**
     * amount and paid_amount are separate strings; nothing here relates them, compares them or
     * checks that they hold numbers.
     */
    private String amount;
    private String paid_amount;
    /**
     * Both the raw payment type and its readable name are kept, so the two travel together and no
     * lookup is needed to show the name.
     */
    private String payment_type;
    private String payment_type_name;
    private String walletid;
    private String acc_holder_name;
    private String acc_number;
    private String ifsc_code;
    private String reason;
    /**
     * Up to three photo references; each holds whatever string the caller passed, including null
     * or empty.
     */
    private String photo1;
    private String photo2;
    private String photo3;
    private String date;

    /**
     * Arguments are positional and all Strings, so swapping two of them, such as amount and
     * paid_amount, still compiles; keep call sites in exactly this order. Nulls are stored as
     * given.
     */
    public WithdrawRequestCompleteModel(String id, String userid, String username, String usermobile, String amount, String paid_amount, String payment_type, String payment_type_name, String walletid, String acc_holder_name, String acc_number, String ifsc_code, String reason, String photo1, String photo2, String photo3, String date) {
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
        this.reason = reason;
        this.photo1 = photo1;
        this.photo2 = photo2;
        this.photo3 = photo3;
        this.date = date;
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

    public String getReason() {
        return reason;
    }

    public String getPhoto1() {
        return photo1;
    }

    public String getPhoto2() {
        return photo2;
    }

    public String getPhoto3() {
        return photo3;
    }

    public String getDate() {
        return date;
    }
}
