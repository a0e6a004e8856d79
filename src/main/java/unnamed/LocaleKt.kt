/*
 * Checks whether languageCode returns 0 for the default locale.
 */
package unnamed

import java.util.Locale

fun isEnglish(): Boolean = languageCode(Locale.getDefault()) == 0
