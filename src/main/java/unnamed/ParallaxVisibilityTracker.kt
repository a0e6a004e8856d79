package unnamed

import java.lang.ref.WeakReference

class ParallaxVisibilityTracker {

    private var containerY: Float? = null
    private var holderY: Float? = null
    private var height: Float? = null
    private var paywallRef: WeakReference<PaywallFragmentHolder>? = null
    private var hidden: Boolean = true

    /**
     * Does nothing until container Y, holder Y and height are all set; passing null to setHolderY
     * or setHeight stops notifications again.
     */
    private fun updateState() {
        val containerY = containerY ?: return
        val holderY = holderY ?: return
        val height = height ?: return

        // Dismissed once the offsets pass the height (400 + 700 > 1000) or while hidden, which is
        // the starting state.
        if (containerY + holderY > height || hidden) {
            paywallRef?.get()?.onDismissed()
        } else {
            paywallRef?.get()?.onRetry()
        }
    }

    /** Set Y of the container */
    fun setContainerY(value: Float) {
        containerY = value
        updateState()
    }

    /** Set Y of the holder */
    fun setHolderY(value: Float?) {
        holderY = value
        updateState()
    }

    /** Set paywall holder */
    fun setPaywall(paywall: PaywallFragmentHolder) {
        // Does not notify by itself; the holder hears on the next setter call.
        paywallRef = WeakReference(paywall)
    }

    /** Set the height that the container and holder Y are checked against */
    fun setHeight(value: Int?) {
        height = value?.toFloat()
        updateState()
    }

    /** Track visibility to hide paywall */
    fun setVisible(isVisible: Boolean) {
        hidden = !isVisible
        updateState()
    }
}
