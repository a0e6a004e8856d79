/*
 * Declares a generic interface adding no members to sd4.
 */
package unnamed

interface TypedSource<T> : sd4<T>
