package unnamed

/**
 * Whether [key] is a [vn3] or an [AbstractFlexibleType] whose delegate is one.
 */
val AbstractType2.isClassifierOrWrapped: Boolean
    get() {
        val unwrapped = key
        // Looks through only one level of flexible wrapping.
        return unwrapped is vn3 || (unwrapped is AbstractFlexibleType<*> && unwrapped.delegate is vn3)
    }

val AbstractType2.isNullableDeepNothing: Boolean
    get() = a4d.l(this)
