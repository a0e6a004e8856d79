/*
 * Phone strings that are not all digits, under a right-to-left default locale and containing a
 * digit, lose dashes and spaces and get a leading plus moved to the end.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import java.util.Locale

val String.Companion.EMPTY: String
  get() = ""

/**
 * An empty or digits-only string is returned unchanged.
 */
fun String.normalizePhoneNumber(): String =
  if (!"\\d*".toRegex().matches(this)) formatForLocale() else this

// Moves a leading '+' to the end of the string.
private fun String.keepLeadingPlus(): String = when {
  first().toString() != "+" -> this
  else -> removeRange(0, 1) + "+"
}

private fun String.stripSeparators(): String = replace("[- ]".toRegex(), "")

fun String.formatForLocale(): String =
  if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL && "[0-9]".toRegex().containsMatchIn(this))
    stripSeparators().keepLeadingPlus()
  else this
