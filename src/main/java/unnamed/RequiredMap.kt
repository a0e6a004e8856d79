/*
 * Mutable map that adds getRequired for keys expected to be present.
 */
package unnamed

private interface RequiredMap<K, V> : MutableMap<K, V> {
     fun getRequired(key: K): V
}
