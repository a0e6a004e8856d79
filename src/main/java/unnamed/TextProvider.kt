/*
 * Supplies a string on demand through get, which takes no arguments.
 */
package unnamed

interface TextProvider {
    fun get(): String
}
