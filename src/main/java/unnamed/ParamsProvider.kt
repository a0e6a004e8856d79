/*
 * Exposes a read-only map of string parameters.
 */
package unnamed

interface ParamsProvider {

    val params: Map<String, String>
}
