/*
 * Pairs an integer icon value with a QR code bitmap; both are read-only.
 */
package unnamed

import android.graphics.Bitmap

class AppShareData(
	val appIcon: Int,
	val appQrCode: Bitmap
)
