/*
 * Template activity that fixes the lifecycle order for subclasses: onCreate inflates the layout id
 * from setContentView(), then runs initData, initViews and initEvent in that order. onResume maps
 * to refresh, onPause to pause, and onDestroy runs release before the platform teardown.
 */
package com.fenrorex.information.base

import android.app.Activity
import android.os.Bundle

abstract class BaseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setContentView())
        initData()
        initViews(savedInstanceState)
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    abstract fun setContentView(): Int
    abstract fun initData()
    abstract fun initViews(savedInstanceState: Bundle?)
    abstract fun initEvent()
    abstract fun pause()
    abstract fun release()
    abstract fun refresh()
}
