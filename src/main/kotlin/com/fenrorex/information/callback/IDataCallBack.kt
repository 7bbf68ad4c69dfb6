/*
 * Outcome of an asynchronous operation: success, or failure with an optional message.
 */
package com.fenrorex.information.callback

interface IDataCallBack {
    fun onSuccess()
    fun onFailed(msg: String?)
}
