/*
 * Starts the camera screen with a cache file to write to, and when it returns OK decodes that file
 * as a QR code. The text goes back as "result" with RESULT_OK. A picture without a readable code
 * gives a toast and RESULT_CANCELED. Any other camera result closes the screen with the activity's
 * default canceled result.
 */
package com.valnoto.scan.npsychic.ui.camera

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.baidu.ocr.ui.camera.CameraActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.File

/** Takes a picture through CameraActivity and returns the QR code text in extra "result". */
class ScanActivity : AppCompatActivity() {
    private val REQUEST_CODE_CAMERA = 1
    private val picture by lazy { File(cacheDir, "qr_scan.jpg") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation: after a recreation the camera is already open, and its
        // result is still delivered to this activity.
        if (savedInstanceState == null) {
            val intent = Intent(this, CameraActivity::class.java)
                .putExtra("outputFilePath", picture.absolutePath)
                .putExtra("contentType", "general")
            startActivityForResult(intent, REQUEST_CODE_CAMERA)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_CAMERA) return
        if (resultCode == RESULT_OK) {
            val text = decodeQr()
            if (text != null) {
                setResult(RESULT_OK, Intent().putExtra("result", text))
            } else {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show()
                setResult(RESULT_CANCELED)
            }
        }
        finish()
    }

    private fun decodeQr(): String? {
        val bitmap = BitmapFactory.decodeFile(picture.absolutePath) ?: return null
        // Holds one ARGB int per pixel, so a 1000 x 800 picture gives 800,000 entries, which
        // RGBLuminanceSource turns into brightness values.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return try {
            // TRY_HARDER spends more time searching the picture. A ReaderException, thrown when no
            // code is found or it can't be read, becomes null.
            QRCodeReader().decode(
                BinaryBitmap(HybridBinarizer(source)),
                mapOf(DecodeHintType.TRY_HARDER to true)
            ).text
        } catch (e: ReaderException) {
            null
        }
    }
}
