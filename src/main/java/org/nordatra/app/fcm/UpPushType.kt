/*
 * Resolves a push's "subType" field to the enum entry with the matching key; an empty or unmatched
 * subType yields null.
 */
package org.nordatra.app.fcm

import org.nordatra.pushes.PushInfo
import ru.hnau.jutils.takeIfNotEmpty

enum class UpPushType(
    val key: String,
) {

    ZoneIn("SI"),
    ZoneOut("SO");

    companion object {

        @JvmStatic
        fun from(pushInfo: PushInfo): UpPushType? {
            val subType = pushInfo.jsonData.optString("subType").takeIfNotEmpty() ?: return null
            return UpPushType.values().firstOrNull { it.key == subType }
        }

    }

}
