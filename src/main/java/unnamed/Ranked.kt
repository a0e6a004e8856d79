/*
 * Declares one method that returns an integer rank for the implementing object.
 */
package unnamed

interface Ranked {

    fun getRank(): Int
}
