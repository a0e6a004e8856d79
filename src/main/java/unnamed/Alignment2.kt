/*
 * Wraps an Int as an inline value class that exposes exactly two named alignments, Start and End.
 */
package unnamed

import kotlin.jvm.JvmInline

@ImmutableValue
@JvmInline public value class Alignment2(private val value: Int) {
    companion object {
        val Start = Alignment2(0)

        val End = Alignment2(1)
    }
}
