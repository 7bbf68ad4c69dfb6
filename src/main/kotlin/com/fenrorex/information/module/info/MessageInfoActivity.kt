/*
 * Shows one message conversation, passed in as a MessageDBEntity under the "DATA" extra, and
 * leaves loading, sending and deleting to an IMessagePresenterImpl that calls back into the view
 * methods here. initData builds the presenter and the chat adapter. initViews binds the list and
 * hands the launching intent to the presenter. initEvent wires the delete button, the send key and
 * item taps. After a delete the screen closes with result code 10001, which the list screen reads
 * to drop the opened row.
 */
package com.fenrorex.information.module.info

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.fenrorex.information.R
import com.fenrorex.information.base.BaseActivity
import com.fenrorex.information.contract.IMessageInfoContract
import com.fenrorex.information.entity.MessageChatEntity
import com.fenrorex.information.entity.MessageDBEntity
import com.fenrorex.information.presenter.IMessagePresenterImpl
import com.fenrorex.information.widget.ScrollListView
import com.fenrorex.information.widget.Tip
import com.fenrorex.view.UIProgressView

class MessageInfoActivity : BaseActivity(), IMessageInfoContract.IMessageInfoView {

    private var adapter: MessageChatAdapter? = null
    private var loading: UIProgressView? = null
    private var edit: EditText? = null
    private var llContent: ScrollListView? = null

    override fun finishActivity() {
        // MainActivity checks this result together with request code 1 to remove the entry that
        // was opened.
        this.setResult(10001)
        finish()
    }


    override fun inputEditVisibility(visibility: Int?) {
        // The non-null assertion throws if the presenter passes null.
        this.edit?.visibility = visibility!!
    }

    override fun scrollBottom() {
        findViewById<NestedScrollView>(R.id.sc).fullScroll(View.FOCUS_DOWN)
    }

    override fun refreshAdapter(data: MessageChatEntity?) {
        // Posted to the UI thread so the presenter can deliver chat entries from any thread; a
        // null entry throws inside the posted block.
        runOnUiThread {
            adapter?.add(data!!)
        }
    }

    override fun pause() {
    }

    override fun showLoading() {
        // One progress view is created on first use and then reused for every later show and
        // dismiss.
        if (this.loading == null) {
            this.loading = UIProgressView(this)
        }
        this.loading!!.show()
    }

    override fun hideLoading() {
        this.loading?.dismiss()
    }

    override fun release() {
    }

    override fun showTip(msg: String?) {
        runOnUiThread {
            Tip.showToast(this@MessageInfoActivity, msg)
        }
    }

    override fun setContentView(): Int {
        return R.layout.message_module_activity_message_info
    }

    override fun initData() {
        this.infoPresenter = IMessagePresenterImpl(this)
        // The cast throws if the "DATA" extra is missing or is not a MessageDBEntity; its type
        // also decides how item taps are handled in initEvent.
        this.adapter = MessageChatAdapter(context = this, msgType = (this.intent?.getSerializableExtra("DATA") as MessageDBEntity).type)
    }

    private var infoPresenter: IMessageInfoContract.IMessagePresenter? = null

    override fun refresh() {
    }

    override fun initViews(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.tv_right).text = this.getString(R.string.message_module_delete)
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right).visibility = View.GONE

        this.edit = findViewById<EditText>(R.id.view_edit)
        this.llContent = findViewById<ScrollListView>(R.id.ll_content)
        // If initData has not run, adapter is still null and the list gets no adapter.
        this.llContent?.let {
            it.adapter = adapter
        }

        this.infoPresenter?.let {
            // Passes the launching intent so the presenter can read the same "DATA" entity.
            it.init(intent)
        }
    }

    override fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_left).setOnClickListener {
            finish()
        }

        findViewById<FrameLayout>(R.id.fl_right).setOnClickListener {
            this@MessageInfoActivity.infoPresenter?.let {
                it.deleteMessage()
            }
        }

        // Only the send action sends. The field is cleared after its text goes to the presenter,
        // and returning false lets the input method continue its own handling.
        this.edit!!.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                this@MessageInfoActivity.infoPresenter!!.sendMessage(this@MessageInfoActivity.edit!!.text.toString())
                this@MessageInfoActivity.edit?.let {
                    it.setText("")
                }
            }
            false
        }

        llContent?.let {
            it.setOnItemClickListener { parent, view, position, id ->
                val chat = parent.getItemAtPosition(position) as MessageChatEntity
                // Entries of type 5 open the map route with the entity's lng and lat in a double
                // array under "data1", whichever row was tapped.
                if ((this.intent?.getSerializableExtra("DATA") as MessageDBEntity).type == 5) {
                    val lngLat = doubleArrayOf((this.intent?.getSerializableExtra("DATA") as MessageDBEntity).lng, (this.intent?.getSerializableExtra("DATA") as MessageDBEntity).lat)
                    val bundle = Bundle()
                    bundle.putDoubleArray("data1", lngLat)
                    ARouter.getInstance().build("/map_service/map_plan")
                            .withBundle("data", bundle)
                            .navigation()
                } else {
                    chat?.let {
                        // Other entries open a web page only when content holds a semicolon, using
                        // the second segment, so "a;b;c" loads "b".
                        if (it.content.contains(";")) {
                            val webIntent = Intent(this@MessageInfoActivity, CommonWebviewActivity::class.java)
                            webIntent.putExtra("url", it.content.split(";")[1])
                            startActivity(webIntent)
                        }
                    }
                }

            }
        }
    }
}
