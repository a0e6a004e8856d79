package org.nordatra.support.referral.qrCodeGenerate

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** Draws a link as a square QR code, sized for the share sheet on this screen's density. */
class QrCodeGenerator(private val context: Context) {

    fun generateQrCode(text: String): Bitmap {
        val size = (QR_SIZE_DP * context.resources.displayMetrics.density).toInt()
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        val pixels = IntArray(matrix.width * matrix.height) { index ->
            if (matrix.get(index % matrix.width, index / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    /** [generateQrCode] under the name the connection QR screen's view model uses. */
    fun generate(text: String): Bitmap = generateQrCode(text)

    private companion object {
        const val QR_SIZE_DP = 200
    }
}
