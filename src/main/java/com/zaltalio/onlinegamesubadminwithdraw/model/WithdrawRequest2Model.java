/*
 * Immutable holder of a user's id, name and mobile number, each set once in the constructor and
 * read back through getters with no checks or conversion.
 */
package com.zaltalio.onlinegamesubadminwithdraw.model;

public class WithdrawRequest2Model  {

    private String userid;
    private String username;
    private String usermobile;

    public WithdrawRequest2Model(String userid, String username, String usermobile) {
        this.userid = userid;
        this.username = username;
        this.usermobile = usermobile;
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
}
