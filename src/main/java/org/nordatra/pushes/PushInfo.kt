package org.nordatra.pushes

import org.json.JSONArray
import org.json.JSONObject

/**
 * title and text default to null, so pushes built without them report no content.
 */
data class PushInfo(
    /**
     * Whole message
     */
    val rawMessage: String,
    /**
     * {
     *   "push_id": 123564,
     *   "user_id": 987654,
     *   "sound": "sound1024.mp3",
     *   "text": "Localized text", ## or is it optional? need to check
     *   "type": "php_message",
     *   "args": [123, 456]
     * }
     * or
     * {
     *   "push_id": 123564,
     *   "user_id": 987654,
     *   "sound": "sound1024.mp3",
     *   "type": "php_message",
     *   "clear": true,
     * }
     * or
     * {
     *   "child_id": 123564,
     *   "sound": "sound1024.mp3",
     *   "type": "php_message",
     *   "clear": true,
     * }
     */
    val jsonData: JSONObject,
    /**
     * Localization arguments
     * [123, 456]
     * or null if no event
     */
    val jsonArgs: JSONArray?,
    val pushId: String,
    val toUserId: String,
    val sound: String,
    val title: String? = null,
    val text: String? = null,
    val messageId: String?,
    val type: String,
    val priority: Int
) {
    /**
     * True only when both are non-empty; a push with just a title or just a text gives false.
     */
    val hasContent: Boolean = !title.isNullOrEmpty() && !text.isNullOrEmpty()
}
