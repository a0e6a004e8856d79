/*
 * Treats every flexibility value except INFLEXIBLE as flexible.
 */
package unnamed

val TypeFlexibility.isFlexible: Boolean
    get() = this != TypeFlexibility.INFLEXIBLE
