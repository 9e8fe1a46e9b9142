/*
 * Maps the key to its ConstansCN address and starts WebActivitySR with that address and the title.
 * An unknown key returns without opening anything.
 */
package com.valnoto.scan.npsychic.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valnoto.scan.npsychic.ext.ConstansCN

/** Opens an agreement page by its key (ConstansCN.AGREEMENT_*). */
object WebHelperSR {
    fun showWeb(context: Context, key: String, title: String, type: Int = 0) {
        val url = when (key) {
            ConstansCN.AGREEMENT_PRIVACY -> ConstansCN.AGREEMENT_PRIVACY_URL
            ConstansCN.AGREEMENT_USER -> ConstansCN.AGREEMENT_USER_URL
            ConstansCN.AGREEMENT_SDK_LIST -> ConstansCN.AGREEMENT_SDK_LIST_URL
            ConstansCN.AGREEMENT_DETAILED_LIST -> ConstansCN.AGREEMENT_DETAILED_LIST_URL
            else -> return
        }
        val intent = Intent(context, WebActivitySR::class.java)
            .putExtra("url", url)
            .putExtra("title", title)
            .putExtra("type", type)
        // Starting an activity from a context that is not an activity needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
