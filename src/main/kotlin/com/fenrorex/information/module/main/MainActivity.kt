/*
 * Lists stored messages in a pull-to-refresh list and opens a single message in
 * MessageInfoActivity when it is tapped. IMainPresenterImpl does the loading, paging, read marking
 * and deleting, and reports back through loadData, refreshLv, loadMore, refresh and deleteSuccess.
 * The right header button toggles an edit mode in which taps select rows instead of opening them.
 * Leaving edit mode sends the selection for deletion. indexPos remembers the opened row so that a
 * 10001 result from the detail screen removes it.
 */
package com.fenrorex.information.module.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrorex.bridge.arouterservice.message.MessageManagerArouterService
import com.fenrorex.information.R
import com.fenrorex.information.base.BaseActivity
import com.fenrorex.information.contract.IMainContract
import com.fenrorex.information.core.MessageService
import com.fenrorex.information.entity.MessageDBEntity
import com.fenrorex.information.module.info.MessageInfoActivity
import com.fenrorex.information.presenter.IMainPresenterImpl
import com.fenrorex.view.UIProgressView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/message/main")
class MainActivity : BaseActivity(), IMainContract.IMainView {
    /**
     * True while rows are being selected for deletion; the right header button flips it.
     */
    private var editState = false
    private var smart: SmartRefreshLayout? = null
    private var lvContent: ListView? = null
    private var presenter: IMainContract.IMainPresenter? = null
    private var adapter: MainMessageAdapter? = null
    private var loading: UIProgressView? = null
    /**
     * Position of the last opened row, or -1 until a row is opened.
     */
    private var indexPos = -1
    override fun pause() {
    }

    override fun release() {
    }

    override fun refresh() {
    }

    override fun setContentView(): Int {
        return R.layout.message_module_activity_main
    }

    override fun loadData(data: List<MessageDBEntity>?) {
        adapter?.refresh(data?.toMutableList())
    }

    override fun initData() {
        // Registers the MessageService instance with the router bridge under a fixed key before
        // the presenter is created.
        MessageManagerArouterService.registerServiceInstance("ssssssss", MessageService.get(this))
        presenter = IMainPresenterImpl(this)
        adapter = MainMessageAdapter(this)
    }


    override fun showLoading() {
        if (loading == null) loading = UIProgressView(this)
        loading?.show()
    }

    override fun hideLoading() {
        loading?.dismiss()
    }

    override fun deleteSuccess() {
        // Removes each selected position from the adapter, then clears the selection.
        adapter?.selectIndex?.forEach {
            adapter?.remove(it)
        }
        adapter?.clearSelectIndex()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.message_module_info)
        smart = findViewById<SmartRefreshLayout>(R.id.view_smart)
        lvContent = findViewById<ListView>(R.id.lv_content)
        lvContent!!.adapter = adapter
        // presenter and adapter are set in initData, so initData must have run first or these
        // assertions throw.
        presenter!!.loadData()
    }

    override fun refresh(data: MessageDBEntity?) {
        runOnUiThread {
            adapter?.add(data!!)
            // Each added entry shifts indexPos by one, so a row opened at 2 is removed at 3 after
            // one arrival; -1 is left unchanged.
            if (indexPos >= 0) indexPos++
        }
    }

    override fun initEvent() {
        findViewById<TextView>(R.id.tv_right).text = this.getString(R.string.message_module_delete)
        smart!!.setOnRefreshListener {
            presenter?.refreshLv()
        }

        smart!!.setOnLoadmoreListener {


        }


        smart!!.setOnLoadmoreListener {
            presenter?.loadMore()
            // Load-more is finished here right after the request, and again in loadMore when data
            // arrives.
            smart!!.finishLoadmore()
        }


        lvContent!!.setOnItemClickListener { parent, view, position, id ->
            if (editState) {
                // In edit mode a tap records the position as selected instead of opening the
                // entry.
                adapter!!.addIndex(position)
            } else {
                val intent = Intent(this, MessageInfoActivity::class.java)
                intent.putExtra("DATA", adapter?.getItem(position))
                this.startActivityForResult(intent, 1)

                val data = adapter?.getItem(position)
                data?.let {
                    // The entry is marked read locally with msgState 1, its row is redrawn and the
                    // presenter is told, all while the detail screen is opening.
                    data.msgState = 1
                }
                adapter?.let {
                    it.refreshItem(lvContent!!, position, data!!)
                }
                presenter?.readMessage(data)
                indexPos = position

            }
        }

        findViewById<LinearLayout>(R.id.ll_left).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_right).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE

        findViewById<FrameLayout>(R.id.fl_right).setOnClickListener {
            editState = !editState
            adapter!!.updateEditState(editState)
            findViewById<TextView>(R.id.tv_right).visibility = if (editState) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.iv_right).visibility = if (editState) View.GONE else View.VISIBLE

            // Leaving edit mode gathers the selected entries and asks the presenter to delete
            // them, even when none are selected; rows leave the list only in deleteSuccess.
            if (!editState) {
                val selected = mutableListOf<MessageDBEntity>()
                adapter?.selectIndex?.forEach {
                    val entity = adapter?.getItem(it)
                    selected.add(entity!!)
                }
                this.presenter?.deleteMessage(selected.toMutableList())
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the launch above, and MessageInfoActivity sets 10001 after a
        // delete, so the remembered row is dropped.
        if (requestCode == 1 && resultCode == 10001) {
            adapter?.let {
                it.remove(indexPos)
            }
        }
    }

    override fun loadMore(data: List<MessageDBEntity>?) {
        adapter?.loadMore(data?.toMutableList())
        smart?.finishLoadmore()
    }

    override fun refreshLv(data: List<MessageDBEntity>?) {
        adapter?.refresh(data?.toMutableList())
        smart?.finishRefresh()
    }
}
