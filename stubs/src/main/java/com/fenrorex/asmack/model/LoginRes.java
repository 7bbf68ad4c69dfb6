/*
 * Stand-in for the larger program's XMPP client module (com.fenrorex.asmack), not available here:
 * the logged-in user as the server's login answer gives it (account is "<areaCode>~<phone>",
 * avatar a full URL).
 */
package com.fenrorex.asmack.model;

public class LoginRes {
    public String username;
    public String account;
    public String nickname;
    public String avatar;
    public String sex;
    public String adr;
    public String birthdate;
    public String intro;
    public String monoid;
    public String creationDate;
}
