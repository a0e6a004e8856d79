package unnamed

import java.util.Collections

/**
 * Сравнивает и сортирует на месте список, если нужно, по возрастанию с использованием
 * natural order.
 *
 * Не использовать если список является immutable!
 */
fun <T : Comparable<T>> MutableList<T>.sortInPlace() {
    // Lists of zero or one element are already sorted, so the sort is skipped.
    if (size > 1) Collections.sort(this)
}

/**
 * Сравнивает и сортирует на месте список, если нужно, согласно заданному Comparator
 *
 * Не использовать если список является immutable!
 */
fun <T> MutableList<T>.sortInPlaceWith(comparator: Comparator<in T>) {
    // Same size check. Collections.sort is stable, so equal elements keep their order.
    if (size > 1) Collections.sort(this, comparator)
}
