/*
 * Declares one abstract member extension on m22, callable only within an am5 scope.
 */
package unnamed

interface am5 {
    fun m22.a()
}
