/*
 * Request for checking the login password. Unlike the other Req wrappers beside it, it does not
 * extend CommonReq, so it carries only body.
 */
package com.fenrorex.information.request;

public class CheckLoginPasswordReq {
    public CheckLoginPasswordInfo body;

    public CheckLoginPasswordReq(CheckLoginPasswordInfo body) {
        this.body = body;
    }

    public static class CheckLoginPasswordInfo {

        public String username;
        public String password;
        public String areaCode;
        public String groupUser = "1";

        /**
         * Takes areaCode first, then username and password; groupUser keeps its default "1".
         */
        public CheckLoginPasswordInfo(String areaCode, String username, String password) {
            this.areaCode = areaCode;
            this.username = username;
            this.password = password;
        }
    }
}
