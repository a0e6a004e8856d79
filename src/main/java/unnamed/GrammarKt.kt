/*
 * Builder operators that compose Grammar trees, wrapping any String operand in Literal first.
 */
package unnamed

fun Char.charRange(other: Char): Grammar = CharRangeGrammar(this, other)

fun repeat(grammar: Grammar): Grammar = Repeat(grammar)

/**
 * Each + builds a two-item node, so a + b + c nests as a sequence of (a, b) followed by c.
 */
operator fun Grammar.plus(other: Grammar): Grammar = SequenceGrammar(listOf(this, other))

operator fun Grammar.plus(other: String): Grammar = this + Literal(other)

infix fun Grammar.or(other: Grammar): Grammar = Alternation(listOf(this, other))

infix fun Grammar.or(other: String): Grammar = this or Literal(other)

infix fun String.or(other: Grammar): Grammar = Literal(this) or other
