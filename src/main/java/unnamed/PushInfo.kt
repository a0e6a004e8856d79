package unnamed

import android.graphics.Bitmap
import org.json.JSONArray
import org.json.JSONObject

/**
 * One push as PushParser reads it: the raw message, its "data" object, the localisation args
 * (title and text), the ids, sound, the loaded image if the push names one, and its type
 * ("loc-key").
 */
data class PushInfo(
    val rawMessage: String,
    val data: JSONObject,
    val args: JSONArray?,
    val pushId: String,
    val userId: String,
    val sound: String,
    val title: String?,
    val text: String?,
    val image: Bitmap?,
    val messageId: String?,
    val type: String,
    val priority: Int,
    val clickAction: String?
) {
    /** The whole push message, as FCM delivers it under "message". */
    val message: String
        get() = rawMessage
}
