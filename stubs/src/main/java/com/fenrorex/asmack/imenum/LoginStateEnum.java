/*
 * Stand-in for the larger program's XMPP client module (com.fenrorex.asmack), not available here:
 * the outcome of MessageModel.login.
 */
package com.fenrorex.asmack.imenum;

public enum LoginStateEnum {
    SUCCESS, ACCOUNTERROR, PSWERROR, AUTHERROR, SERVERERROR
}
