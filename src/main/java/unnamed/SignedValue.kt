/*
 * Wraps an Int; the private constructor leaves minusOne and plusOne as the only instances.
 */
package unnamed

@ImmutableValue
@JvmInline
value class SignedValue private constructor(private val value: Int) {
    companion object {
        val minusOne: SignedValue = SignedValue(-1)

        val plusOne: SignedValue = SignedValue(1)
    }
}
