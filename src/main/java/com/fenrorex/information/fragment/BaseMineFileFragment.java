/*
 * Declares the edit-mode and select-all operations each file-list fragment must provide on top of
 * HeaderFragment's layout handling.
 */
package com.fenrorex.information.fragment;

import com.fenrorex.universal.mvp.IPresenter;

public abstract class BaseMineFileFragment extends HeaderFragment<IPresenter> {
   public abstract void handleEdite();

    public abstract void cancleEdite();

    public abstract void checkAll();

    public abstract void cancleCheckAll();


}
