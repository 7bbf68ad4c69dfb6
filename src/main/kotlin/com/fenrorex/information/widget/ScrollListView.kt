/*
 * ListView that measures to the full height of all its rows instead of scrolling within a limited
 * height.
 */
package com.fenrorex.information.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/** 在 NestedScrollView 中显示全部行的 ListView */
class ScrollListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ListView(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 is the largest size a MeasureSpec holds; with AT_MOST, the rows set
        // the height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
