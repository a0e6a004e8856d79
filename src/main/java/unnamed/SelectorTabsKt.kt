/*
 * Builds a FeatureList of SelectorTab with one tab per argument, in order. Titles come either from
 * string resources or from plain strings.
 */
package unnamed

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun selectorTabsOf(@StringRes vararg name: Int): FeatureList<SelectorTab> {
    // Only callable in composition, since stringResource reads the current resources there.
    return FeatureList(List(name.size) { index ->
        SelectorTab(stringResource(name[index]), )
    })
}

fun selectorTabsOf(vararg name: String): FeatureList<SelectorTab> {
    return FeatureList(List(name.size) { index ->
        SelectorTab(name[index])
    })
}
