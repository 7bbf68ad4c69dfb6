/*
 * Base for screens with a shared header bar, adding title, back-button, loading-dialog,
 * keyboard-hiding, intent-extra and navigation helpers on top of BaseActivity. The context field
 * is filled in setupActivityComponent, and subclasses use it to build intents and hide the
 * keyboard. Each activity creates one loading dialog on first use and reuses it for every
 * showLoading call until hideLoading dismisses it.
 */
package com.fenrorex.information.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorex.information.R;
import com.fenrorex.information.factory.CustomDialogFactory;
import com.fenrorex.information.util.KeyBoardUtils;
import com.fenrorex.universal.activity.BaseActivity;
import com.fenrorex.universal.dagger.component.AppComponent;
import com.fenrorex.universal.mvp.IPresenter;

public abstract class HeaderActivity<P extends IPresenter> extends BaseActivity<P> {
    /**
     * Alias for this activity; it stays null until setupActivityComponent has run.
     */
    protected Context mContext;

    private Dialog mLoadingDialog;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        mContext = this;
    }

    @Override
    public void showLoading() {
        showLoading(R.string.text_loading);
    }

    /**
     * 显示加载框
     * @param resouceId
     */
    protected void showLoading(int resouceId) {
        // The dialog is created only on the first call; later calls just change its message and
        // show it again.
        if (mLoadingDialog == null) {
            mLoadingDialog = CustomDialogFactory.createLoadingDialog(this);
        }
        // The dialog layout must contain this text view for the message to be set.
        TextView tvLoading = mLoadingDialog.findViewById(R.id.id_tv_loadingmsg);
        tvLoading.setText(getString(resouceId));
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if no loading dialog was ever created.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 设置标题，返回键关闭页面
     *
     * @param title
     */
    protected void setTitle(String title) {
        // The layout must include the shared header with the header_title and back ids; here the
        // back button just finishes the activity.
        TextView tvTitle = this.findViewById(R.id.header_title);
        tvTitle.setText(title);
        this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeaderActivity.this.finish();
            }
        });
    }

    /**
     * Same as setTitle(String), but the caller decides what the back button does, so the screen
     * does not finish unless the listener finishes it.
     */
    protected void setTitle(String title, View.OnClickListener clickListener) {
        TextView tvTitle = this.findViewById(R.id.header_title);
        tvTitle.setText(title);
        this.findViewById(R.id.back).setOnClickListener(clickListener);
    }

    /**
     * 设置标题并显示右侧图标
     *
     * @param title
     */
    protected void setTitle(String title, int resouceId, View.OnClickListener clickListener) {
        TextView tvTitle = this.findViewById(R.id.header_title);
        tvTitle.setText(title);
        // Shows the right-side icon with the given drawable and listener; the back button finishes
        // the activity as in setTitle(String).
        ImageView iv_title_more = findViewById(R.id.iv_title_more);
        iv_title_more.setVisibility(View.VISIBLE);
        iv_title_more.setImageResource(resouceId);
        iv_title_more.setOnClickListener(clickListener);
        this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeaderActivity.this.finish();
            }
        });
    }

    /**
     * 设置标题栏右侧文字
     *
     * @param tex
     * @param clickListener
     */
    protected void setTitleRightText(String tex, View.OnClickListener clickListener) {
        TextView textView = findViewById(R.id.add_text);
        textView.setVisibility(View.VISIBLE);
        textView.setText(tex);
        textView.setOnClickListener(clickListener);
    }

    /**
     * Returns null when the launching intent has no such string extra.
     */
    protected String getIntentData(String name) {
        return getIntent().getStringExtra(name);
    }

    protected int getIntentData(String name, int defValue) {
        return getIntent().getIntExtra(name, defValue);
    }

    /**
     * 启动新的 activity
     *
     * @param cls
     */
    protected void startNewActivity(Class<?> cls, boolean isFinish) {
        // With isFinish true the current screen closes after launching, so pressing back does not
        // return to it.
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    protected void hideKeybord(Context context, EditText editText, View view, View clean) {
        // Closes the keyboard, then takes focus off the input and gives it to the container view,
        // which is also made focusable on touch.
        KeyBoardUtils.closeKeybord(editText, context);
        editText.clearFocus();
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        // Also hides the clear button that was passed in.
        clean.setVisibility(View.GONE);
    }

    /**
     * Same as the four-argument form, but leaves any clear button as it is.
     */
    protected void hideKeybord(Context context, EditText editText, View view) {
        KeyBoardUtils.closeKeybord(editText, context);
        editText.clearFocus();
        view.requestFocus();
        view.setFocusableInTouchMode(true);
    }
}
