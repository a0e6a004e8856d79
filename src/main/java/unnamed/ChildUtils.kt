/*
 * Builds display strings for a child: its own name when non-empty, otherwise a son, daughter or
 * placeholder string resource chosen by gender, plus a short platform tag.
 */
package unnamed

import android.content.Context
import java.util.Locale
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.Child
import org.nordatra.strings.R

/**
 * A null child gives an empty string. The name is returned as is, and only the resource fallback
 * is lowercased with the default locale when asked.
 */
fun Child?.getChildDisplayName(resourcesProvider: ResourcesProvider, toLowerCaseIfNotName: Boolean = false): String {
    if (this == null) return ""
    return name.takeIf(String::isNotEmpty)
        ?: resourcesProvider.getString(
            if (isBoy()) R.string.first_session_pingo_dialog_action_son
            else if (isGirl) R.string.first_session_pingo_dialog_action_daughter
            else R.string.empty_child_name_placeholder
        ).let { if (toLowerCaseIfNotName) it.lowercase(Locale.getDefault()) else it }
}

/**
 * Same lookup as getChildDisplayName, but the strings are read from a Context.
 */
@Deprecated("Use getChildDisplayName with a ResourcesProvider")
fun Child?.getChildDisplayNameFromContext(context: Context, toLowerCaseIfNotName: Boolean = false): String {
    if (this == null) return ""
    return name.takeIf(String::isNotEmpty)
        ?: context.getString(
            if (isBoy()) R.string.first_session_pingo_dialog_action_son
            else if (isGirl) R.string.first_session_pingo_dialog_action_daughter
            else R.string.empty_child_name_placeholder
        ).let { if (toLowerCaseIfNotName) it.lowercase(Locale.getDefault()) else it }
}

/**
 * @return string that corresponds the child's platform:
 * watch, android, ios
 */
fun Child.platform(): String = when {
    // Checks run in order, so a child matching several flags gets the first match: watch, then
    // android, then ios.
    isWatch() -> "watch"
    isAndroid() -> "android"
    isIOS() -> "ios"
    else -> "wtf"
}
