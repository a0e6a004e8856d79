/*
 * Copies every key and its value from another Attributes into this one.
 */
package unnamed

fun Attributes.copyAttributes(other: Attributes) {
    other.allKeys.forEach {
        @Suppress("UNCHECKED_CAST")
        this.put(it as AttributeKey<Any>, other.get(it))
    }
}
