/*
 * Contract for any type that exposes a String id.
 */
package unnamed

interface Identifiable {
    val id: String

}
