package com.fenrorex.information.entity

import java.io.Serializable

/** type 5 为位置消息 (lng, lat); msgState 1 为已读 */
class MessageDBEntity(var _id: Long? = null, var chatId: String? = null, var type: Int = 0, var content: String? = null,
                      var time: Long = 0, var msgState: Int = 0, var replierid: String? = null,
                      var lng: Double = 0.0, var lat: Double = 0.0) : Serializable
