/*
 * Turns a raw JSON push message into a PushInfo. It returns null when the text is not valid JSON
 * or has no "data" object. String fields read with optString become empty strings when absent
 * rather than null. When "data" carries a non-blank image URL, the bitmap is fetched before the
 * result is built, so parse can block its calling thread for up to five seconds.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

class PushParser(private val context: Context) {

    // Blocks the caller for at most five seconds; any failure yields no image.
    private fun loadImage(url: String): Bitmap? =
        runBlocking {
            try {
                withTimeout(5000L) {
                    // Suspends until the loader callback delivers the bitmap. If the timeout fires
                    // first, the cancellation exception is an Exception, so it is caught below and
                    // turns into null.
                    suspendCancellableCoroutine<Bitmap?> { cont ->
                        val displayMetrics = context.resources.displayMetrics
                        ImageLoader2.loadBitmap(url, displayMetrics.widthPixels, displayMetrics.heightPixels) { bitmap ->
                            cont.resume(bitmap)
                        }
                    }
                }
            } catch (e: Exception) {
                null
            }
        }

    fun parse(messageId: String?, rawMessage: String, priority: Int, clickAction: String?): PushInfo? {
        val json: JSONObject = try {
            JSONObject(rawMessage)
        } catch (e: Exception) {
            Logger.e(e)
            return null
        }
        val key = json.optString("loc-key")
        val data = json.optJSONObject("data") ?: return null
        val locArgs = json.optJSONArray("loc-args")
        val pushId = data.optString("pushId")
        val to = json.optString("to")
        // Name and time are read only when loc-args has at least two entries. A one-element array
        // or an absent array leaves both null.
        val eventName = locArgs?.takeIf { it.length() >= 2 }?.optString(0)
        val eventTime = locArgs?.takeIf { it.length() >= 2 }?.optString(1)
        // A blank or missing URL skips loading entirely, so image stays null without any blocking.
        val image = data.optString("image").takeIf { it.isNotBlank() }?.let(::loadImage)
        val sound = data.optString("sound")
        return PushInfo(
            rawMessage,
            data,
            locArgs,
            pushId,
            to,
            sound,
            eventName,
            eventTime,
            image,
            messageId,
            key,
            priority,
            clickAction
        )
    }
}
