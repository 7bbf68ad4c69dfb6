package com.fenrorex.information.util;

public class PhoneUtils {

    /**
     * A phone number here is one or more digits; the length depends on the country code, so it is
     * not checked.
     */
    public static boolean checkPhone(String phone) {
        return phone != null && phone.matches("[0-9]+");
    }
}
