/*
 * Request whose body carries two ints, loc and statusInfo, beside the CommonReq header.
 */
package com.fenrorex.information.request;

public class ProtocolReq extends CommonReq {
    public Protocol body;

    public ProtocolReq(Protocol body) {
        this.body = body;
    }

    public static class Protocol {
        public int loc;
        public int statusInfo;

        /**
         * Takes statusInfo first and loc second, the reverse of the field order.
         */
        public Protocol(int statusInfo, int loc) {
            this.loc = loc;
            this.statusInfo = statusInfo;
        }
    }
}
