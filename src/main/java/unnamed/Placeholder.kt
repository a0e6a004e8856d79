/*
 * A private, empty class with no members or behavior.
 */
package unnamed

private class Placeholder
