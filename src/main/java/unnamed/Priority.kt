/*
 * Five priority levels, declared lowest to highest, so ordinal comparison follows that order.
 */
package unnamed

enum class Priority {
    MIN,
    LOW,
    MIDDLE,
    HIGH,
    MAX;
}
