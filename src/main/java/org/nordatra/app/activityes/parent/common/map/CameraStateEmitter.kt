/*
 * Coroutine block that, when launched, emits the captured window insets into the fragment's camera
 * flow; the scope argument is ignored.
 */
package org.nordatra.app.activityes.parent.common.map

import kotlinx.coroutines.CoroutineScope
import unnamed.WindowInsetsState

internal class CameraStateEmitter(private val fragment: BaseMapMainFragment, private val insets: WindowInsetsState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getCameraFlow().emit(insets)
    }
}
