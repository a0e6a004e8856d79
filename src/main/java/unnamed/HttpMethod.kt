/*
 * Models an HTTP method by its name string. Equality and hash use only that string, and the
 * companion keeps shared instances for seven standard methods.
 */
package unnamed

class HttpMethod(value: String) {
    val value: String = value

    companion object {
        private val c = HttpMethod("GET")
        private val d = HttpMethod("POST")
        private val e = HttpMethod("PUT")
        private val f = HttpMethod("PATCH")
        private val g = HttpMethod("DELETE")
        private val h = HttpMethod("HEAD")
        private val i = HttpMethod("OPTIONS")
        private val j: List<HttpMethod> = listOf(
            c,
            d,
            e,
            f,
            g,
            h,
            i
        )

        /**
         * Returns the seven shared instances in declaration order, starting with GET.
         */
        fun a(): List<HttpMethod> = j

        fun b(): HttpMethod = c

        /**
         * Returns HEAD; it is separate from the property c, which holds GET.
         */
        fun c(): HttpMethod = h
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other == null || this::class != other::class) return false

        other as HttpMethod

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "HttpMethod(value=$value)"
}
