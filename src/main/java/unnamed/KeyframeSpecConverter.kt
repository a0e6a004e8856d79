/*
 * Turns a keyframe description into a vectorized keyframes spec. KeyframeBuilder records one entry
 * per timestamp, and convert maps each entry's value to a vector with its easing, keeping duration
 * and delay.
 */
package unnamed

class KeyframeSpecConverter<T>(private val config: KeyframeBuilder<T>) :
    Animation2<T> {

    override fun <V : AnimationVector> convert(converter: TwoWayConverter<T, V>):
            VectorizedKeyframesSpec<V> {
        // A LinkedHashMap keeps the builder's iteration order of timestamps.
        val vectorizedKeyframes = LinkedHashMap<Int, Pair<V, Interpolator3>>()
        config.keyframes.forEach { timeStamp, keyframe ->
            vectorizedKeyframes[timeStamp] = keyframe.toVector(converter.convertToVector)
        }
        return VectorizedKeyframesSpec(
            vectorizedKeyframes,
            config.durationMs,
            config.delayMs
        )
    }

    class KeyframeBuilder<T> : AnimationSpecBase<T, KeyframeEntry<T>>() {

        /**
         * Stores the entry under its timestamp, so a second entry at the same timestamp replaces
         * the first.
         */
        override fun T.createEntry(timeStamp: Int): KeyframeEntry<T> =
            KeyframeEntry<T>(this).also { keyframes[timeStamp] = it }

        @ExperimentalApi
        fun KeyframeEntry<T>.setEasing(easing: Interpolator3) {
            this.easing = easing
        }
    }

    class KeyframeEntry<T>(value: T, easing: Interpolator3 = Easings.Linear) :
        KeyframeBase<T>(value, easing) {

        /**
         * Entries compare by value and easing only, and hashCode combines the same two fields.
         */
        override fun equals(other: Any?): Boolean =
            other is KeyframeEntry<*> && other.value == value && other.easing == easing

        override fun hashCode(): Int = value.hashCode() * 31 + easing.hashCode()
    }
}
