/*
 * Screen that only inflates the SMS-code layout and sets nothing else up.
 */
package com.fenrorex.information.activity;

import android.os.Bundle;

import com.fenrorex.information.R;

public class InputSMSCodeActivity extends HeaderActivity {

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_input_smscode;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
