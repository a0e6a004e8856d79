/*
 * Maps an integer code to video-call support and falls back to NOT_SUPPORT for any unknown code,
 * so fromValue(5) gives NOT_SUPPORT.
 */
package org.nordatra.family.parent.trash

enum class VideoCallAvailability(private val innerValue: Int) {
    NOT_SUPPORT(0),
    NEED_HELP(1),
    SUPPORT(2);

    companion object {
        fun fromValue(value: Int): VideoCallAvailability =
            VideoCallAvailability.values().firstOrNull { it.innerValue == value } ?: NOT_SUPPORT
    }
}
