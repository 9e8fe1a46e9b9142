// Stand-in for the Baidu OCR camera screen (a device part): instead of taking a photo it lets the user pick a
// picture (ACTION_GET_CONTENT) and copies it to the file in extra "outputFilePath".
package com.baidu.ocr.ui.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import java.io.File

private const val REQUEST_PICK_IMAGE = 1

class CameraActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && uri != null) {
            contentResolver.openInputStream(uri)!!.use { input ->
                File(intent.getStringExtra("outputFilePath")!!).outputStream().use { input.copyTo(it) }
            }
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }
}
