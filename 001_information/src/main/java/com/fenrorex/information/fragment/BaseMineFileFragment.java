package com.fenrorex.information.fragment;

public abstract class BaseMineFileFragment extends HeaderFragment {
   public abstract void handleEdite();

    public abstract void cancleEdite();

    public abstract void checkAll();

    public abstract void cancleCheckAll();


}
