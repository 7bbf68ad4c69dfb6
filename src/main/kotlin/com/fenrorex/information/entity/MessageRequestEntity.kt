/*
 * Request body for sending messages: a message type and a list of sponsorid and content pairs.
 */
package com.fenrorex.information.entity

class MessageRequestEntity(var msgType: String?, var msgs: ArrayList<MessageRequestChildEntity>?) {
    class MessageRequestChildEntity(var sponsorid: String?, var content: String?)
}
