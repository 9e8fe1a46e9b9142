/*
 * Dialog fragment that shows a progress message taken from a string resource. show stores the
 * message id and the cancelable flag, then shows the dialog under a fixed tag. onViewCreated reads
 * the stored id into tvMessage and falls back to R.string.loading. Any exception thrown while
 * showing is printed and swallowed.
 */
package com.valnoto.scan.npsychic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.valnoto.scan.npsychic.R

/**
 * 进度弹窗
 *
 */
class ProgressDialogFragmentCN: DialogFragment() {

    /**
     * Null until show sets it; while it is null the default loading text is used.
     */
    private var messageResId: Int? = null

    companion object {
        fun newInstance(): ProgressDialogFragmentCN {
            return ProgressDialogFragmentCN()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.cn_fragment_progress_dialog_sr, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage = requireView().findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = getString(messageResId ?: R.string.loading)
    }

    /**
     * Only this overload sets messageResId; a plain DialogFragment.show leaves the default text.
     */
    fun show(fragmentManager: FragmentManager, messageResId: Int, isCancelable: Boolean = false) {
        this.messageResId = messageResId
        this.isCancelable = isCancelable
        try {
            this.show(fragmentManager, "progressDialogFragment")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
