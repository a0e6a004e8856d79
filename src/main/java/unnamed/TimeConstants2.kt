/*
 * Top-level timestamp holding Clock.defaultValue(), computed once when this file's class
 * initializes.
 */
package unnamed

val timestamp =
    (Clock.defaultValue())
