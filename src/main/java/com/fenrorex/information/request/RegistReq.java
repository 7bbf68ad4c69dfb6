/*
 * Registration request: the CommonReq header plus a body with account, profile and password
 * fields.
 */
package com.fenrorex.information.request;

public class RegistReq extends CommonReq {
    public RegistInfo body;

    public RegistReq(RegistInfo registInfo){
        this.body = registInfo;
    }

    public static class RegistInfo {
        public String username;
        public String areaCode;
        public String avatar;
        public String nickname;
        public String sex;
        public String adr;
        public String password;
        public String fromSource;
        public String groupUser;
        public String shortCode;

        /**
         * The sourceApp parameter is stored as fromSource and groupUser is always set to "1".
         * Parameter order differs from field order: password comes second, and areaCode and
         * shortCode come last.
         */
        public RegistInfo(String username, String password, String avatar, String nickname, String sex, String adr, String sourceApp, String areaCode, String shortCode) {
            this.username = username;
            this.password = password;
            this.avatar = avatar;
            this.nickname = nickname;
            this.sex = sex;
            this.adr = adr;
            this.fromSource = sourceApp;
            this.groupUser = "1";
            this.areaCode = areaCode;
            this.shortCode = shortCode;
        }
    }
}
