package com.valnoto.scan.npsychic.ui.scan

import android.content.Context
import com.valnoto.scan.npsychic.R
import java.io.File
import java.io.IOException

/** Files of the app: the camera picture, exported texts, deletion. */
object FileUtilCN {
    fun getSaveFile(context: Context): File = File(context.filesDir, "pic.jpg")

    /** Writes content to filesDir/"<id>-<app_name>.txt"; true when written. */
    fun writeTxtToFile(context: Context, id: Int, content: String?): Boolean {
        val file = File(context.filesDir, "$id-${context.getString(R.string.app_name)}.txt")
        return try {
            file.parentFile?.mkdirs()
            file.writeText(content ?: "")
            true
        } catch (e: IOException) {
            false
        }
    }

    /** Deletes a file, or a folder with everything in it; false when nothing was there or it failed. */
    fun DeleteFolder(path: String): Boolean {
        val file = File(path)
        return file.exists() && file.deleteRecursively()
    }
}
