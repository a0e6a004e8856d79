/*
 * Declares three throttling modes as plain enum constants with no behaviour of their own.
 */
package unnamed

enum class ThrottlingMode {
  IGNORE,
  RESPECT_PERFORMANCE,
  RESPECT_ALL
}
