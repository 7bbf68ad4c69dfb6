/*
 * Stand-in for the larger program's MVP base library (com.fenrorex.universal), not available here.
 */
package com.fenrorex.universal.mvp;

public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    protected M mModel;
    protected V mView;

    public BasePresenter(V view) {
        this.mView = view;
    }

    @Override
    public void onDestroy() {
        mModel = null;
    }
}
