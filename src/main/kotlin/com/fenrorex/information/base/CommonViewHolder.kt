/*
 * Wraps a row view and stores itself in the view's tag, which is how CommonDataAdapter finds it on
 * reuse.
 */
package com.fenrorex.information.base

import android.view.View
import android.widget.TextView

class CommonViewHolder(val view: View) {
    init {
        view.tag = this
    }

    fun <T : View> getViewByResourceId(id: Int): T = view.findViewById(id)

    fun setText(id: Int, text: CharSequence?) {
        getViewByResourceId<TextView>(id).text = text
    }
}
