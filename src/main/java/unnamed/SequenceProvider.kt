/*
 * Contract for getting the next or previous int sequence relative to a current value.
 */
package unnamed

interface SequenceProvider {
    fun getNextSequence(current: Int): IntArray

    fun getPreviousSequence(current: Int): IntArray
}
