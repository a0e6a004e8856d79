/*
 * Wraps a Composer as an inline value class whose constructor is internal but PublishedApi.
 */
package unnamed

import androidx.compose.runtime.Composer
import kotlin.jvm.JvmInline

@JvmInline
value class SkippableUpdater<T> @PublishedApi internal constructor(
    val composer: Composer
)
