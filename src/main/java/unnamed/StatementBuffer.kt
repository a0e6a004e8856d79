/*
 * Collects statements one at a time and renders them as one SQL string.
 */
package unnamed

interface StatementBuffer {
    fun addStatement(statement: BaseItemSource)
    fun getSql(): String
}
