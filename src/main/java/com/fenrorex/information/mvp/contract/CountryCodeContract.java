/*
 * Declares only view and model interfaces; the view supplies the Context, Activity and
 * RecyclerView that CountryCodePresenter uses to build and show the country list.
 */
package com.fenrorex.information.mvp.contract;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.fenrorex.universal.mvp.IModel;
import com.fenrorex.universal.mvp.IView;

public interface CountryCodeContract {
    interface ICountryCodeView extends IView {
        Context getContext();
        Activity getActivity();
        RecyclerView getRecyclerView();
    }
    interface ICountryCodeModel extends IModel {

    }
}
