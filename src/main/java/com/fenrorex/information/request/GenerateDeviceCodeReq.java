package com.fenrorex.information.request;

/**
 * Wraps the device id under body, next to the shared CommonReq fields.
 */
public class GenerateDeviceCodeReq extends CommonReq {
    public GenerateDeviceCodeInfo body;

    public GenerateDeviceCodeReq(String deviceid) {
        this.body = new GenerateDeviceCodeInfo(deviceid);
    }

    public static class GenerateDeviceCodeInfo {
        public String deviceid;

        public GenerateDeviceCodeInfo(String deviceid) {
            this.deviceid = deviceid;
        }
    }
}
