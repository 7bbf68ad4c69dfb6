/*
 * Password-change request: the CommonReq header plus a body holding the username, new password,
 * optional old password, areaCode and groupUser "1".
 */
package com.fenrorex.information.request;

public class ModifyPasswordReq extends CommonReq {
    public ModifyPasswordInfo body;

    public ModifyPasswordReq(ModifyPasswordInfo body) {
        this.body = body;
    }

    public static class ModifyPasswordInfo {
        public String username;
        public String password;
        public String oldPassword;
        public String validateCode;
        public String groupUser = "1";
        public String areaCode;

        /**
         * For a change without the old password: oldPassword stays null. validateCode is set by
         * neither constructor, so it stays null unless assigned directly.
         */
        public ModifyPasswordInfo(String username, String password, String areaCode) {
            this.username = username;
            this.password = password;
            this.areaCode = areaCode;
        }

        /**
         * Same as above but also records oldPassword, all four values being strings in username,
         * password, oldPassword, areaCode order.
         */
        public ModifyPasswordInfo(String username, String password, String oldPassword, String areaCode) {
            this.username = username;
            this.password = password;
            this.oldPassword = oldPassword;
            this.areaCode = areaCode;
        }
    }
}
