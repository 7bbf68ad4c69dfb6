/*
 * Stand-in for the larger program's XMPP client module (com.fenrorex.asmack), not available here:
 * the user fields AsmackApi.updateLoginUserInfo sends (public, as callers read them); fields left null
 * are not changed.
 */
package com.fenrorex.asmack.requestBean;

public class SetUserInfo {
    public String username;
    public String nickname;
    public String avatar;
    public String adr;
    public String birthdate;
    public String intro;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAdr() {
        return adr;
    }

    public void setAdr(String adr) {
        this.adr = adr;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
