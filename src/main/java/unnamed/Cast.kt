/*
 * Checks membership with contains before an unchecked cast, throwing ClassCastException otherwise.
 */
package unnamed

fun <T: Any> Node<T>.castTo(value: Any?): T {
  if (!this.contains(value))
    throw ClassCastException("Value cannot be cast to ${this.key}")
  return value as T
}
