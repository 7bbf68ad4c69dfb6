/*
 * Request that submits a new phone number: the CommonReq header plus a body with areaCode,
 * shortCode, username and monoid.
 */
package com.fenrorex.information.request;

public class ModifyPhoneNumberReq extends CommonReq {

    public ModifyPhoneNumberInfo body;

    public ModifyPhoneNumberReq(ModifyPhoneNumberInfo body) {
        this.body = body;
    }

    public static class ModifyPhoneNumberInfo{
        public String areaCode;
        public String shortCode;
        public String username;
        public String monoid;

        /**
         * All four parameters are Strings, so callers must keep the areaCode, shortCode, username,
         * monoid order; a swap still compiles.
         */
        public ModifyPhoneNumberInfo(String areaCode, String shortCode, String username, String monoid) {
            this.areaCode = areaCode;
            this.shortCode = shortCode;
            this.username = username;
            this.monoid = monoid;
        }
    }
}
