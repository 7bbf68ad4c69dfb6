/*
 * Base fragment that inflates the layout id a subclass returns, keeps the root view for later view
 * lookups, and calls initData once the host activity is created, so subclasses find their views
 * there. It also offers helpers to start an activity with an optional single extra and to dismiss
 * the soft keyboard.
 */
package com.fenrorex.information.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenrorex.information.util.KeyBoardUtils;
import com.fenrorex.universal.activity.BaseFragment;
import com.fenrorex.universal.dagger.component.AppComponent;
import com.fenrorex.universal.mvp.IPresenter;

public abstract class HeaderFragment<P extends IPresenter> extends BaseFragment<P> {
    private View mView;

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs after initView has stored mView, so findViewById works inside it.
        initData(savedInstanceState);
    }

    @Override
    public void setData(Object data) {

    }


    protected abstract int getLayoutId();

    protected <T extends View> T findViewById(int id) {
        // Uses the stored root view, so calling this before initView throws NullPointerException.
        return mView.findViewById(id);
    }

    protected void startNewActivity(Class clazz, String key, String data) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(key, data);
        startActivity(intent);
    }

    protected void startNewActivity(Class clazz, String key, int data) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(key, data);
        startActivity(intent);
    }

    protected void startNewActivity(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * 隐藏键盘部分
     */
    protected void hideKeybord(Context mContext, EditText editText, View view, View clean) {
        // Closes the keyboard, then moves focus to the given view so the EditText does not take it
        // back, and hides the clean view.
        KeyBoardUtils.closeKeybord(editText, mContext);
        editText.clearFocus();
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        clean.setVisibility(View.GONE);
    }
}
