/*
 * Stand-in for the larger program's MVP base library (com.fenrorex.universal), not available here.
 */
package com.fenrorex.universal.mvp;

import android.content.Intent;

public interface IView {
    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void launchActivity(Intent intent);

    void launchActivityForResult(Intent intent, int requestCode);

    void killMyself();
}
