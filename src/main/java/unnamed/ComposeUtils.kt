/*
 * Helpers that apply work to the composer only when needed.
 */
package unnamed

public inline fun <T> asComposer(composer: Composer): Composer = composer

public fun <T> sideEffect(composer: Composer, effect: T.() -> Unit) {
    // The effect runs only while the composer is inserting.
    if (composer.inserting) {
        composer.apply<Unit, T>(Unit) { effect() }
    }
}

public fun updateIfChanged(composer: Composer, value: Any?, block: (value: Any?, Any?) -> Unit) {
    // An unchanged remembered value skips both the store and the block.
    if (composer.inserting || composer.rememberedValue() != value) {
        composer.updateRememberedValue(value)
        composer.apply<Any?, Any?>(value, block)
    }
}
