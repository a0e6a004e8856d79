/*
 * Turns constructor arguments into the abstract ids that FullScreenPopupFragment reads, so
 * subclasses only have to implement createContentView.
 */
package org.nordatra.base.mvvm

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import org.nordatra.base.R

abstract class BlankFullScreenPopupFragment(
        @LayoutRes baseLayoutId: Int,
        @IdRes pinArgId: Int,
        @IdRes darkBgArgId: Int,
        @IdRes behaviorArgId: Int
) : FullScreenPopupFragment() {

    override val layoutId = baseLayoutId
    /**
     * This id is not a parameter, so every base layout passed in must contain R.id.container.
     */
    override val containerId = R.id.container
    override val behaviorViewId = behaviorArgId
    override val pinId = pinArgId
    override val darkBgId = darkBgArgId
}
