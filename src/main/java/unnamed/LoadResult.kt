/*
 * Outcome of a bitmap load: success carrying the bitmap, or one of three failure kinds.
 */
package unnamed

import android.graphics.Bitmap

internal sealed interface LoadResult {

	data object FailureAndMustMarkAsDeleted : LoadResult

	data object FailureCommon : LoadResult

	class ThrowableFailure(private val throwable: Throwable) : LoadResult

	class Success(val bitmap: Bitmap) : LoadResult
}
