/*
 * Shows the saved scan history in a three-column grid and lets the user select entries and delete
 * them after a confirmation dialog. Entries are copied from ScanResultUtilsSR into mHistoryList,
 * and the adapter is built on that same list. Selection lives in each entry's isSelected flag: the
 * adapter's checkbox callback and the select-all button update it, and isAllSelected picks which
 * delete path runs. Every delete path that changes the history ends in init(), which re-reads the
 * stored history and rebuilds the screen.
 */
package com.valnoto.scan.npsychic.ui.scan

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.adapter.HistoryAdapterSR
import com.valnoto.scan.npsychic.bean.HistoryBeanSR
import com.valnoto.scan.npsychic.dialog.DeleteHistoryDialogSR
import com.valnoto.scan.npsychic.ui.base.BaseActivityCN
import com.valnoto.scan.npsychic.util.ScanResultUtilsSR
import com.valnoto.scan.npsychic.util.StatusBarUtilSR

class TxtHistoryActivityCN : BaseActivityCN() {

    private var mAdapterSR: HistoryAdapterSR? = null // 历史适配器对象
    /**
     * True while the edit bar is hidden; each tap on the edit button flips it.
     */
    private var canEdit = true  // 编辑、完成状态
    /**
     * Decides both the select-all button label and whether deleteHistory wipes everything or only
     * the checked entries.
     */
    private var isAllSelected = false
    /**
     * This one instance is handed to the adapter, so it is refilled in place rather than
     * reassigned.
     */
    private var mHistoryList = mutableListOf<HistoryBeanSR>() // 历史记录列表

    override fun setLayoutId(): Int = R.layout.cn_activity_txt_history_sr

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilSR.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_history_top))
        findViewById<RecyclerView>(R.id.rcv_history).layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // 编辑
        findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            // The bar is shown or hidden from the old value; the adapter then gets the flipped
            // value and is redrawn.
            if (canEdit) {
                showEditBar()
            } else {
                hideEditBar()
            }
            canEdit = !canEdit
            setCanEdit(canEdit)
            notifyAdapter()
        }

        // 全选
        findViewById<TextView>(R.id.tv_all).setOnClickListener {
            // Flips whatever the current state is; if every item was checked by hand, the next tap
            // unchecks them all.
            isAllSelected = !isAllSelected // 每次点击都切换全选状态
            applySelectAll()
        }

        // 删除按钮点击事件
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            // A new dialog is made per tap, and only its confirm callback runs the delete.
            val deleteHistoryDialog = DeleteHistoryDialogSR(this)
            deleteHistoryDialog.setOnSelectButtonListener(object : DeleteHistoryDialogSR.OnSelectButtonListener {
                override fun sure() {
                    deleteHistory()
                }
            })
            deleteHistoryDialog.show()
        }
    }

    override fun initData() {
        init()
    }

    private fun init() {
        // With no stored history, the edit button and list are hidden and the empty view is shown
        // instead.
        if (ScanResultUtilsSR.getHistoryList().isEmpty()) {
            findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_history).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_history).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_history).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_history).visibility = View.GONE
            dealData()
        }
    }

    private fun dealData() {
        mHistoryList.clear()
        mHistoryList.addAll(ScanResultUtilsSR.getHistoryList())
        // The adapter is created once; later reloads only refresh it, because mHistoryList already
        // holds the new entries.
        if (mAdapterSR == null) {
            mAdapterSR = HistoryAdapterSR(this, mHistoryList)
            mAdapterSR?.setOnItemClickListener(object :HistoryAdapterSR.OnItemClickListener{
                override fun onItemClick(view: View?, position: Int) {
                    TxtDetailActivityCN.actionStart(this@TxtHistoryActivityCN, 1, mHistoryList[position])
                }

            })
            findViewById<RecyclerView>(R.id.rcv_history).adapter = mAdapterSR
        } else {
            mAdapterSR?.notifyDataSetChanged()
        }

        // Set again on every reload, replacing the previous listener.
        mAdapterSR?.setOnCheckBoxClickListener(object: HistoryAdapterSR.OnCheckBoxClickListener{
            override fun onItemClick(id: Int, checkBox: CheckBox?) {
                Log.e("historyIds",""+id.toString())
                var isOneSelected = false
                var historyIds = ""
                // Assumed true until an unchecked entry is found; an empty list leaves it true.
                isAllSelected = true
                for (historyBean in mHistoryList) {
                    // Throws if an entry's isSelected is null.
                    if (historyBean.isSelected!!) {
                        isOneSelected = true
                        // The string gets one entry per checked item, so the number of
                        // comma-separated parts equals the checked count.
                        if (TextUtils.isEmpty(historyIds)) {
                            historyIds=historyIds+id
                            Log.e("historyIds111",historyIds)
                        } else {
                            historyIds=historyIds+","+id
                            Log.e("goodsIds222",historyIds)
                        }
                    } else {
                        isAllSelected = false
                    }
                }
                // Example: 2 of 3 entries checked gives two parts, the label 全选, a count of 2 and
                // an enabled delete button.
                if (isAllSelected) {
                    findViewById<TextView>(R.id.tv_all).text = "反选"
                } else {
                    findViewById<TextView>(R.id.tv_all).text = "全选"
                }
                findViewById<TextView>(R.id.tv_delete).isEnabled = isOneSelected
                if (!TextUtils.isEmpty(historyIds)) {
                    // dropLastWhile removes empty trailing parts before counting.
                    findViewById<TextView>(R.id.tv_select_num)?.text = "已选择(" + historyIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray().size + ")"
                } else {
                    findViewById<TextView>(R.id.tv_select_num)?.text = "已选择(0)"
                }
            }

        })


    }

    fun setCanEdit(canEdit: Boolean) {
        mAdapterSR?.setCanEdit(canEdit)
    }

    fun notifyAdapter() {
        mAdapterSR?.notifyDataSetChanged()
    }

    /***
     * 全选
     */
    private fun applySelectAll() {
        Log.e("全选", isAllSelected.toString())
        // Labels are set first; the entries are then all marked the same way and the grid is
        // redrawn.
        if (isAllSelected) {
            findViewById<TextView>(R.id.tv_all)?.text = "反选"
            if (!mHistoryList.isEmpty()) {
                findViewById<TextView>(R.id.tv_select_num)?.text = "已选择(" + mHistoryList.size + ")"
            } else {
                findViewById<TextView>(R.id.tv_select_num)?.text = "已选择(0)"
            }
            findViewById<TextView>(R.id.tv_delete).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_all)?.text = "全选"
            findViewById<TextView>(R.id.tv_select_num)?.text = "已选择(0)"
            findViewById<TextView>(R.id.tv_delete).isEnabled = false
        }
        for (historyBean in mHistoryList) {
            historyBean.isSelected = isAllSelected
        }
        mAdapterSR?.notifyDataSetChanged()
    }

    // 删除历史记录
    fun deleteHistory() {
        // Select-all mode deletes the whole files directory instead of deleting entries one by
        // one.
        if (isAllSelected) {
            var historyAllIds = ""
            if (!mHistoryList.isEmpty()) {
                for (historyBean in mHistoryList) {
                    historyAllIds=historyAllIds+historyBean.id.toString() + ","
                }
                val isDelete = FileUtilCN.DeleteFolder(filesDir.path)
                Log.e("file path delete all", filesDir.path)
                // The history is cleared and the screen reloaded only when DeleteFolder returns
                // true.
                if (isDelete) {
                    //更新底部的布局状态
                    updateBottomStatus()
                    ScanResultUtilsSR.clearHistory()
                    init()
                }
            }
        } else {
            var historyIds = ""
            if (!mHistoryList.isEmpty()) {
                for (historyBean in mHistoryList) {
                    if (historyBean.isSelected!!) {
                        // Builds a list such as "3,5," with a comma after every id; toDelete
                        // removes the empty trailing part.
                        historyIds=historyIds+historyBean.id.toString() + ","
                    }
                }
                //更新底部的布局状态
                updateBottomStatus()
                toDelete(historyIds)
            }
        }
    }

/**
 * Resets only the bottom bar; it does not change isAllSelected or the entries' flags.
 */
private fun updateBottomStatus() {
    findViewById<TextView>(R.id.tv_all)?.text = "全选"
    findViewById<TextView>(R.id.tv_select_num)?.text = "已选择(0)"
    findViewById<TextView>(R.id.tv_delete).isEnabled = false
}

    private fun toDelete(historyIds: String) {
        // An empty id list deletes nothing and skips the reload.
        if (!TextUtils.isEmpty(historyIds)) {
            for (id in historyIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()) {
                if (!TextUtils.isEmpty(id)) {
                    // Each entry's file path is built as filesDir/<id>-<app name>.txt.
                    FileUtilCN.DeleteFolder(filesDir.path + "/" +
                            id + "-" +
                            this@TxtHistoryActivityCN.resources.getString(R.string.app_name) + ".txt"
                    )
                    // Throws if no stored history matches the id.
                    ScanResultUtilsSR.deleteHistory(ScanResultUtilsSR.findHistoryById(id)!!)
                }
            }
            // Runs once, after the loop, to reload the list and the empty-state views.
            init()
        }
    }

    private fun showEditBar(){
        // The edit button doubles as cancel while the bottom selection bar is visible.
        findViewById<TextView>(R.id.tv_edit).text="取消"
        findViewById<RelativeLayout>(R.id.rl_bottom).visibility=View.VISIBLE
    }

    private fun hideEditBar(){
        // Restores the edit label and hides the bottom bar.
        findViewById<TextView>(R.id.tv_edit).text="编辑"
        findViewById<RelativeLayout>(R.id.rl_bottom).visibility=View.GONE
    }

}
