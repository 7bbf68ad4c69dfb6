/*
 * Stand-in for SmartRefreshLayout's load-more listener (library not served by Maven Central).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnLoadmoreListener {
    /** The list was pulled up from its bottom; end with refreshLayout.finishLoadmore(). */
    void onLoadmore(SmartRefreshLayout refreshLayout);
}
