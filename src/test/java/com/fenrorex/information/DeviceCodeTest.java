/*
 * Calls the device code endpoints of HttpApi directly against LocalServer. A code is generated per
 * device id, and repeat calls for one id return that same code. The scan state starts at 0 until
 * the test sets the server's lease state for the id.
 */
package com.fenrorex.information;

import com.fenrorex.information.http.HttpApi;
import com.fenrorex.information.response.BaseBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** A device code per device id and its scan (lease) state, from the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCodeTest {
    /**
     * Fails unless the response code is 8000, then parses the body text as a JSON object.
     */
    private static JsonObject body(BaseBean bean) {
        assertEquals(8000, bean.getCode());
        return JsonParser.parseString(bean.getBodyContent()).getAsJsonObject();
    }

    @Test
    public void deviceGetsOneCodeAndItsScanState() throws Exception {
        // newPhone gives a number no test has used, so the id is new to the server.
        String id = "dev-" + LocalServer.newPhone();
        LocalServer.get();
        // Before any code exists for the id, the state check returns 9002 instead of 8000.
        assertEquals(9002, HttpApi.checkScanCodeState(id).blockingFirst().getCode());
        String code = body(HttpApi.generateDeviceCode(id).blockingFirst()).get("code").getAsString();
        assertEquals(code, body(HttpApi.generateDeviceCode(id).blockingFirst()).get("code").getAsString());
        assertNotEquals(code, body(HttpApi.generateDeviceCode(id + "b").blockingFirst()).get("code").getAsString());
        assertEquals(0, body(HttpApi.checkScanCodeState(id).blockingFirst()).get("state").getAsInt());
        LocalServer.get().setLeaseState(id, 1);
        JsonObject state = body(HttpApi.checkScanCodeState(id).blockingFirst());
        assertEquals(code, state.get("code").getAsString());
        assertEquals(1, state.get("state").getAsInt());
    }
}
