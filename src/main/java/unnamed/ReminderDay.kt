/*
 * Ordered reminder steps, each with its elapsed-day count.
 */
package unnamed

enum class ReminderDay(private val elapsedDays: Int) {
    FIRST_DAY(1),
    THIRD_DAY(3),
    TEN_DAY(10),
    FOURTEEN_DAY(14),
    THIRTY_DAY(30),
    THIRTY_STEP_DAY(30),
    ;

    fun getElapsedDays() = elapsedDays

    /**
     * Steps by declaration order, so the final THIRTY_STEP_DAY returns itself and repeated calls
     * stay there.
     */
    fun getNextDay(): ReminderDay {
        return if (this != entries.last()) {
            entries[this.ordinal + 1]
        } else {
            entries.last()
        }
    }

    companion object {
        /**
         * A name that matches no constant gives FIRST_DAY instead of throwing.
         */
        fun String.fromName(): ReminderDay {
            return try {
                valueOf(this)
            } catch (ex: Exception) {
                FIRST_DAY
            }
        }
    }
}
