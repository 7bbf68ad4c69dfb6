/*
 * Binds chat entries for a conversation: getItemViewType gives entries with mySelf true type 1 and
 * all others type 0, and convert branches on that type. Type 0 replies can carry an image URL
 * after a semicolon, which Picasso loads; type 1 entries show their content text only.
 */
package com.fenrorex.information.module.info

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenrorex.information.R
import com.fenrorex.information.base.CommonDataAdapter
import com.fenrorex.information.base.CommonViewHolder
import com.fenrorex.information.entity.MessageChatEntity
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat

class MessageChatAdapter(context: Context,msgType: Int) : CommonDataAdapter<MessageChatEntity>(context, ArrayList<MessageChatEntity>(), R.layout.message_module_adapter_chat_left, R.layout.message_module_adapter_chat_right) {
    /**
     * A value of 5 shows the tv_look label on replies; any other value hides it.
     */
    var msgType:Int = msgType
    override fun getItemViewType(position: Int): Int {
        return if(getItem(position).mySelf) 1 else 0
    }

    override fun convert(type: Int, holder: CommonViewHolder, data: MessageChatEntity, position: Int) {
        if (type == 0){
            // 对方回复的内容
            if (data.content != null && data.content.contains(";")){
                Picasso.with(context).load(data.content.split(";")[1]).into(holder.getViewByResourceId<ImageView>(R.id.iv_back))
                holder.getViewByResourceId<ImageView>(R.id.iv_back).visibility = View.VISIBLE
                holder.getViewByResourceId<View>(R.id.view_line).visibility = View.VISIBLE
            }else{
                holder.getViewByResourceId<ImageView>(R.id.iv_back).visibility = View.GONE
                holder.getViewByResourceId<View>(R.id.view_line).visibility = View.GONE
            }
            // Only hours and minutes are shown, in 24-hour form, e.g. 14:05.
            holder.setText(R.id.tv_time,SimpleDateFormat("HH:mm").format(data.time))
            holder.setText(R.id.tv_content, if(data.content.contains(";")) data.content.split(";")[0] else data.content)
            if (msgType == 5) {
                holder.getViewByResourceId<TextView>(R.id.tv_look).visibility = View.VISIBLE
            }else{
                holder.getViewByResourceId<TextView>(R.id.tv_look).visibility = View.GONE
            }

        }else{
            // 人发出的消息内容
            holder.setText(R.id.tv_content,data.content)
        }
    }
}
