/*
 * Parameter values kept in HeadersBase with caseInsensitiveKey set, printed as "Parameters"
 * followed by their entries.
 */
package unnamed

class QueryParameters(values: Map<String, List<String>>) : HeadersBase(caseInsensitiveKey = true, values), Parameters {

    override fun toString(): String = "Parameters ${entries()}"
}
