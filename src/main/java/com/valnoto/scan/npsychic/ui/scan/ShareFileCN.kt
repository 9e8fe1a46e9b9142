/*
 * Shares the file as a content URI rather than a path, with read permission granted to the app the
 * user picks in the chooser.
 */
package com.valnoto.scan.npsychic.ui.scan

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Shares a text file with another app through the app's FileProvider. */
object ShareFileCN {
    fun openFileByApp(context: Context, file: File) {
        // The authority must match the FileProvider declared for the app.
        val uri = FileProvider.getUriForFile(context, "com.valnoto.scan.npsychic.fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "分享"))
    }
}
