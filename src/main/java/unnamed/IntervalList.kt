package unnamed

/**
 * Интервальный список строится на массиве.
 * В качестве элементов использует целочисленный интервал.
 */
class IntervalList {

    /**
     * The backing array starts with 16 null slots and zero used.
     */
    private val intervals = ReferenceList<Interval>(arrayOfNulls(16), 0)

    // region INTERVAL LIST

    /**
     * Добавляет в данный список интервал.
     *
     * Потокобезопасность отсутствует.
     *
     * @param start - Стартовая позиция.
     * @param end - Конечная позиция.
     */
    fun addInterval(
        start: Int,
        end: Int
    ): Interval {
        // Interval validates in init, so an invalid range throws before anything is added.
        return Interval(start, end).also {
            intervals.add(it)
        }
    }

    /**
     * Удаляет из данного списка заданный интервал.
     *
     * Потокобезопасность отсутствует.
     *
     * @param interval - Заданный интервал.
     */
    fun removeInterval(interval: Interval) {
        intervals.remove(interval)
    }

    // endregion INTERVAL LIST

    // region PROPERTIES

    /**
     * Возвращает минимальный индекс в поданном списке интервалов.
     *
     * @return Минимальный индекс.
     */
    fun getMinIndex(): Int {
        // The first interval seeds the minimum, and the loop then scans every stored one. For
        // example, (3, 7) and (1, 4) give 1.
        var minIndex = intervals.first()
            .start
        val size = intervals.size
        if (size > 0) {
            val content = intervals.content
            var i = 0
            do {
                // Only the first size slots of content hold intervals. Later slots of the backing
                // array may be null.
                val interval = content[i] as Interval
                if (interval.start < minIndex) {
                    minIndex = interval.start
                }
            } while (++i < size)
        }
        if (minIndex < 0) {
            throw IllegalArgumentException("negative minIndex")
        }
        return minIndex
    }

    /**
     * Возвращает максимальный индекс в поданном списке интервалов.
     *
     * @return Максимальный индекс.
     */
    fun getMaxIndex(): Int {
        // Seeded like getMinIndex. For example, (3, 7) and (1, 4) give 7.
        var maxIndex = intervals.first()
            .end
        val size = intervals.size
        if (size > 0) {
            val content = intervals.content
            var i = 0
            do {
                val interval = content[i] as Interval
                if (interval.end > maxIndex) {
                    maxIndex = interval.end
                }
            } while (++i < size)
        }
        return maxIndex
    }

    // endregion PROPERTIES

    // region SUPPORT

    fun isEmpty(): Boolean = intervals.isEmpty()

    // endregion SUPPORT

    /**
     * Класс интервала. Содержит в себе стартовый и конечный индекс.
     *
     * @property start - Неотрицательный Int
     * @property end - Int, не меньший start
     */
    data class Interval(val start: Int, val end: Int) {
        // Enforces 0 <= start <= end. A single-point interval such as (5, 5) is allowed.
        init {
            if (start < 0) {
                throw IllegalArgumentException("negative start index")
            }
            if (end < start) {
                throw IllegalArgumentException("end index greater than start")
            }
        }
    }
}
