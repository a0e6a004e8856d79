/*
 * Reports whether EmojiCompat has finished loading, as a Boolean holder. The holder is made once
 * EmojiCompat is configured and is cached in readyState; init callbacks later swap the cache for a
 * settled value.
 */
package unnamed

import androidx.emoji2.text.EmojiCompat

internal class EmojiReadiness : BooleanSource {

    /**
     * Stays null when EmojiCompat is not yet configured, so observeIsPaid builds the holder on a
     * later call.
     */
    private var readyState: ValueHolder<Boolean>? =
        if (EmojiCompat.isConfigured()) createReadyState() else null

    private inline fun setReadyState(readyState: ValueHolder<Boolean>?) {
        this.readyState = readyState
    }

    override fun observeIsPaid(): ValueHolder<Boolean> =
        readyState ?: if (EmojiCompat.isConfigured()) {
            createReadyState().also(::setReadyState)
        } else {
            // Nothing is cached on this path, so the next call checks the configuration again.
            EmojiFallbacks.notLoaded()
        }

    private fun createReadyState(): ValueHolder<Boolean> =
        EmojiCompat.get().run {
            if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                ConstantValueHolder(true)
            } else {
                // Until loading ends, callers get a mutable holder that starts false and turns
                // true on success. Future calls then get a constant true, or the not-loaded
                // fallback after a failure.
                mutableValueHolderOf(false).also { readyState ->
                    registerInitCallback(
                        object : EmojiCompat.InitCallback() {
                            override fun onFailed(throwable: Throwable?) = setReadyState(EmojiFallbacks.notLoaded())

                            override fun onInitialized() {
                                readyState.setValue(true)
                                setReadyState(ConstantValueHolder(true))
                            }
                        },
                    )
                }
            }
        }
}
