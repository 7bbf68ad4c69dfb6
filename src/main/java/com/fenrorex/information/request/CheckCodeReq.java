/*
 * Request for verifying an SMS code: the CommonReq header fields plus a body with the username,
 * the typed validateCode and the areaCode.
 */
package com.fenrorex.information.request;

public class CheckCodeReq extends CommonReq {
    public CheckCodeInfo body;

    public CheckCodeReq(CheckCodeInfo info) {
        this.body = info;
    }

    public static class CheckCodeInfo {
        public String username;
        public String validateCode;
        public String areaCode;

        public CheckCodeInfo(String username, String validateCode, String areaCode) {
            this.areaCode = areaCode;
            this.username = username;
            this.validateCode = validateCode;
        }
    }

}
