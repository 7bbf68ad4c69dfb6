package com.fenrorex.information.response;

import com.google.gson.JsonElement;

/**
 * Every server answer: {"code":"8000","msg":..,"body":{..}}. Gson reads the code, sent as a
 * string, into the int that callers compare with 8000, 9001 and so on.
 */
public class BaseBean {
    private int code;
    private String msg;
    private JsonElement body;

    public int getCode() {
        return code;
    }

    /**
     * The body as JSON text, for new JSONObject(..). "null" when the server sent none.
     */
    public String getBodyContent() {
        return String.valueOf(body);
    }

    @Override
    public String toString() {
        return "BaseBean{code=" + code + ", msg='" + msg + "', body=" + body + "}";
    }
}
