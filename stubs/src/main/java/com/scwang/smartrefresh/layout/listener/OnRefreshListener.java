/*
 * Stand-in for SmartRefreshLayout's refresh listener (library not served by Maven Central).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnRefreshListener {
    /** The list was pulled down from its top; end with refreshLayout.finishRefresh(). */
    void onRefresh(SmartRefreshLayout refreshLayout);
}
