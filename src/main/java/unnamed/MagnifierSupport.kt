/*
 * Picks a magnifier implementation from the API level; callers get one through
 * selectImplementation and then create magnifiers from it.
 */
package unnamed

import android.os.Build
import android.view.View

internal interface MagnifierSupport {

	fun isMagnifierSupported(): Boolean

	fun createMagnifier(
		view: View,
		useTextDefault: Boolean,
		size: Long,
		cornerRadius: Float,
		elevation: Float,
		clippingEnabled: Boolean,
		density: Density,
		initialZoom: Float
	): Magnifier

	companion object {

		fun selectImplementation(): MagnifierSupport {
			if (!isPlatformMagnifierSupported()) {
				throw UnsupportedOperationException("Magnifier is only supported on API level 28 and higher.")
			}

			// Level 28 gets its own implementation, and every other level that passes the check
			// uses MagnifierApi29.
			return when {
				Build.VERSION.SDK_INT == 28 -> MagnifierApi28
				else -> MagnifierApi29
			}
		}
	}
}
