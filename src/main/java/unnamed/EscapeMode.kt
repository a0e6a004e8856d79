/*
 * Escapes text per mode: PLAIN returns it unchanged, while HTML turns "a<b>" into "a&lt;b&gt;".
 */
package unnamed

enum class EscapeMode {
    PLAIN {
        override fun escape(string: String): String {
            return string
        }
    },
    HTML {
        override fun escape(string: String): String {
            return string
                .replace("<", "&lt;")
                .replace(">", "&gt;")
        }
    };

    abstract fun escape(string: String): String
}
