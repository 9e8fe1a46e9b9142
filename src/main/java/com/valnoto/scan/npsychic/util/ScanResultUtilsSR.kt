/*
 * Keeps the scan history as one JSON list stored through MmkvUtilSR under the key
 * "history_manager". Each operation reads the whole list through getHistoryList, changes it in
 * memory and writes it all back with setHistoryList or an empty string.
 */
package com.valnoto.scan.npsychic.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valnoto.scan.npsychic.bean.HistoryBeanSR

object ScanResultUtilsSR {

    fun insertHistory(historyEntity: HistoryBeanSR) {
        val histories = getHistoryList()
        // Appends without checking for a duplicate id.
        histories.add(historyEntity)
        this.setHistoryList(histories)
    }

    /**
     * 修改历史记录的结果
     */
    fun updateHistory(historyEntity: HistoryBeanSR): Boolean {
        try {
            val histories = getHistoryList()
            for (bean in histories) {
                if (bean.id == historyEntity.id) {
                    // Only result is copied, onto every entry with that id.
                    bean.result = historyEntity.result
                }
            }
            this.setHistoryList(histories)
            return true
        } catch (e: Exception) {
            return false
        }

    }

    fun getHistoryList(): MutableList<HistoryBeanSR> {
        val historyStr = MmkvUtilSR.getString("history_manager")
        if (TextUtils.isEmpty(historyStr)) {
            return ArrayList()
        }

        val listType = object : TypeToken<List<HistoryBeanSR>>() {

        }.type
        return Gson().fromJson<MutableList<HistoryBeanSR>>(historyStr, listType)
    }

    fun setHistoryList(list: MutableList<HistoryBeanSR>) {
        // An empty list is never written, so callers that need to store emptiness must write an
        // empty string themselves.
        if (list.isEmpty())
            return
        val data = Gson().toJson(list)
        MmkvUtilSR.set("history_manager", data)
    }

    fun findHistoryById(id: String): HistoryBeanSR? {
        var bean: HistoryBeanSR? = null
        val list = getHistoryList()
        if (list.isNotEmpty()) {
            list.forEach {
                // Ids are compared as strings; if several match, the last one is returned.
                if (TextUtils.equals(id, it.id.toString()))
                    bean = it
            }
        }
        return bean
    }

    /**
     * 删除历史记录
     */
    fun deleteHistory(bean: HistoryBeanSR): Boolean {
        try {
            val histories = this.getHistoryList()
            var match: HistoryBeanSR? = null
            for (historyBean in histories) {
                if (historyBean.id == bean.id) {
                    match = historyBean
                }
            }
            // At most one entry is removed, even when ids repeat.
            match?.let { histories.remove(it) }
            if (histories.size > 0) {
                this.setHistoryList(histories)
            } else {
                // Needed because setHistoryList skips empty lists; without it the last deleted
                // entry would stay stored.
                MmkvUtilSR.set("history_manager", "")
            }
            return true
        } catch (e: Exception) {
            return false
        }

    }

    fun clearHistory() {
        MmkvUtilSR.set("history_manager", "")
    }


}
