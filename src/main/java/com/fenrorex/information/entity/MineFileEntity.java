package com.fenrorex.information.entity;

/**
 * One row of my files: voice or text file, its check state and whether its check box is shown.
 */
public class MineFileEntity {
    private boolean voiceFile;
    private boolean check;
    private boolean checkViewShow;

    public boolean isVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(boolean voiceFile) {
        this.voiceFile = voiceFile;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheckViewShow() {
        return checkViewShow;
    }

    public void setCheckViewShow(boolean checkViewShow) {
        this.checkViewShow = checkViewShow;
    }
}
