/*
 * Wraps an Int as an inline value class. first, second and fourth return shared preset instances
 * holding 0, 1 and 3.
 */
package unnamed

@JvmInline
public value class IntValue(public val value: Int) {
    public companion object {
        private val FIRST: IntValue = IntValue(0)
        private val SECOND: IntValue = IntValue(1)
        private val THIRD: IntValue = IntValue(2)
        private val FOURTH: IntValue = IntValue(3)

        public val first: IntValue get() = FIRST
        public val second: IntValue get() = SECOND
        public val fourth: IntValue get() = FOURTH
    }
}
