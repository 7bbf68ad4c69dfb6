/*
 * Request for sending an SMS code: the CommonReq header plus a body naming the target username,
 * operating, lang and areaCode.
 */
package com.fenrorex.information.request;

public class CodeReq extends CommonReq {
    public CodeReqInfo body;

    public CodeReq(CodeReqInfo codeReqInfo) {
        this.body = codeReqInfo;
    }

    public static class CodeReqInfo {
        public String username;
        public int operating;
        public String lang;
        public String bizGroup;
        public String areaCode;

        public CodeReqInfo(String username, int operating, String lang, String areaCode) {
            this.username = username;
            this.operating = operating;
            this.lang = lang;
            this.areaCode = areaCode;
            // bizGroup is not a constructor parameter, so every CodeReqInfo starts with "1".
            this.bizGroup = "1";
        }
    }
}
