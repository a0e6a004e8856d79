/*
 * Declares a single-method validator, so a lambda from String to Boolean can serve as one.
 */
package unnamed

fun interface InputValidator {
  fun validate(input: String): Boolean
}
