/*
 * Stand-in for the larger program's base fragment (com.fenrorex.universal), not available here.
 */
package com.fenrorex.universal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrorex.universal.dagger.component.AppComponent;
import com.fenrorex.universal.mvp.IPresenter;

public abstract class BaseFragment<P extends IPresenter> extends Fragment {
    protected P mPresenter;

    public abstract void setupFragmentComponent(AppComponent appComponent);

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void setData(Object data);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupFragmentComponent(new AppComponent(getActivity().getApplication()));
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = null;
    }
}
