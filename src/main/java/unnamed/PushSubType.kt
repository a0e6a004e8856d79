/*
 * Maps a push's subType code to a zone entry or exit value.
 */
package unnamed

enum class PushSubType(val code: String) {

    ZoneIn("SI"),
    ZoneOut("SO");

    companion object {

        @JvmStatic
        fun fromPushInfo(pushInfo: PushInfo): PushSubType? {
            // A missing or empty field, or an unknown code, returns null.
            val subType = pushInfo.data.optString("subType")
                .takeIf { it.isNotEmpty() }
                ?: return null

            return values().firstOrNull { it.code == subType }
        }
    }
}
