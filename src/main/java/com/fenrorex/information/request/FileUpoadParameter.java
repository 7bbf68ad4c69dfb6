/*
 * Upload request: the CommonReq header plus a body with monoid and use; sourceapp starts at 1.
 */
package com.fenrorex.information.request;

public class FileUpoadParameter extends CommonReq {
    public FileUploadInfo body;

    public FileUpoadParameter(FileUploadInfo body) {
        this.body = body;
    }

    public static class FileUploadInfo {
        public int sourceapp = 1;
        public String monoid;
        public int use;

        public FileUploadInfo(String monoid, int use) {
            this.monoid = monoid;
            this.use = use;
        }
    }
}
