/*
 * Shows a country-code list whose adapter is built by CountryCodePresenter. The presenter reaches
 * this activity, its context and the RecyclerView through the view contract. A code picked on the
 * search screen is forwarded to the caller, and this screen then closes.
 */
package com.fenrorex.information.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.fenrorex.information.R;
import com.fenrorex.information.mvp.contract.CountryCodeContract;
import com.fenrorex.information.mvp.presenter.CountryCodePresenter;

public class CountryCodeActivity extends HeaderActivity<CountryCodePresenter> implements CountryCodeContract.ICountryCodeView {

    private RecyclerView mRecyclerView;
    /**
     * Request code for the search screen; its "data" and "nano_code" results are passed straight
     * back to this activity's caller.
     */
    public static final int REQUEST_CODE_SEARCH = 100;

    @Override
    public int initContextView(Bundle savedInstanceState) {
        return R.layout.activity_country_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(getString(R.string.select_country_code));
        // The RecyclerView is looked up before the presenter is created, so getRecyclerView
        // already returns it when initAdapter runs.
        mRecyclerView = findViewById(R.id.rc_country_code_recyclerView);
        mPresenter = new CountryCodePresenter(this);
        mPresenter.initAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave this screen open for another choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SEARCH){
                // The chosen code and nano name are forwarded under the same keys, and this screen
                // then finishes as well.
                String countryCode= data.getStringExtra("data");
                Intent intent = new Intent();
                intent.putExtra("data",countryCode);
                intent.putExtra("nano_code",data.getStringExtra("nano_code"));
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Returns null if called before initData has run.
        return mRecyclerView;
    }
}
