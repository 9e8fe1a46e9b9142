/*
 * Binds each HistoryBeanSR to a cell and routes taps by mode. In plain mode the item listener gets
 * the view and position. In selecting mode a tap becomes a checkbox click, which writes the new
 * state into the bean and reports the bean's id. Selection therefore lives in the beans of the
 * shared list, and each rebind restores the checkbox from isSelected.
 */
package com.valnoto.scan.npsychic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valnoto.scan.npsychic.R
import com.valnoto.scan.npsychic.bean.HistoryBeanSR

/**
 * History grid. canEdit true: plain list, a tap opens the entry; false (selecting): each item shows
 * its checkbox and a tap toggles it.
 */
class HistoryAdapterSR(private val context: Context, private val list: List<HistoryBeanSR>) :
    RecyclerView.Adapter<HistoryAdapterSR.ViewHolder>() {

    /**
     * Read only while binding, so a change made through setCanEdit reaches a row when that row is
     * bound again.
     */
    private var canEdit = true
    private var onItemClickListener: OnItemClickListener? = null
    private var onCheckBoxClickListener: OnCheckBoxClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    interface OnCheckBoxClickListener {
        fun onItemClick(id: Int, checkBox: CheckBox?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnCheckBoxClickListener(listener: OnCheckBoxClickListener?) {
        onCheckBoxClickListener = listener
    }

    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivHistory: ImageView = itemView.findViewById(R.id.iv_history)
        val tvContent: TextView = itemView.findViewById(R.id.tv_history_content)
        val tvTime: TextView = itemView.findViewById(R.id.tv_history_time)
        val cbHistory: CheckBox = itemView.findViewById(R.id.cb_history)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.cn_item_history_sr, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        Glide.with(context).load(bean.imageUrl).into(holder.ivHistory)
        holder.tvContent.text = bean.result
        holder.tvTime.text = bean.time
        holder.cbHistory.visibility = if (canEdit) View.GONE else View.VISIBLE
        // Setting isChecked fires no click, so restoring the state here reports nothing to the
        // listener.
        holder.cbHistory.isChecked = bean.isSelected
        holder.cbHistory.setOnClickListener {
            // A CheckBox toggles itself before its click listener runs, so isChecked already holds
            // the new state.
            bean.isSelected = holder.cbHistory.isChecked
            onCheckBoxClickListener?.onItemClick(bean.id, holder.cbHistory)
        }
        holder.itemView.setOnClickListener {
            // performClick toggles the box and runs its listener, so tapping the cell acts the
            // same as tapping the box.
            if (canEdit) onItemClickListener?.onItemClick(it, position) else holder.cbHistory.performClick()
        }
    }
}
