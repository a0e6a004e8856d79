/*
 * Package-private final class with no fields, methods or declared constructors.
 */
package unnamed;

final class EmptyHolder {
}
