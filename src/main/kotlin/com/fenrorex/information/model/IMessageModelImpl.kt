/*
 * Serves the message detail screen: it reads and deletes a message together with its chat rows,
 * stores new chat rows locally, and posts outgoing messages to the server. sendMessage wraps the
 * type and items in a MessageRequestEntity, nests it under "body" in the envelope from
 * setCommonParameter, serializes it with Gson and enqueues an asynchronous OkHttp POST. The reply
 * is parsed with fastjson, and on success the stored message gets the server's tid before the
 * callback is told.
 */
package com.fenrorex.information.model

import android.os.Build
import com.alibaba.fastjson.JSON
import com.fenrorex.information.callback.IDataCallBack
import com.fenrorex.information.callback.IMessageCallback
import com.fenrorex.information.contract.IMessageInfoContract
import com.fenrorex.information.core.MessageService
import com.fenrorex.information.db.MsgChatDBManager
import com.fenrorex.information.db.MsgDBManager
import com.fenrorex.information.entity.MessageChatEntity
import com.fenrorex.information.entity.MessageDBEntity
import com.fenrorex.information.entity.MessageRequestEntity
import com.fenrorex.universal.app.FenrorexApplication
import com.fenrorex.universal.http.HttpModel
import com.fenrorex.universal.utils.Utils
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

class IMessageModelImpl : IMessageInfoContract.IMessageModel {
    private var okhttp: OkHttpClient? = HttpModel.getOkHttpClient()

    override fun setCallback(callBack: IMessageCallback?) {
        MessageService.get(FenrorexApplication.getFenrorexContext()).setCallBack(this.javaClass.name,callBack)
    }

    override fun insertChatMessage(msg: MessageChatEntity?) {
        MsgChatDBManager.insert(msg)
    }

    override fun deleteMsg(msg: MessageDBEntity?) {
        // The message row goes first, then every chat row found under the same _id.
        MsgDBManager.delete(msg!!)
        MsgChatDBManager.deleteAllByChatId(msg._id!!)
    }

    override fun queryMsg(id: Long?): MessageDBEntity?{
        return MsgDBManager.queryById(id!!)
    }

    override fun queryMsgChat(id: Long?): List<MessageChatEntity>? {
        return MsgChatDBManager.queryListByChatId(id!!)
    }

    override fun sendMessage(msgType: String?, msgs: ArrayList<MessageRequestEntity.MessageRequestChildEntity>?, icallback: IDataCallBack?) {
        val request = MessageRequestEntity(msgType,msgs)
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), Gson().toJson(setCommonParameter(request)))
        val httpRequest = Request.Builder().post(requestBody).url(System.getProperty("information.server.url", "http://203.0.113.10:8080") + "/mono-biz-app/generalMsg/receiveMessageByDevice").build()

        // OkHttp runs these callbacks on its own background thread, so icallback is invoked off
        // the main thread.
        okhttp!!.newCall(httpRequest).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful){
                    val json = JSON.parseObject(response.body()!!.string())
                    // Only a code field equal to "8000" leads to onSuccess; any other code passes
                    // the server's msg text to onFailed.
                    if(json.getString("code") == "8000"){

                        val body = JSON.parseObject(json.getString("body"))
                        val sentMsgs = JSON.parseArray(body.getString("msgs"))
                        // The local update runs only when the reply lists at least one sent
                        // message: the stored message is found by the first request item's
                        // sponsorid, and the returned tid becomes its replierid, so msgs needs at
                        // least one item here.
                        if (sentMsgs != null && sentMsgs.size > 0){
                            val first = msgs!![0]
                            val msg = MsgDBManager.queryByChatId(first.sponsorid)
                            msg?.replierid = body.getString("tid")
                            MsgDBManager.update(msg)
                        }

                        icallback!!.onSuccess()
                    }else{
                        icallback!!.onFailed(json.getString("msg"))
                    }
                }else{
                    // On a non-2xx status the body is never read, so the response is closed before
                    // its status message is reported.
                    response.close()
                    icallback!!.onFailed(response.message())
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                icallback!!.onFailed(e.message)
            }

        })
    }

    /**
     * Builds the envelope shared by requests: the request under body, the app version code, the
     * platform name, a token, and the Android SDK level as a string.
     */
    private fun setCommonParameter(parameter: MessageRequestEntity): Map<String, Any> {
        val params = HashMap<String,Any>()
        params.put("body",parameter)
        params.put("ver",Utils.getVersionCode(FenrorexApplication.getFenrorexContext().getApplicationContext())!!)
        params.put("sys","android")
        params.put("token","")
        params.put("sysVer",Build.VERSION.SDK_INT.toString())
        return params
    }


}
