/*
 * Bundles a child, a date, the safe area the child is in (if any) and a speed flag, and turns that
 * area into a localized status sentence. getPlaceStatusText matches the area's nameCategory
 * against fixed category keys, and each key has its own string resource that takes the child's
 * title.
 */
package org.nordatra.app.newarch.domain.model

import android.content.Context

import java.util.Date

import org.nordatra.app.R
import org.nordatra.app.classes.getTitle
import org.nordatra.family.parent.Child

data class ChildStateModel(
    val child: Child,
    val date: Date,
    val safeAreaModel: SafeAreaModel?,
    val isShowSpeed: Boolean
) {
    fun getPlaceStatusText(context: Context): String {
        val childName = child.getTitle(context)
        // A null safeAreaModel, a null nameCategory or any key not listed falls through to the
        // generic text; for example, nameCategory "cafe" with name "Park" gives the common-place
        // string filled with the child's title and "Park".
        return when (safeAreaModel?.nameCategory) {
            "school" -> {
                context.getString(R.string.child_place_status_at_school, childName)
            }
            "kindergarden" -> {
                context.getString(R.string.child_place_status_at_kindergarten, childName)
            }
            "sports" -> {
                context.getString(R.string.child_place_status_at_section, childName)
            }
            "art" -> {
                context.getString(R.string.child_place_status_at_art_school, childName)
            }
            "home" -> {
                context.getString(R.string.child_place_status_at_home, childName)
            }
            "ancestors" -> {
                context.getString(R.string.child_place_status_at_grandmother, childName)
            }
            "village" -> {
                context.getString(R.string.child_place_status_at_country_house, childName)
            }
            "pool" -> {
                context.getString(R.string.child_place_status_at_pool, childName)
            }
            "english" -> {
                context.getString(R.string.child_place_status_at_english, childName)
            }
            "workout" -> {
                context.getString(R.string.child_place_status_at_training, childName)
            }
            "entertainment" -> {
                context.getString(R.string.child_place_status_at_event, childName)
            }
            else -> {
                // With no safe area the name is an empty string, so the sentence is still
                // formatted.
                val safeAreaName = safeAreaModel?.name ?: ""
                context.getString(
                    R.string.tov_child_place_status_common_place,
                    childName,
                    safeAreaName
                )
            }
        }
    }
}
