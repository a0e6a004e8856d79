package unnamed

class DismissibleState(shouldDismiss: Boolean = false) : Dismissible2 {
    private var onDismissCallback: (() -> Unit)? = null

    val dismissState: kz7<Boolean> = gyb.a(shouldDismiss)

    fun setOnDismiss(callback: () -> Unit) {
        onDismissCallback = callback
        // A callback set after dismissal runs at once, so late registration still fires.
        if (dismissState.value) onDismissCallback?.invoke()
    }

    override fun dismiss() {
        dismissState.value = true
        onDismissCallback?.invoke()
    }

    companion object {
        /**
         * Only the dismissed flag is saved; the restored state has no callback.
         */
        fun saver(): twa<DismissibleState, Boolean> = uwa.a(
            { it.dismissState.value },
            ::DismissibleState
        )
    }
}
