/*
 * Maps a child's stored ring-mode setting to a sound mode through each constant's numeric id.
 */
package org.nordatra.app.classes

import org.nordatra.family.parent.Child
import org.nordatra.utils.Const

enum class ChildSoundMode(
    val id: Int
) {
    SILENT(
        id = 3,
    ),
    VIBRATION(
        id = 2,
    ),
    SOUND(
        id = 1,
    );

    companion object {

        fun fromChild(child: Child): ChildSoundMode? {
            // The default -1, like any value other than 1, 2 or 3, matches no id and gives null.
            val value: Int = UserSettings.getIntValue(
                Const.SETTING_RING_MODE,
                child,
                -1
            )
            return values().firstOrNull { it.id == value }
        }

    }

}
