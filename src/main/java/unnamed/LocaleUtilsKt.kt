/*
 * Casts platformLocale to AndroidLocale, throwing ClassCastException otherwise.
 */
package unnamed

import java.util.Locale

fun Locale2.toJavaLocale(): Locale {
    return (platformLocale as AndroidLocale).b()
}
