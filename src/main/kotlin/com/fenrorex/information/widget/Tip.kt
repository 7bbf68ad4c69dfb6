/*
 * Shows a message as a short toast.
 */
package com.fenrorex.information.widget

import android.content.Context
import android.widget.Toast

object Tip {
    fun showToast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
