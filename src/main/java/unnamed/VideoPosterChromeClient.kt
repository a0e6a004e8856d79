/*
 * WebChromeClient that holds its output view weakly and always supplies a non-null default video
 * poster.
 */
package unnamed

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import java.lang.ref.WeakReference

class VideoPosterChromeClient : WebChromeClient() {

    private var outputRef: WeakReference<ChildScreenView>? = null

    fun setOutput(output: ChildScreenView) {
        this.outputRef = WeakReference(output)
    }

    override fun getDefaultVideoPoster(): Bitmap {
        // Falls back to a 1x1 ALPHA_8 bitmap when the platform returns null.
        return super.getDefaultVideoPoster() ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
    }
}
