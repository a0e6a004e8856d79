/*
 * Holds a top-level Int timeout of 5 * 1000 = 5000 milliseconds.
 */
package unnamed

val timeoutMillis = 5 * 1000
