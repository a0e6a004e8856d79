/*
 * Validates strings by testing whether the held regex occurs anywhere in them.
 */
package unnamed

import kotlin.text.Regex

class RegexCategoryMatcher(expression: Regex, indexes: Map<String, List<Int>>) :
    InputValidator {
    private val expression: Regex
    private val indexes: Map<String, List<Int>>

    init {
        this.expression = expression
        this.indexes = indexes
    }

    override fun validate(input: String): Boolean {
        // find matches any substring, so the whole input need not match.
        return expression.find(input) != null
    }
}
