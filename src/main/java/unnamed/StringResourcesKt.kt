/*
 * Provides composable string lookups on resources(): plain, formatted with arguments, and plurals
 * chosen by amount.
 */
package unnamed

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

@Composable
fun stringResource(@StringRes id: Int): String {
    return resources().getString(id)
}

@Composable
fun stringResource(@StringRes id: Int, vararg args: Any): String {
    return resources().getString(id, *args)
}

/**
 * amount only selects the plural form, so it must also appear in args to be printed.
 */
@Composable
fun pluralStringResource(id: Int, amount: Int, vararg args: Any?): String {
    return resources().getQuantityString(id, amount, *args)
}
