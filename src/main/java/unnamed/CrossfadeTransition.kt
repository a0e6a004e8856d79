/*
 * Delivers an image result to a listener as a crossfade result, chosen through a factory that
 * picks either this transition or the no-op one. The factory's create looks at the result's type
 * and where it came from. It then either builds a transition with its own duration and size
 * preference or hands off to ResultAction.Factory.NONE. transform builds one CrossfadeResult and
 * routes it to onSuccess or onError by result type.
 */
package unnamed

/**
 * Hands [result] to [target] as a [CrossfadeResult] lasting [durationMillis].
 */
class CrossfadeTransition(
    private val target: ResultListener,
    private val result: ImageItemBase,
    val durationMillis: Int,
    val preferExactIntrinsicSize: Boolean,
) : ResultAction {

    init {
        // A zero or negative duration throws IllegalArgumentException during construction, so no
        // transition with an empty duration can exist.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transform() {
        val success = CrossfadeResult(
            request = target.request,
            drawable = result.drawable,
            config = result.request.config,
            durationMillis = durationMillis,
            isFirstResult = result !is IconStateItem || !result.isVisible,
            preferExactIntrinsicSize = preferExactIntrinsicSize
        )

        when (result) {
            is IconStateItem -> target.onSuccess(success)
            is Failure -> target.onError(success)
        }
    }

    class Factory(
        private val durationMillis: Int = 100,
        private val preferExactIntrinsicSize: Boolean = false,
    ) : ResultAction.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        // Results served from the memory cache are delivered without a transition
        override fun create(target: ResultListener, result: ImageItemBase): ResultAction {
            return if (result is IconStateItem && result.anchor != CacheLocation.MEMORY_CACHE) {
                CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
            } else {
                ResultAction.Factory.NONE.create(target, result)
            }
        }

        override fun equals(other: Any?) = other is Factory &&
                durationMillis == other.durationMillis &&
                preferExactIntrinsicSize == other.preferExactIntrinsicSize

        /**
         * Combines the same two fields that equals compares, so equal factories hash equally; for
         * example, 100 and false give 3100 plus the JVM hash of false, 1237, which is 4337.
         */
        override fun hashCode() = 31 * durationMillis + preferExactIntrinsicSize.hashCode()
    }
}
