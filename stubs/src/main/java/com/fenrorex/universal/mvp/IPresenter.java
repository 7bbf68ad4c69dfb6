/*
 * Stand-in for the larger program's MVP base library (com.fenrorex.universal), not available here.
 */
package com.fenrorex.universal.mvp;

public interface IPresenter {
    void onDestroy();
}
