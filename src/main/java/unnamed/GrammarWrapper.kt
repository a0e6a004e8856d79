/*
 * Wraps a Grammar and returns it unchanged through GrammarProvider's getGrammar.
 */
package unnamed

class GrammarWrapper(private val grammar: Grammar) : Grammar(), GrammarProvider {

    override fun getGrammar(): Grammar = grammar
}
