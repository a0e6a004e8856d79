/*
 * Wraps a single loading flag, false by default, as an inline value class.
 */
package unnamed

import kotlin.jvm.JvmInline

@JvmInline
value class ChildSettingsRemovingState(val isLoading: Boolean = false)
