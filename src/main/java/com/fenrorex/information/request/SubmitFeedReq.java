/*
 * Feedback submission request: the CommonReq header plus a body with the user's content and
 * contact, keyed by monoId. Unlike the other wrappers, body and its fields are private. The fields
 * are read and changed only through the getter and setter pairs, and the constructor fills in
 * fixed defaults for the type, source, module and firmware version.
 */
package com.fenrorex.information.request;

public class SubmitFeedReq extends CommonReq{
    /**
     * Set only by the constructor; this class offers no accessor for it.
     */
    private SubmitFeedInfo body;

    public SubmitFeedReq(SubmitFeedInfo info) {
        this.body = info;
    }

    public static class SubmitFeedInfo {
        private String username;
        private String content;
        private String contact;
        private String feedbackType;
        private String feedbackFrom;
        private String module;
        private String firmwareVersion;
        private String monoId;

        /**
         * Sets monoId, content and contact, and fills feedbackType "1", feedbackFrom "2", module
         * "2" and firmwareVersion "1.0.0". username is left null.
         */
        public SubmitFeedInfo(String monoId, String content, String contact) {
            this.monoId = monoId;
            this.content = content;
            this.contact = contact;
            this.feedbackType = "1";
            this.feedbackFrom = "2";
            this.module = "2";
            this.firmwareVersion = "1.0.0";
        }

        /**
         * Returns null until setUsername is called, because the constructor never sets username.
         */
        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        /**
         * Returns "1" unless setFeedbackType replaced the constructor default.
         */
        public String getFeedbackType() {
            return feedbackType;
        }

        public void setFeedbackType(String feedbackType) {
            this.feedbackType = feedbackType;
        }

        /**
         * Returns "2" unless setFeedbackFrom replaced the constructor default.
         */
        public String getFeedbackFrom() {
            return feedbackFrom;
        }

        public void setFeedbackFrom(String feedbackFrom) {
            this.feedbackFrom = feedbackFrom;
        }

        /**
         * Returns "2" unless setModule replaced the constructor default.
         */
        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        /**
         * Returns "1.0.0" unless setFirmwareVersion replaced the constructor default.
         */
        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        /**
         * Returns the first constructor argument unless setMonoId has since replaced it.
         */
        public String getMonoId() {
            return monoId;
        }

        public void setMonoId(String monoId) {
            this.monoId = monoId;
        }
    }
}
